package com.sybelix.makemoney.utils

import android.content.Context

// Plain-call forms of the Context extensions in SpUtils.kt.

fun <T> spGet(context: Context, keyName: String, defaultValue: T): T = context.spGet(keyName, defaultValue)

fun spSet(context: Context, keyName: String?, keyValue: Any?) = context.spSet(keyName, keyValue)
