/*
 * Month helpers for "yyyy-MM…" strings. Each helper returns false or an empty string instead of
 * throwing.
 */
package com.sybelix.makemoney.utils

import java.text.SimpleDateFormat
import java.util.Date

const val DATE_FORMAT_YYYY_MM = "yyyy-MM"
/**
 * HH is the 0–23 hour field.
 */
const val DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"

class DateUtil {
    companion object {
        fun isSameMonth(date1: String, date2: String): Boolean {
            return try {
                // Compares year and month as text, so a one-digit month never matches its
                // two-digit form. Input without '-' ends in the catch and gives false.
                val l1 = date1.split(" ")[0].split("-")
                val l2 = date2.split(" ")[0].split("-")
                l1[0].compareTo(l2[0]) == 0 && l1[1].compareTo(l2[1]) == 0
            } catch (e: Exception) {
                false
            }
        }

        fun getYMStr(date: String): String {
            return try {
                // parse reads only the leading year-month, so a full date-time string is cut down
                // to yyyy-MM.
                SimpleDateFormat(DATE_FORMAT_YYYY_MM).format(SimpleDateFormat(DATE_FORMAT_YYYY_MM).parse(date))
            } catch (e: Exception) {
                ""
            }
        }

        fun isCurMonth(date: String): Boolean {
            return try {
                val format = SimpleDateFormat(DATE_FORMAT_YYYY_MM)
                val specifyDate = format.parse(date)
                val currentDate = Date()
                // The parsed month and the current date are both read in the default time zone.
                return (specifyDate.year == currentDate.year) && (specifyDate.month == currentDate.month)
            } catch (e: Exception) {
                false
            }
        }
    }
}
