/*
 * Drives OtomodInterstitialAdapter through one host of ad type 128 and checks what it reports to
 * the interstitial core, read back from log lines tagged "AdsMogoAdapter". reported() strips the
 * adapter's class-name prefix so expectations read as plain events. The log keeps every line of a
 * test, so each expected list includes the lines from earlier steps.
 */
package com.adsmogo.adapters.sdk;

import static com.TelveNex.taecg1248.AppExample.closeLatestDialog;
import static com.TelveNex.taecg1248.AppExample.find;
import static com.TelveNex.taecg1248.AppExample.runLooper;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.TelveNex.taecg1248.AppExample.AdHost;
import com.TelveNex.taecg1248.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtomodInterstitialAdapterTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * One host serves every adapter in a test, so their reports all reach the same cores and log.
     */
    private final AdHost host = new AdHost(activity, "app", 128, 0);

    /** What the adapters reported to the interstitial core. */
    private static List<String> reported() {
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMogoAdapter")) {
            // For example "OtomodInterstitialAdapter showInterstitialAd" becomes
            // "showInterstitialAd".
            reports.add(item.msg.replace("OtomodInterstitialAdapter ", ""));
        }
        return reports;
    }

    @Test
    public void readyAtOnceThenShowsClicksAndCloses() {
        OtomodInterstitialAdapter adapter = host.load(new OtomodInterstitialAdapter(host, AdHost.ration("{\"appKey\": \"k\"}")));
        adapter.handle();
        // The request result is reported during handle itself, with no looper run.
        assertEquals(Arrays.asList("interstitial request result true"), reported());
        adapter.showInterstitialAd();
        runLooper(1);
        find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), TextView.class).performClick();
        // The click and the close are reported in that order, after the show and its success.
        closeLatestDialog();
        assertEquals(Arrays.asList("interstitial request result true", "showInterstitialAd",
                "interstitial show succeeded", "interstitial click counted", "interstitial closed false"), reported());
    }

    @Test
    public void badKeyAndTimeOutReportTheRequestFailed() {
        host.load(new OtomodInterstitialAdapter(host, AdHost.ration("k"))).handle();
        OtomodInterstitialAdapter late = host.load(new OtomodInterstitialAdapter(host, AdHost.ration("{\"appKey\": \"k\"}")));
        late.handle();
        // The time-out comes after a request that already succeeded, and still reports a second
        // result of false.
        late.requestTimeOut();
        assertEquals(Arrays.asList("interstitial request result false", "interstitial request result true",
                "requestTimeOut", "interstitial request result false"), reported());
    }
}
