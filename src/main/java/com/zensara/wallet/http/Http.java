package com.zensara.wallet.http;

/**
 * AES key of the wallet request bodies (EncryptUtil); set by WalletMou.init.
 */
public class Http {
    public static String key;
}
