/*
 * Keeps the wallet backend address and its endpoint paths. The paths have no leading slash, so
 * they are appended straight to baseUrl().
 */
package com.zensara.wallet.http;

import com.sybelix.makemoney.net.MoneyServerApiKt;

/**
 * Wallet backend paths, relative to baseUrl() (which ends in "/").
 */
public class Urls {
    /**
     * Set from the backend's answer in WalletMou.obtainUrl; null until then.
     */
    public static String baseUrl;

    public static final String SMS = "user/sms";
    public static final String LOGIN = "user/login";
    public static final String TASK_LOGIN = "user/taskLogin";
    public static final String USER_INFO = "user/info";
    public static final String SUBMIT_USER_IFNO = "user/submitInfo";
    public static final String SUBMIT_REAL_NAME = "user/realName";
    public static final String INIT = "app/init";
    public static final String PROD_INFO = "prod/info";
    public static final String PROD_APPLY = "prod/apply";
    public static final String PROD_LIST = "prod/list";
    public static final String PROD_DOWNLOAD = "prod/download";
    public static final String PROD_NOT_APPLY = "prod/notApply";
    public static final String PROD_BORROW = "prod/borrow";

    public static String baseUrl() {
        // While baseUrl is null, before obtainUrl answers or when the answer had no baseUrl, this
        // falls back to the money server URL plus "/wallet/". For example, LOGIN then resolves to
        // that URL followed by "/wallet/user/login".
        return baseUrl != null ? baseUrl : MoneyServerApiKt.getURL() + "/wallet/";
    }
}
