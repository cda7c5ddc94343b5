/*
 * Builds the Authorization value for a request. Parameters are flattened and sorted, then joined
 * with the method, path, user token, uid, time and terminal into newline-separated text, and that
 * text is signed with the user's secret. The token, uid and secret all come from
 * MoneyUserInfoManager, so they must be set before a call.
 */
package com.sybelix.makemoney.utils

import android.text.TextUtils

import com.sybelix.makemoney.manager.MoneyUserInfoManager

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.TreeSet

class AuthenticationUtil {
    companion object {
        /**
         * Single shared instance, created on first access under a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AuthenticationUtil()
        }
    }

    fun getAuthentication(
        httpMethod : String,
        requestUri : String,
        params:HashMap<String, Array<String>>,
        requestTime : String) : String {
        // A TreeSet sorts whole "key=value" strings, so the order does not depend on HashMap
        // iteration, and identical pairs collapse into one. Example: {b:[2], a:[1,3]} gives a=1,
        // a=3, b=2. Because '1' sorts before '=', a key "a1" comes before "a".
        val keyValueSet = TreeSet<String>()

        for (entry in params.entries.iterator()) {
            for (value in entry.value) {
                keyValueSet.add(entry.key + '=' + value)
            }
        }

        val encodeData: String = getEncodeData(httpMethod, requestUri, keyValueSet,requestTime);
        // The result is "Basic token:signature". If signing throws one of the caught exceptions,
        // the signature part is empty.
        val signature = MoneyUserInfoManager.instance.userToken + ":" +
                getSignature(encodeData, MoneyUserInfoManager.instance.secret);
        return "Basic $signature"
    }

    /**
     * 对数据进行加密
     * @param firebirdData 待加密的数据
     * @param secret 密钥
     * @return 加密后的数据
     */
    private fun getSignature(firebirdData:String, secret:String):String {
        try {
            // Chain: EncryptUtil.hmacSHA1Encrypt with the secret, then Base64Util, then UTF-8 URL
            // encoding, so '+', '/' and '=' in the Base64 text are escaped.
            return URLEncoder.encode(
                String(
                    Base64Util.encode(
                        EncryptUtil.hmacSHA1Encrypt(firebirdData, secret)
                    )
                ),
                "UTF-8"
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace();
        } catch (e: InvalidKeyException) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param httpMethod     请求方式
     * @param requestUri     请求路径
     * @param keyValueParams 请求参数
     * @param requestTime    请求时间
     */
    private fun getEncodeData(httpMethod:String, requestUri:String, keyValueParams:TreeSet<String>,requestTime:String):String {
        val data = StringBuffer();
        data.append(httpMethod).append("\n");
        data.append(requestUri).append("\n");
        data.append(MoneyUserInfoManager.instance.userToken).append("\n");
        data.append("x-firebird-uid").append(":").append(MoneyUserInfoManager.instance.userId).append("\n");
        data.append("x-firebird-time").append(":").append(requestTime).append("\n");
        data.append("x-firebird-terminal").append(":").append("android").append("\n");
        /* 生成的data格式为（每项一行）：
         * httpMethod
         * requestUri
         * token
         * x-firebird-uid:uid
         * x-firebird-time:requestTime
         * x-firebird-terminal:android
         * key=value&key=value（有参数时）
         */
        if (keyValueParams.size != 0) {
            // Parameters go on one final line joined by '&'. With no parameters, the text ends
            // after the terminal line, still with its trailing newline.
            data.append(TextUtils.join("&", keyValueParams)).append("\n");
        }

        return data.toString()
    }
}
