@file:JvmName("DateUtilKt")

package com.sybelix.makemoney.utils

const val DATE_FORMAT_YYYY_MM = "yyyy-MM"
/**
 * HH is the 0–23 hour field.
 */
const val DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
