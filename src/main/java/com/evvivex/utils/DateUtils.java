package com.evvivex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtils {

    /**
     * 按指定格式把日期转换成字符串
     *
     * @param date 日期
     * @param pattern 日期格式，如 yyyy-MM-dd
     * @return 格式化后的字符串
     */
    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
