/*
 * Logs through android.util.Log under the default or a given tag. Errors always go out; info and
 * debug only go out after setDebugModel, which nothing here turns back off.
 */
package cn.midedor.core.utils;

import android.util.Log;

/**
 * 日志工具：e 总是输出，i 与 d 只在调试模式下输出
 */
public class MLog {
    private static final String TAG = "MLog";
    private static boolean debug = false;

    public static void setDebugModel() {
        debug = true;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf makes a null message print as "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
