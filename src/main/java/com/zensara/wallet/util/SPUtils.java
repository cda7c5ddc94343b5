package com.zensara.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallet's SharedPreferences; WalletMou.init gives it the application context.
 */
public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("wallet", Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /**
     * isCommit writes at once (commit), otherwise in the background (apply).
     */
    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
