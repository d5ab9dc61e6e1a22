/*
 * Offers Log-style i, d, e and v methods whose calls have no effect.
 */
package com.ixmetra.highspeedgo.utils;

public class LogUtils {

    // 空实现，不输出日志
    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }
}
