/*
 * Logs to android.util.Log: messages at debug under the fixed tag or a given one, and throwables
 * at error with their stack trace.
 */
package com.obbedex.services.external.hex;

import android.util.Log;

public class Logger {

    private static final String TAG = "hex";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
