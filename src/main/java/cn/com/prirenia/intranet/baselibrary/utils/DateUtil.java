/*
 * Static helpers that turn Date objects and millisecond timestamps into display strings for
 * message lists and notifications. Each method creates its own SimpleDateFormat or Calendar on
 * every call, so the methods share no formatter state. differentDays and getNotifyTime compare
 * calendar fields in the device's default time zone. The timestamp formatters return an empty
 * string for 0, and two of them also do so for a sentinel value, instead of formatting that value
 * as a date.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Desc:时间工具类
 */

public class DateUtil {

    /**
     * 过去某个时间到现在的天数差
     *
     * @param oldTime  较小的时间
     * @param currTime 较大的时间
     * @return 相差多少天
     */
    public static String differentDays(Date oldTime, Date currTime) {
        int days = 0;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(oldTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(currTime);
        int d1 = cal1.get(Calendar.DAY_OF_YEAR);
        int d2 = cal2.get(Calendar.DAY_OF_YEAR);
        int y1 = cal1.get(Calendar.YEAR);
        int y2 = cal2.get(Calendar.YEAR);
        // Across years, add the full length of every year from y1 up to but not including y2, then
        // correct by the day-of-year difference; e.g. day 365 of a non-leap year to day 2 of the
        // next year gives 365 + (2 - 365) = 2.
        if (y1 != y2) {
            for (int i = y1; i < y2; i++) {
                //闰年
                if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {
                    days += 366;
                } else {
                    //不是闰年
                    days += 365;
                }
            }
            days += (d2 - d1);
        } else {
            // Within one year the order of the arguments does not matter, because the difference
            // is made absolute.
            days = Math.abs(d2 - d1);
        }
        // The same calendar day gives "今天" even when the times are hours apart, since only the
        // year and day-of-year fields are compared.
        if (0 == days) {
            return "今天";
        } else if (days >= 1) {
            // Dates 1 day apart give "1天".
            return days + "天";
        } else {
            // Reached only from the cross-year branch when the sum is negative, which happens when
            // oldTime falls in a later year than currTime.
            return "未知";
        }
    }


    /**
     * 消息列表-消息创建时间显示格式处理  为了节省空间 没有显示年份
     */
    public static String getMessageCreation(Date date) {
        String messageCreation = "";
        // A null date yields an empty string rather than an exception.
        if (date != null) {
            SimpleDateFormat fdate = new SimpleDateFormat("MM-dd HH:mm");
            messageCreation = fdate.format(date);
        }
        return messageCreation;
    }

    /**
     * 系统消息处理时间显示格式处理
     * 不同年份就显示年份 同一年份不同月份就显示月份
     */
    public static String getNotifyTime(Date date) {
        StringBuffer buffer = new StringBuffer();
        if (date != null) {
            Date currentTime = new Date(System.currentTimeMillis());
            Calendar calDate = Calendar.getInstance(TimeZone.getDefault());
            Calendar calCurrent = Calendar.getInstance(TimeZone.getDefault());
            calDate.setTime(date);
            calCurrent.setTime(currentTime);
            //如果不是同一年
            if (calDate.get(Calendar.YEAR) != calCurrent.get(Calendar.YEAR)) {
                buffer.append(calDate.get(Calendar.YEAR));
                buffer.append("-");
                buffer.append(calDate.get(Calendar.MONTH) + 1);
                buffer.append("-");
                buffer.append(calDate.get(Calendar.DAY_OF_MONTH));
                buffer.append(" ");
            } else {
                //同一年中不同月份
                if (calDate.get(Calendar.MONTH) != calCurrent.get(Calendar.MONTH)) {
                    buffer.append(calDate.get(Calendar.MONTH) + 1);
                    buffer.append("月");
                    buffer.append(calDate.get(Calendar.DAY_OF_MONTH));
                    buffer.append("日 ");
                } else {
                    //同一个月内 非今天 同一个月的日期不同 就不加月份啥的
                    if (calDate.get(Calendar.DAY_OF_MONTH) != calCurrent.get(Calendar.DAY_OF_MONTH)) {
                        buffer.append(calDate.get(Calendar.DAY_OF_MONTH));
                        buffer.append("日 ");
                    }
                }

            }
            // The hour is appended without padding, while minutes below 10 get a leading zero, so
            // 9 hours 5 minutes renders as "9:05".
            buffer.append(calDate.get(Calendar.HOUR_OF_DAY));
            buffer.append(":");
            if (calDate.get(Calendar.MINUTE) < 10) {
                buffer.append("0");
                buffer.append(calDate.get(Calendar.MINUTE));
            } else {
                buffer.append(calDate.get(Calendar.MINUTE));
            }
        }
        return buffer.toString();
    }

    /**
     * 转换时间戳为标准时间
     */
    public static String getDateDayString(long lDate) {
        String strDate = "";
        // Both the ConstantKey.TIME_INIT sentinel and 0 mean "no time" and yield an empty string.
        if (lDate == ConstantKey.TIME_INIT || lDate == 0) {
            return strDate;
        } else {
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(lDate);
            strDate = dateFm.format(cal.getTime());
        }
        return strDate;
    }

    /**
     * 转换时间戳为标准时间
     */
    public static String getDateString(long lDate) {
        String strDate = "";
        if (lDate == ConstantKey.TIME_INIT || lDate == 0) {
            return strDate;
        } else {
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(lDate);
            strDate = dateFm.format(cal.getTime());
        }
        return strDate;
    }

    /**
     * 转换时间戳为标准时间
     */
    public static String getDateStringNone(long lDate) {
        String strDate = "";
        // Unlike the two methods above, only 0 is treated as "no time" here; the TIME_INIT
        // sentinel is formatted like any other value.
        if (lDate == 0) {
            return strDate;
        } else {
            // The digits-only pattern always produces a 14-character string with no separators.
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(lDate);
            strDate = dateFm.format(cal.getTime());
        }
        return strDate;
    }

    /**
     * Formats the current moment with the same 14-digit pattern as getDateStringNone, using the
     * formatter's default time zone.
     */
    public static String getTimeStemp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date());
    }
}
