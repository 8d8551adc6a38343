/*
 * Robolectric tests of the ShareShareSDK plugin, built on a fully set-up MainActivity and checked
 * through the Android log. Each test drives the plugin, runs the main looper, and then reads the
 * ShareSDK or ShareWrapper log entries. Because results() runs the looper before it reads, a test
 * must call share first and results() after.
 */
package com.elravik.framework;

import static com.TelveNex.taecg1248.AppExample.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.TelveNex.taecg1248.MainActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareShareSDKTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and
     * plugin.
     */
    private final ShareShareSDK plugin =
            new ShareShareSDK(Robolectric.buildActivity(MainActivity.class).setup().get());

    /** The share results that ShareWrapper was given, after the main looper ran. */
    private static List<String> results() {
        // Results posted to the main looper reach the log only once it runs, so the looper runs
        // before the log is read.
        runLooper(1);
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareWrapper")) {
            // For example, "ShareShareSDK result 0: {title=t}" becomes "0: {title=t}".
            results.add(item.msg.replace("ShareShareSDK result ", ""));
        }
        return results;
    }

    @Test
    public void buildingThePluginInitialisesShareSDK() {
        runLooper(1);
        // The ShareSDK stub logs "initSDK " plus the application's package name, so this first
        // entry shows that building the plugin initialised ShareSDK.
        assertEquals("initSDK com.TelveNex.taecg1248", ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
        // 2.3.7 is the stub's fixed SDK version; the plugin version is expected to end with it
        // after an underscore.
        assertEquals("2.3.7", plugin.getSDKVersion());
        assertEquals("2.0.1_2.3.7", plugin.getPluginVersion());
    }

    @Test
    public void missingInfoFails() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("title", "t");
        info.put("titleUrl", "http://example.com/t");
        info.put("site", "s");
        plugin.share(null);
        plugin.share(info);
        List<String> results = results();
        assertEquals("1: the info of sharing is null", results.get(0));
        assertEquals("1: the info of sharing is not complete", results.get(1));
    }

    @Test
    public void wholeInfoSharesEveryField() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        String[] fields = {"title", "titleUrl", "site", "siteUrl", "imagePath", "imageUrl", "text", "comment",
                "notifyTitle"};
        for (String field : fields) {
            info.put(field, field + "-value");
        }
        info.put("notifyIcon", "7");
        info.put("dialogMode", "true");
        // 30.5 and 120.25 are exact in float, so a float round trip still prints them unchanged.
        info.put("latitude", "30.5");
        info.put("longitude", "120.25");
        plugin.share(info);
        String result = results().get(0);
        // The result holds a map's toString, whose order is unspecified, so the checks below look
        // for each key=value pair rather than an exact string.
        assertTrue(result, result.startsWith("0: {"));
        for (String field : fields) {
            assertTrue(field, result.contains(field + "=" + field + "-value"));
        }
        for (String field : new String[] {"notifyIcon=7", "dialogMode=true", "latitude=30.5", "longitude=120.25"}) {
            assertTrue(field, result.contains(field));
        }
    }
}
