// Stand-in for the Unity engine's message bridge. The engine is not served here: each message that
// the app sends to a GameObject is written to the Android log, so a run shows it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
