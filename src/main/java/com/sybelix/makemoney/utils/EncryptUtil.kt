package com.sybelix.makemoney.utils

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object EncryptUtil {
    /**
     * HMAC-SHA1 of data (UTF-8) with key (UTF-8). An empty key throws IllegalArgumentException.
     */
    fun hmacSHA1Encrypt(data: String, key: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8))
    }
}
