// Stand-in for OkGo 3.x PostRequest: posts a text body with OkHttp 3 and answers the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private Object tag;
    private String content = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upString(String string) {
        content = string == null ? "" : string;
        return this;
    }

    /**
     * OkGo's Callback gets onStart before the request goes out; this stub has no onStart to call.
     */
    public void execute(final Callback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content)).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, new Response<T>(null, e, null));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any code outside 200 to 299 fails here; OkGo 3 reports only 404 and codes of
                    // 500 and up as errors and passes the rest to convertResponse.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + url);
                    deliver(callback, new Response<>(callback.convertResponse(raw), null, raw));
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
