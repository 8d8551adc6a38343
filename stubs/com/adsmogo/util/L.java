// Stand-in for the AdsMogo ad SDK's log: writes to android.util.Log only while debug is on.
package com.adsmogo.util;

import android.util.Log;

public class L {

    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void d_developer(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) Log.e(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (debug) Log.w(tag, msg, tr);
    }
}
