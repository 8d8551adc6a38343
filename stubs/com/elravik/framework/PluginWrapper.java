// Stand-in for the plug-in framework's plug-in wrapper: runs a plug-in's work on the main thread.
package com.elravik.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
