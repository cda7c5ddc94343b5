package com.sybelix.makemoney.utils

const val TAG = "OSS"

const val STS_SERVER = ""

/**
 * Also used as the first path segment of every object key.
 */
const val BUCKET = "image-example-com"

const val ENDPOINT = "oss-cn-hangzhou.aliyuncs.com"
