package com.sybelix.makemoney.base

import androidx.lifecycle.MutableLiveData

enum class LiveBeanStatus { SUCCESS, FAIL }

/**
 * One answer for a page: value on SUCCESS, errorMsg on FAIL (null there means "no data").
 */
class LiveBeanValue<T>(val status: LiveBeanStatus, val value: T?, val errorMsg: String?)

typealias LiveBean<T> = MutableLiveData<LiveBeanValue<T>>

fun <T> createLiveBean(): LiveBean<T> = MutableLiveData()

/**
 * Must be called on the main thread, as the request callbacks are.
 */
fun <T> LiveBean<T>.success(value: T?) {
    this.value = LiveBeanValue(LiveBeanStatus.SUCCESS, value, null)
}

fun <T> LiveBean<T>.fail(msg: String?) {
    this.value = LiveBeanValue(LiveBeanStatus.FAIL, null, msg)
}
