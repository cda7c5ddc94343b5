package com.sybelix.makemoney.net

import com.google.gson.Gson
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.utils.AuthenticationUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

val gson = Gson()

private val client = OkHttpClient()

/**
 * POSTs params as a form. Callbacks run on OkHttp's thread.
 */
fun httpPost(url: String, params: HashMap<String, String>, success: (Response) -> Unit, fail: (Throwable) -> Unit) {
    send(url, params, FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build(), success, fail)
}

fun <T> httpPost(url: String, params: HashMap<String, String>, cls: Class<T>, result: (T) -> Unit, success: (T) -> Unit, fail: (Throwable) -> Unit) {
    httpPost(url, params, { parse(it, cls, result, success, fail) }, fail)
}

/**
 * Multipart POST: params as form parts and file as the part "file".
 */
fun <T> httpPostFile(url: String, params: HashMap<String, String>, file: File, cls: Class<T>, result: (T) -> Unit, success: (T) -> Unit, fail: (Throwable) -> Unit) {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply { params.forEach { (k, v) -> addFormDataPart(k, v) } }
        .addFormDataPart("file", file.name, RequestBody.create(MediaType.get("image/*"), file)).build()
    send(url, params, body, { parse(it, cls, result, success, fail) }, fail)
}

/**
 * When logged in, the request carries the x-firebird-* headers: AuthenticationUtil's signature over
 * the URL's path and every form field (file excluded), with the time in milliseconds.
 */
private fun send(url: String, params: HashMap<String, String>, body: RequestBody, success: (Response) -> Unit, fail: (Throwable) -> Unit) {
    val request = Request.Builder().url(url).post(body)
    val user = MoneyUserInfoManager.getInstance()
    if (user.isLogin()) {
        val time = System.currentTimeMillis().toString()
        val signed = HashMap(params.mapValues { arrayOf(it.value) })
        request.header(HEADER_AUTHENTICATION, AuthenticationUtil.instance.getAuthentication("POST", HttpUrl.get(url).encodedPath(), signed, time))
            .header(HEADER_UID, user.userId).header(HEADER_TERMINAL, "android").header(HEADER_TIME, time)
    }
    client.newCall(request.build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = fail(e)

        override fun onResponse(call: Call, response: Response) = success(response)
    })
}

/**
 * result gets every parsed answer; code 200 then goes to success, any other code to fail with
 * error_txt as the message. An unreadable answer goes to fail.
 */
private fun <T> parse(response: Response, cls: Class<T>, result: (T) -> Unit, success: (T) -> Unit, fail: (Throwable) -> Unit) {
    val bean: T
    val bo: MoneyBo
    try {
        bean = response.use { gson.fromJson(it.body()!!.string(), cls) }
        bo = bean as MoneyBo
    } catch (e: Exception) {
        return fail(e)
    }
    result(bean)
    if (bo.code == 200) success(bean) else fail(Throwable(bo.error_txt))
}
