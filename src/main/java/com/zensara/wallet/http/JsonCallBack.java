package com.zensara.wallet.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the plain JSON answer into the type argument the subclass gives (the full generic type,
 * e.g. DcResponse&lt;PageNo&lt;ProductBean&gt;&gt;). An envelope whose code is not 200 goes to onError.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T body = new Gson().fromJson(response.body().string(), type);
        if (body instanceof BaseResponse && ((BaseResponse) body).code != 200) {
            throw new IllegalStateException(((BaseResponse) body).code + " " + ((BaseResponse) body).msg);
        }
        return body;
    }
}
