/*
 * Runs a one-second CountDownTimer and reports the remaining time as zero-padded day, hour, minute
 * and second strings. Also parses full date-time text into epoch milliseconds.
 */
package com.sybelix.makemoney.utils

import android.os.CountDownTimer

import java.text.SimpleDateFormat

class CountDownTimeUtil {

    private var dayMillis : Long = 24 * 3600 * 1000    //默认24小时
    private var timer : CountDownTimer? = null

    fun getCountDownTime(
        remainingTime : Long,
        onTickAction : (String, String, String, String) -> Unit,
        onFinishAction : () -> Unit
    ) : CountDownTimer {
        // Each call replaces the stored timer, and the caller cancels it through the returned
        // instance.
        timer = object : CountDownTimer(remainingTime, 1000) {
            override fun onFinish() {
                onFinishAction.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                var millisResult = millisUntilFinished

                // Fields are taken off largest first, and each division truncates. For example,
                // 90061000 ms is 1 day, 1 h, 1 min and 1 s, passed on as "01","01","01","01"; 1999
                // ms shows as "01" seconds.
                val timeDay = millisResult / (dayMillis)
                millisResult -= (timeDay * dayMillis)
                val timeHour = millisResult / (3600 * 1000)
                millisResult -= (timeHour * 3600 * 1000)
                val timeMins = millisResult / (60 * 1000)
                millisResult -= (timeMins * 60 * 1000)
                val timeSec = millisResult / 1000

                // Padding adds only one zero, so 100 or more days shows three digits.
                val timeDayStr = if(timeDay < 10) "0$timeDay" else timeDay.toString()
                val timeHourStr = if(timeHour < 10) "0$timeHour" else timeHour.toString()
                val timeMinsStr = if(timeMins < 10) "0$timeMins" else timeMins.toString()
                val timeSecStr = if(timeSec < 10) "0$timeSec" else timeSec.toString()

                onTickAction.invoke(timeDayStr, timeHourStr, timeMinsStr, timeSecStr)
            }

        }

        (timer as CountDownTimer).start()
        return timer as CountDownTimer
    }

    /**
     * 将时间字符串(yyyy-MM-dd HH:mm:ss)转为毫秒
     */
    fun transDateToTimeMillis(dateStr : String) : Long {
        // Parsed in the default time zone; text that does not fit the pattern throws
        // ParseException.
        val format = SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS)
        return format.parse(dateStr).time
    }
}
