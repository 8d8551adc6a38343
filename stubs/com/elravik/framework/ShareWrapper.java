// Stand-in for the plug-in framework's share wrapper, which hands a share result back to the game;
// here it is written to the Android log.
package com.elravik.framework;

import android.util.Log;

public class ShareWrapper {

    public static void onShareResult(InterfaceShare plugin, int code, String msg) {
        Log.i("ShareWrapper", plugin.getClass().getSimpleName() + " result " + code + ": " + msg);
    }
}
