@file:JvmName("DateUtilKt")

package com.sybelix.makemoney.utils

const val DATE_FORMAT_YYYY_MM = "yyyy-MM"
/**
 * hh is the 1–12 hour field, and the pattern has no AM/PM marker.
 */
const val DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd hh:mm:ss"
