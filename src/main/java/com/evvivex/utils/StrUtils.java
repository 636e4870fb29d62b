package com.evvivex.utils;

/**
 * 字符串工具类
 *
 */
public class StrUtils {

    /**
     * 判断字符串是否为空
     *
     * @param s 字符串
     * @return 如果为null或去除首尾空格后为空串则返回true
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * 把对象转换成去除首尾空格的字符串
     *
     * @param o 对象
     * @return 对象为null时返回空串，否则返回其字符串形式去除首尾空格后的值
     */
    public static String trimStr(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    /**
     * 在StringBuilder后追加字符串，StringBuilder不为空时先追加分隔符
     *
     * @param sb 目标StringBuilder
     * @param str 要追加的字符串
     * @param separator 分隔符
     */
    public static void append(StringBuilder sb, String str, String separator) {
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(str);
    }
}
