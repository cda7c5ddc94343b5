package com.zensara.wallet;

import com.sybelix.makemoney.net.MoneyServerApiKt;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zensara.wallet.bean.UrlBean;
import com.zensara.wallet.http.DcResponse;
import com.zensara.wallet.http.Http;
import com.zensara.wallet.http.JsonCallBack;
import com.zensara.wallet.http.Urls;
import com.zensara.wallet.listener.DefaultCallback;
import com.zensara.wallet.util.SPUtils;

/**
 * The loan module: set up by the Application, then told by the backend (obtainUrl) where its
 * server is and whether its tab is open.
 */
public class WalletMou {
    private static final WalletMou INSTANCE = new WalletMou();
    private boolean openJq;

    public static WalletMou getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        SPUtils.init(application);
        Http.key = System.getProperty("wallet.key", "dmh-wallet-key16");
        Urls.baseUrl = null;
        openJq = false;
    }

    /**
     * True when the backend opened the loan module (the 借钱 tab).
     */
    public boolean isOpenJq() {
        return openJq;
    }

    /**
     * Asks the backend for the module's settings; calls back once, on the main thread, with the
     * UrlBean on success or the failure otherwise (the module then stays closed).
     */
    public void obtainUrl(DefaultCallback<Object> callback) {
        OkGo.<DcResponse<JsonObject>>post(MoneyServerApiKt.getURL() + "/wallet/config").tag(this)
                .execute(new JsonCallBack<DcResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(Response<DcResponse<JsonObject>> response) {
                        JsonObject content = response.body().content;
                        UrlBean urlBean = new Gson().fromJson(content, UrlBean.class);
                        if (urlBean.getBaseUrl() != null) {
                            Urls.baseUrl = urlBean.getBaseUrl();
                        }
                        openJq = content.has("isOpenJq") && content.get("isOpenJq").getAsBoolean();
                        callback.callback(urlBean);
                    }

                    @Override
                    public void onError(Response<DcResponse<JsonObject>> response) {
                        super.onError(response);
                        callback.callback(response.getException());
                    }
                });
    }
}
