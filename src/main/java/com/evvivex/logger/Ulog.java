/*
 * Static helpers built on one Log4j 2 logger named after Ulog: they log a throwable at ERROR, read
 * that logger's level and find the caller's stack frame.
 */
package com.evvivex.logger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 日志工具类，基于Log4j 2
 *
 */
public class Ulog {

    private static final Logger LOGGER = LogManager.getLogger(Ulog.class);

    /**
     * 以ERROR级别记录异常及其堆栈
     *
     * @param e 异常对象
     */
    public static void error(Throwable e) {
        LOGGER.error(e.getMessage(), e);
    }

    /**
     * 获取当前生效的日志级别
     *
     * @return 日志级别
     */
    public static Level getLogLevel() {
        return LOGGER.getLevel();
    }

    /**
     * 获取调用位置：跳过Ulog和调用本方法的类后的第一个堆栈帧
     *
     * @return 堆栈帧的文本（类、方法、文件、行号）
     */
    public static String callMethod() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] is callMethod itself and trace[1] is the frame that called it. Frames of Ulog
        // or of that caller's class are skipped, so the result is the first frame outside both, or
        // empty text if none is left.
        String caller = trace.length > 1 ? trace[1].getClassName() : "";
        for (StackTraceElement element : trace) {
            String name = element.getClassName();
            if (!name.equals(Ulog.class.getName()) && !name.equals(caller)) {
                return element.toString();
            }
        }
        return "";
    }
}
