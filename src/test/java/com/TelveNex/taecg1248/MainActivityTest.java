/*
 * Tests each bridge method of MainActivity on a fresh activity, reading what it sends to the
 * script from ShadowLog lines tagged "UnityPlayer". unity() turns those lines into method names in
 * order, banner() adds a banner and runs the looper before looking it up, and releaseAds takes
 * down the interstitial, the banner and the log switch after each test. Some tests build a second
 * activity partway, and the log lines of the first stay, so counts taken after that include both.
 */
package com.TelveNex.taecg1248;

import static com.TelveNex.taecg1248.AppExample.find;
import static com.TelveNex.taecg1248.AppExample.runLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Each method of the Unity bridge, called as a Unity script calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reassigned by tests that build a second activity, so releaseAds then tears down only the
     * last one.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void releaseAds() {
        activity.removeInterstitial();
        activity.mogoClear();
        activity.closeAdsMogoLog();
    }

    /** The methods sent to "Main Camera", in order. */
    private static List<String> unity() {
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Every line under the tag must have the form "Main Camera.<method>()"; any other form
            // fails with that line as the message.
            assertTrue(item.msg, item.msg.startsWith("Main Camera.") && item.msg.endsWith("()"));
            // For example "Main Camera.onAdsMogoReceiveAd()" gives "onAdsMogoReceiveAd", with the
            // prefix and the two closing brackets cut off.
            sent.add(item.msg.substring("Main Camera.".length(), item.msg.length() - 2));
        }
        return sent;
    }

    private AdsMogoLayout banner(String key, String position) {
        activity.addBannerAd(key, position);
        runLooper(1);
        // null when the call added no banner to the window.
        return find(activity.getWindow().getDecorView(), AdsMogoLayout.class);
    }

    private int countBanners(View root) {
        // The root counts too, and the walk goes on into every group, so nested layouts are all
        // counted.
        int count = root instanceof AdsMogoLayout ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += countBanners(((ViewGroup) root).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void logSwitchTurnsTheSdkLogOnAndOff() {
        banner("key", "isTop");
        // With the log switch still off, the banner's request writes nothing under the SDK's tag.
        assertTrue(ShadowLog.getLogsForTag("AdsMOGO SDK").isEmpty());
        activity.openAdsMogoLog();
        activity.refreshAdsmogoView();
        // Each refresh while the log is on writes one line; after closeAdsMogoLog the count stays
        // at 1.
        assertEquals(1, ShadowLog.getLogsForTag("AdsMOGO SDK").size());
        activity.closeAdsMogoLog();
        activity.refreshAdsmogoView();
        assertEquals(1, ShadowLog.getLogsForTag("AdsMOGO SDK").size());
    }

    @Test
    public void bannerShowsAtTheAskedPositionOnce() {
        AdsMogoLayout top = banner("key", "isTop");
        // A request that succeeds sends exactly these two calls, request first.
        assertEquals(Arrays.asList("onAdsMogoRequestAd", "onAdsMogoReceiveAd"), unity());
        int[] rules = ((RelativeLayout.LayoutParams) top.getLayoutParams()).getRules();
        // getRules is indexed by rule; a nonzero entry means that rule is set, so the banner is
        // pinned to the top and not the bottom.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        activity.addBannerAd("other", "isTop");
        runLooper(1);
        // A second addBannerAd while a banner is shown adds no second layout.
        assertEquals(1, countBanners(activity.getWindow().getDecorView()));

        // On a fresh activity, "top" is not "isTop", so the banner goes to the bottom: only the
        // exact string "isTop" puts it on top.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rules = ((RelativeLayout.LayoutParams) banner("key", "top").getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void bannerWithAnEmptyKeyFails() {
        banner("", "isTop");
        assertEquals(Arrays.asList("onAdsMogoRequestAd", "onAdsMogoFailedReceiveAd"), unity());
    }

    @Test
    public void bannerControlHidesRefreshesAndStops() {
        AdsMogoLayout view = banner("key", "isTop");
        activity.setMogoVisibilityGone();
        assertEquals(View.GONE, view.getVisibility());
        activity.setMogoVisibility();
        assertEquals(View.VISIBLE, view.getVisibility());

        activity.refreshAdsmogoView();
        // The first request came from addBannerAd and the refresh adds one, making 2.
        assertEquals(2, Collections.frequency(unity(), "onAdsMogoRequestAd"));
        // Five minutes of looper time lets the banner's timed refreshes run, so the count grows
        // past 2.
        runLooper(300);
        int requests = Collections.frequency(unity(), "onAdsMogoRequestAd");
        assertTrue(requests > 2);
        activity.mogoClearThread();
        runLooper(300);
        // After mogoClearThread no timed refresh runs, so the count stays where it was.
        assertEquals(requests, Collections.frequency(unity(), "onAdsMogoRequestAd"));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        banner("key", "isTop");
        activity.mogoClear();
        runLooper(300);
        // The first activity's lines are still in the log, so the new banner's single request
        // gives requests + 1, and mogoClear lets no refresh run after it.
        assertEquals(requests + 1, Collections.frequency(unity(), "onAdsMogoRequestAd"));
    }

    @Test
    public void bannerClickShowsTheDownloadDialogWhileAsked() {
        View ad = banner("key", "isTop").getChildAt(0);
        activity.closeMogoDownloadShowDialog();
        ad.performClick();
        // Entries 0 and 1 are the banner's request and receive, so the tap's two calls sit at 2
        // and 3, sent even with the dialog off.
        assertEquals(Arrays.asList("onAdsMogoClickAd", "onAdsMogoRealClickAd"), unity().subList(2, 4));
        assertNull(ShadowDialog.getLatestDialog());

        activity.showMogoDownloadShowDialog();
        ad.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        runLooper(1);
        // The close call is sent only after the looper delivers the dismiss.
        assertEquals("onAdsMogoCloseMogoDialog", unity().get(unity().size() - 1));
    }

    @Test
    public void interstitialShowsClicksAndCloses() {
        activity.showInterstitialAd();
        activity.refreshAd();
        activity.cancelInterstitialAd();
        // Before initInterstitialAd, show, refresh and cancel send nothing and open no dialog.
        assertTrue(unity().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        activity.initInterstitialAd("key");
        activity.showInterstitialAd();
        assertEquals(Arrays.asList("onInterstitialGetView", "onShowInterstitialScreen"), unity());
        find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), TextView.class).performClick();
        assertEquals(Arrays.asList("onInterstitialClickAd", "onInterstitialRealClickAd"), unity().subList(2, 4));
        activity.cancelInterstitialAd();
        // After get-view, show, click and real click, the close is the fifth call, at index 4.
        assertEquals("onInterstitialCloseAd", unity().get(4));
        activity.showInterstitialAd();
        assertEquals(2, Collections.frequency(unity(), "onShowInterstitialScreen"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int placeholders = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only children whose class is exactly View are counted, not its subclasses; two shows
            // must leave just one such child.
            placeholders += content.getChildAt(i).getClass() == View.class ? 1 : 0;
        }
        assertEquals(1, placeholders);

        activity.removeInterstitial();
        int sent = unity().size();
        activity.showInterstitialAd();
        // After removeInterstitial a show sends nothing, so the call count stays the same.
        assertEquals(sent, unity().size());
    }

    @Test
    public void showAndroidLogWritesTheLine() {
        activity.showAndroidLog("hello");
        // The bridge writes the text under its own tag with the "showLog -->" prefix.
        assertEquals("showLog -->hello", ShadowLog.getLogsForTag("AdsMogoU3dDemo").get(0).msg);
    }
}
