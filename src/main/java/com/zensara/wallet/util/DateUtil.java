/*
 * Formats the current date or time as strings and builds calendars offset from now by months and
 * days, all in the default time zone.
 */
package com.zensara.wallet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static String getCurDayStr(){
        Date date=new Date();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_DAY);
        return format.format(date);
    }
    public static String getCurTimeStr(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
        return format.format(date);
    }
    public static Calendar getCurrentCalendar()
    {
        Date date = new Date();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        return  calendar;
    }

    /**
     * Calendar is lenient by default, so out-of-range sums roll over: in December, month 2 gives
     * February of the next year. The month is applied first, so the day offset counts from the
     * already shifted date.
     */
    public static Calendar getMonthOfDay(int month,int day)
    {
        Calendar calendar=getCurrentCalendar();
        calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+month);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+day);
        return  calendar;
    }
    public static String getMonthOfDayString(int month,int day)
    {
        Calendar calendar=getMonthOfDay( month,day);

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
        return format.format(calendar.getTime());
    }
}
