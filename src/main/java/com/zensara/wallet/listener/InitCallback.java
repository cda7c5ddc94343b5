/*
 * Two-outcome callback reporting whether an initialization step succeeded or failed.
 */
package com.zensara.wallet.listener;

public interface InitCallback {
    void onSuccess();

    void onFailed();
}
