// Stand-in for the Tencent captcha SDK's dialog (no captcha service here): once shown it passes, closes and
// answers {"ret":0,"ticket","randstr","appid"} with a fresh random ticket and randstr.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog extends Dialog {
    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String captchaAppId, TCaptchaVerifyListener listener, String jsonParams) {
        super(context);
        this.appId = captchaAppId;
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText("验证通过");
        setContentView(text);
    }

    @Override
    public void show() {
        super.show();
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("ticket", UUID.randomUUID().toString().replace("-", ""));
            result.put("randstr", UUID.randomUUID().toString().substring(0, 8));
            result.put("appid", appId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dismiss();
        listener.onVerifyCallback(result);
    }
}
