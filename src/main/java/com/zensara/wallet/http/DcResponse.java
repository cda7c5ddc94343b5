/*
 * Adds the typed payload, content, to the code and msg envelope.
 */
package com.zensara.wallet.http;

public class DcResponse<T> extends BaseResponse {
    public T content;
}
