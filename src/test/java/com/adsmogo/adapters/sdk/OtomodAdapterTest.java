/*
 * Drives OtomodAdapter directly through AdHost instances, checking what each host's listener hears
 * for the banner type 2 and the interstitial type 128. adapter() loads the adapter into its host
 * before returning, so handle() always has a listener to report to. Whether a type-128 ad shows as
 * a popup or full screen is a static setting on OtomodAdapter, which popupAgain sets back after
 * each test.
 */
package com.adsmogo.adapters.sdk;

import static com.TelveNex.taecg1248.AppExample.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.TelveNex.taecg1248.AppExample.AdHost;
import com.TelveNex.taecg1248.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtomodAdapterTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private OtomodAdapter adapter(AdHost host, String key) {
        return host.load(new OtomodAdapter(host, AdHost.ration(key)));
    }

    @After
    public void popupAgain() {
        // The mode is static, so without this reset a test that switched to full screen would
        // leave the tests after it in that mode.
        OtomodAdapter.setADOtomodTYPE(OtomodAdapter.ADOtomodTYPE.OTOMOD_INTERSTITIAL);
    }

    @Test
    public void bannerIsAddedAndReportedOnceThenCountsClicks() {
        AdHost host = new AdHost(activity, "app", 2, 0);
        adapter(host, "{\"appKey\": \"k\"}").handle();
        runLooper(60);
        // Even after 60 seconds of looper time the success is heard once, naming the container the
        // adapter added.
        assertEquals(Collections.singletonList("requestAdSuccess(container, 104)"), host.heard);
        // A parent shows that addMogoView put the container into the window.
        assertTrue(host.mogoView.getParent() != null);
        host.mogoView.getChildAt(0).performClick();
        // The click is counted through the core, which logs countClick followed by the ration's
        // key.
        assertEquals("countClick {\"appKey\": \"k\"}", ShadowLog.getLogsForTag("AdsMogoCore").get(0).msg);
    }

    @Test
    public void adSizesGiveTheBannerSizeCodesInOrder() {
        int lastHeight = 0;
        // Sizes 0 to 3 must give strictly growing heights, so each size code gives a taller banner
        // than the one before.
        for (int adSize = 0; adSize < 4; adSize++) {
            AdHost host = new AdHost(activity, "app", 2, adSize);
            adapter(host, "{\"appKey\": \"k\"}").handle();
            runLooper(1);
            int height = host.mogoView.getChildAt(0).getLayoutParams().height;
            assertTrue("ad size " + adSize, height > lastHeight);
            lastHeight = height;
        }
    }

    @Test
    public void badKeyEmptyKeyAndTimeOutFail() {
        AdHost notJson = new AdHost(activity, "app", 2, 0);
        adapter(notJson, "k").handle();
        // A key that is not JSON fails at once, before any view is added, so the failure names
        // null and no looper run is needed.
        assertEquals(Collections.singletonList("requestAdFail(null)"), notJson.heard);

        AdHost empty = new AdHost(activity, "app", 2, 0);
        adapter(empty, "{\"appKey\": \"\"}").handle();
        runLooper(1);
        // An empty appKey fails only after the container is added, so the failure names it.
        assertEquals(Collections.singletonList("requestAdFail(container)"), empty.heard);

        // a time-out reports the failure; the ad's answer after it reports nothing more
        AdHost slow = new AdHost(activity, "app", 2, 0);
        OtomodAdapter slowAdapter = adapter(slow, "{\"appKey\": \"k\"}");
        slowAdapter.handle();
        // The time-out comes before the looper runs, so the ad's answer arrives afterwards and
        // must add no second event.
        slowAdapter.requestTimeOut();
        runLooper(60);
        assertEquals(Collections.singletonList("requestAdFail(container)"), slow.heard);
    }

    /** Handles and then shows an ad type 128 ad; tells whether it took the full screen. */
    private boolean shownFullScreen() {
        AdHost host = new AdHost(activity, "app", 128, 0);
        OtomodAdapter adapter = adapter(host, "{\"appKey\": \"k\"}");
        adapter.handle();
        runLooper(1);
        // For type 128, handle alone reports nothing and adds no view.
        assertTrue(host.heard.isEmpty());
        assertNull(host.mogoView);
        adapter.showInterstitialAd();
        runLooper(1);
        // The success names null because a shown interstitial adds no container through the host.
        assertEquals(Collections.singletonList("requestAdSuccess(null, 104)"), host.heard);
        // FLAG_FULLSCREEN on the dialog's window is what tells the full-screen mode from the
        // popup.
        return (ShadowDialog.getLatestDialog().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void interstitialTypeShowsPopupOrFullScreenOnlyAfterHandle() {
        AdHost host = new AdHost(activity, "app", 128, 0);
        adapter(host, "{\"appKey\": \"k\"}").showInterstitialAd();
        runLooper(1);
        // A show before handle opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        // The default mode gives a popup; only after the switch does the same path give full
        // screen.
        assertFalse(shownFullScreen());
        OtomodAdapter.setADOtomodTYPE(OtomodAdapter.ADOtomodTYPE.OTOMOD_FULL);
        assertTrue(shownFullScreen());
    }
}
