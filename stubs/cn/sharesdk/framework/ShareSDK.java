// Stand-in for ShareSDK's entry point, which is not served here: remembers that it was initialised.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
        Log.i("ShareSDK", "initSDK " + ShareSDK.context.getPackageName());
    }

    public static boolean isInitialised() {
        return context != null;
    }

    public static String getSDKVersionName() {
        return "2.3.7";
    }
}
