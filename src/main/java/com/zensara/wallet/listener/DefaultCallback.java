/*
 * Generic one-method callback that hands a single result of type T back to its caller.
 */
package com.zensara.wallet.listener;

public interface DefaultCallback<T>{
    void callback(T result);
}
