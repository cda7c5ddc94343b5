/*
 * Extension functions on Context store, read and remove single values in one private
 * SharedPreferences file named by the mutable SP_FILE_NAME. spSet picks the editor call from the
 * value's runtime type, and spGet picks the getter from the default's runtime type. A value must
 * therefore be read back with a default of the type it was stored with.
 */
package com.sybelix.makemoney.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * This is read on every getSp call, so reassigning it moves all later reads and writes to another
 * file.
 */
var SP_FILE_NAME = "defaultName"

fun Context.getSp(): SharedPreferences {
    return getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
}

@Suppress("UNCHECKED_CAST")
fun Context.spSet(keyName: String?, keyValue: Any?) {
    try {
        val editor = getSp().edit()
        // Types are tested in order, and a null or any unlisted type falls into else, which writes
        // with putString.
        when (keyValue) {
            is String -> {
                editor.putString(keyName, keyValue)
            }
            is Boolean -> {
                editor.putBoolean(keyName, keyValue)
            }
            is Int -> {
                editor.putInt(keyName, keyValue)
            }
            is Float -> {
                editor.putFloat(keyName, keyValue)
            }
            is MutableSet<*> -> {
                // This cast is unchecked, so the elements are never verified to be strings here.
                editor.putStringSet(keyName, keyValue as MutableSet<String>)
            }
            is Long -> {
                editor.putLong(keyName, keyValue)
            }
            else -> {
                editor.putString(keyName, "")
            }
        }
        // commit writes synchronously and its Boolean result is ignored; any exception thrown
        // above is only printed.
        editor.commit()
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }
}

fun Context.spRemove(keyName: String) {
    getSp().edit().remove(keyName).apply()
}

@Suppress("UNCHECKED_CAST")
fun <T> Context.spGet(keyName: String, defaultValue: T): T {
    return try {
        // A null or unsupported default is returned without reading. A stored value of another
        // type makes the getter throw ClassCastException, so spSet("n", 5) followed by spGet("n",
        // 0L) returns 0L through the catch.
        when (defaultValue) {
            is String -> getSp().getString(keyName, defaultValue) as T
            is Boolean -> getSp().getBoolean(keyName, defaultValue) as T
            is Float -> getSp().getFloat(keyName, defaultValue) as T
            is Int -> getSp().getInt(keyName, defaultValue) as T
            is Long -> getSp().getLong(keyName, defaultValue) as T
            is Set<*> -> getSp().getStringSet(keyName, defaultValue as MutableSet<String>) as T
            else -> defaultValue
        }
    } catch (ex: Throwable) {
        defaultValue
    }
}
