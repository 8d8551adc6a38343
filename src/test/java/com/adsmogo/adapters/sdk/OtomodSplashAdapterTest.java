/*
 * Drives OtomodSplashAdapter through hosts of ad type 4 and checks the listener's events. A splash
 * opens its dialog during handle and one second of looper time, which splash() gives before
 * handing back the host. A shown splash must end in exactly one playEnd, and each failure only in
 * ErrorPlayEnd.
 */
package com.adsmogo.adapters.sdk;

import static com.TelveNex.taecg1248.AppExample.find;
import static com.TelveNex.taecg1248.AppExample.runLooper;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.TelveNex.taecg1248.AppExample.AdHost;
import com.TelveNex.taecg1248.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtomodSplashAdapterTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private AdHost splash(String key) {
        AdHost host = new AdHost(activity, "app", 4, 0);
        host.load(new OtomodSplashAdapter(host, AdHost.ration(key))).handle();
        runLooper(1);
        return host;
    }

    @Test
    public void shownSplashCountsClicksAndEndsOnce() {
        AdHost host = splash("{\"appKey\": \"k\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.findViewById(android.R.id.content), TextView.class).performClick();
        // The click is counted through the splash core, which logs countClick followed by the
        // ration's key.
        assertEquals("countClick {\"appKey\": \"k\"}", ShadowLog.getLogsForTag("AdsMogoSplashCore").get(0).msg);
        dialog.dismiss();
        runLooper(1);
        // Showing and dismissing the same dialog again, then 60 seconds of looper time, must still
        // leave a single playEnd.
        dialog.show();
        dialog.dismiss();
        runLooper(60);
        assertEquals(Arrays.asList("requestAdSuccess(null, 104)", "playEnd()"), host.heard);
    }

    @Test
    public void badKeyEmptyKeyAndTimeOutEndInError() {
        // A key that is not JSON and an empty appKey both end in ErrorPlayEnd, with no success
        // heard first.
        assertEquals(Collections.singletonList("ErrorPlayEnd()"), splash("k").heard);
        assertEquals(Collections.singletonList("ErrorPlayEnd()"), splash("{\"appKey\": \"\"}").heard);

        AdHost host = new AdHost(activity, "app", 4, 0);
        OtomodSplashAdapter adapter = host.load(new OtomodSplashAdapter(host, AdHost.ration("{\"appKey\": \"k\"}")));
        adapter.handle();
        // The time-out comes before the looper runs, so the late answer adds nothing after the
        // error.
        adapter.requestTimeOut();
        runLooper(1);
        assertEquals(Collections.singletonList("ErrorPlayEnd()"), host.heard);
    }
}
