/*
 * Logs errors through Android's Log; String.valueOf turns a null message into "null" so the call
 * does not fail.
 */
package com.quabelor.log;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
