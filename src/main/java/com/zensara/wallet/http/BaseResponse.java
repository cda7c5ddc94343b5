package com.zensara.wallet.http;

import java.io.Serializable;

/**
 * Envelope of the wallet answers: code 200 means success, msg tells why otherwise.
 */
public class BaseResponse implements Serializable {
    public int code;
    public String msg;
}
