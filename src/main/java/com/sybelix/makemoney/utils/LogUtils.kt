package com.sybelix.makemoney.utils

import android.util.Log

private const val LOG_TAG = "makemoney"

fun d(msg: String) {
    Log.d(LOG_TAG, msg)
}

fun e(msg: String) {
    Log.e(LOG_TAG, msg)
}

/**
 * Runs block; anything it throws is logged and swallowed.
 */
fun tryError(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        Log.e(LOG_TAG, "tryError", t)
    }
}
