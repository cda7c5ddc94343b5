/*
 * Uploads one local image file to an OSS bucket through the single shared UpLoadUtil instance.
 * upLoadImage builds a client configuration, a put request with a time-based object key and a
 * credentials provider, then starts an asynchronous put. The SDK reports progress, success and
 * failure on its own threads, and each report is forwarded to the caller's lambda on the given
 * Activity's UI thread. Every call creates a new client, so uploads share no connection state.
 */
package com.sybelix.makemoney.utils

import android.app.Activity
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import java.io.File

const val TAG = "OSS"

const val STS_SERVER = ""

const val BUCKET = "image-example-com"

const val ENDPOINT = "oss-cn-hangzhou.aliyuncs.com"

class UpLoadUtil private constructor() {

    fun upLoadImage(
        context: Activity,
        filePath: String,
        onProgress: (currentSize: Long, totalSize: Long) -> Unit,
        onSuccess: (objectKey: String?) -> Unit,
        onFailure: () -> Unit
    ) {
        val conf = ClientConfiguration()
        // Both timeouts are in milliseconds, so 15 * 1000 = 15000 gives 15 seconds, and a failing
        // request is retried up to 2 more times.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 10
        conf.maxErrorRetry = 2

        /* put上传的请求类型 */
        val put = PutObjectRequest(BUCKET, createObjKey(), filePath)

        // 设置上传进度回调
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                context.runOnUiThread {
                    // The hop to the UI thread lets onProgress update views directly.
                    onProgress.invoke(currentSize, totalSize)
                }
            }

        val credentialProvider = OSSAuthCredentialsProvider(STS_SERVER)
        /* 创建ossclient */
        val oss = OSSClient(context, ENDPOINT, credentialProvider, conf)

        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    context.runOnUiThread {
                        // The key comes back from the request, so the caller receives the
                        // bucket-prefixed path from createObjKey, or null if the SDK passes no
                        // request.
                        onSuccess.invoke(request?.objectKey)
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // Either exception may be null; both are only printed, and the caller learns
                    // that the upload failed but not why.
                    clientException?.printStackTrace();

                    // 请求异常。
                    serviceException?.printStackTrace();

                    context.runOnUiThread {
                        onFailure.invoke()
                    }
                }

            })
    }

    /**
     * 根据当前时间生成oss对象路径
     */
    private fun createObjKey(): String {
        // For example, a clock reading of 12345 ms gives the key image-example-com/12345.jpg on
        // Android, where File.separator is a slash.
        val id = System.currentTimeMillis().toString()
        return BUCKET + File.separator + id + ".jpg"
    }

    /**
     * The private constructor plus this holder leave instance as the only UpLoadUtil that callers
     * can obtain.
     */
    private object SingletonHolder {
        val holder = UpLoadUtil()
    }

    companion object {
        val instance = SingletonHolder.holder
    }
}
