// Stand-in for the AdsMogo ad SDK's audience send flag, kept in the app's SharedPreferences.
package com.adsmogo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdsMogoUtilTool {

    /**
     * The audience send flag for appid: 1 on its first report, 2 on the first report of a later
     * day, 0 when one was already sent today. A non-zero answer records today as sent.
     */
    public static int getAudienceSendFlag(Context context, String appid) {
        SharedPreferences prefs = context.getSharedPreferences("adsmogo_audience", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String last = prefs.getString(appid, null);
        if (today.equals(last)) {
            return 0;
        }
        prefs.edit().putString(appid, today).commit();
        return last == null ? 1 : 2;
    }
}
