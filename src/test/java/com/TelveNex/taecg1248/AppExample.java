/*
 * Runs one scripted session against MainActivity under Robolectric: start() builds the activity
 * and then plays, in order, a script's calls into the bridge, the ad core loading each Otomod
 * adapter through an AdHost, the share plug-in's two shares, and two audience reports against a
 * ReportServer. All four plays share one activity, so views and dialogs left by an earlier play
 * stay in its window for the later ones. Work posted to the main looper runs only when runLooper
 * is called, which is why nearly every step is followed by it. The other test classes reuse
 * runLooper, closeLatestDialog, find, AdHost and ReportServer.
 */
package com.TelveNex.taecg1248;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.sdk.OtomodAdapter;
import com.adsmogo.adapters.sdk.OtomodInterstitialAdapter;
import com.adsmogo.adapters.sdk.OtomodSplashAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.audience.AudienceReporter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.elravik.framework.ShareShareSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: launches MainActivity under Robolectric, the host of the Android code, and
 * plays the parts of the hosts that are not served here, each as the real one would and no more:
 * a Unity script, the ad SDK's core that loads the Otomod adapters and sends the audience report,
 * and the plug-in framework's loader of the share plug-in. Run it with mvn -B test -Dtest=AppExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void start() throws Exception {
        // Log output goes to stdout so the SDK's lines fall between the say() banners; it is set
        // before the activity is built so that its start-up lines are caught too.
        ShadowLog.stream = System.out;
        // setup() takes the activity through its lifecycle up to resumed and visible, so views can
        // be added to its window at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        playUnity(activity);
        playAdSdkCore(activity);
        playPluginLoader(activity);
        playAudienceReport(activity);
    }

    /** Lets the main looper run what is due now and in the next few seconds. */
    public static void runLooper(long seconds) {
        // Runs every task posted to the main looper that falls due within the span, moving the
        // shadow clock forward by it; delayed work beyond the span stays queued for a later call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A player closes the dialog shown last. */
    public static void closeLatestDialog() {
        // getLatestDialog gives null when no dialog was ever shown, so this throws if called
        // before something opens one.
        ShadowDialog.getLatestDialog().dismiss();
        // A dialog's dismiss listeners are reached through a posted message, so the looper must
        // run before anything reacts to the close.
        runLooper(1);
    }

    private static void say(String line) {
        // The leading newline sets each banner apart from the log lines of the step before.
        System.out.println("\n--- " + line);
    }

    /** A Unity script's calls into the activity, with a player's taps where it shows an ad. */
    private static void playUnity(MainActivity activity) {
        say("Unity: log on, a banner at the top");
        // The log switch goes on first so the banner calls that follow are logged.
        activity.openAdsMogoLog();
        activity.addBannerAd("unity-banner-key", "isTop");
        // The banner's request and its result arrive through the looper, so it must run before the
        // banner is looked for.
        runLooper(1);
        activity.setMogoVisibilityGone();
        activity.setMogoVisibility();
        activity.refreshAdsmogoView();
        say("a player taps the banner and closes the download dialog");
        // The first AdsMogoLayout in the window is the banner and its first child is the ad view;
        // this throws if no banner was added.
        find(activity.getWindow().getDecorView(), AdsMogoLayout.class).getChildAt(0).performClick();
        // The tap is expected to have opened the download dialog, which is shown while the
        // download-dialog switch is on; closing it sends the close event to the script.
        closeLatestDialog();
        activity.closeMogoDownloadShowDialog();
        activity.showMogoDownloadShowDialog();
        // mogoClearThread stops the banner's timed refreshes and mogoClear takes the banner away;
        // MainActivityTest checks that neither leaves further requests.
        activity.mogoClearThread();
        activity.mogoClear();
        say("Unity: an interstitial with an empty key by mistake, then with its key");
        // The empty key mirrors a script's mistake; the show and remove after it must still not
        // throw.
        activity.initInterstitialAd("");
        activity.showInterstitialAd();
        activity.removeInterstitial();
        activity.initInterstitialAd("unity-interstitial-key");
        activity.refreshAd();
        activity.changeCurrentActivity();
        activity.showInterstitialAd();
        say("a player taps the interstitial");
        // The interstitial is shown in a dialog, and the first TextView under its content view is
        // the ad the player taps.
        find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), TextView.class).performClick();
        activity.cancelInterstitialAd();
        activity.removeInterstitial();
        activity.showAndroidLog("hello from Unity");
        activity.closeAdsMogoLog();
    }

    /** The ad SDK's core loading each Otomod adapter, one of them with a bad key. */
    private static void playAdSdkCore(Activity activity) {
        say("ad SDK core: OtomodAdapter banner (ad type 2)");
        // The host builds its own config center from the app id, the ad type and the ad size, and
        // the adapter reads type and size from it.
        AdHost banner = new AdHost(activity, "example-app", 2, 0);
        // load must come before handle, or the adapter would have no listener or core references
        // to report to.
        banner.load(new OtomodAdapter(banner, AdHost.ration("{\"appKey\": \"otomod-banner\"}"))).handle();
        runLooper(1);
        say("ad SDK core: OtomodAdapter popup (ad type 128)");
        AdHost popup = new AdHost(activity, "example-app", 128, 0);
        // For ad type 128, handle only prepares the ad; nothing is shown or reported until
        // showInterstitialAd is called.
        OtomodAdapter popupAdapter = popup.load(new OtomodAdapter(popup, AdHost.ration("{\"appKey\": \"otomod-popup\"}")));
        popupAdapter.handle();
        popupAdapter.showInterstitialAd();
        runLooper(1);
        say("ad SDK core: OtomodInterstitialAdapter, shown and closed");
        AdHost interstitial = new AdHost(activity, "example-app", 128, 0);
        OtomodInterstitialAdapter interstitialAdapter = interstitial.load(
                new OtomodInterstitialAdapter(interstitial, AdHost.ration("{\"appKey\": \"otomod-interstitial\"}")));
        interstitialAdapter.handle();
        interstitialAdapter.showInterstitialAd();
        runLooper(1);
        // The interstitial dialog opened during the looper run, so the latest dialog is the one
        // closed here.
        closeLatestDialog();
        say("ad SDK core: OtomodSplashAdapter, shown and closed, then with a bad key");
        AdHost splash = new AdHost(activity, "example-app", 4, 0);
        // A splash opens its dialog during handle and the looper run after it.
        splash.load(new OtomodSplashAdapter(splash, AdHost.ration("{\"appKey\": \"otomod-splash\"}"))).handle();
        runLooper(1);
        closeLatestDialog();
        // A key that is not JSON ends the splash with ErrorPlayEnd; the host is reused, so its
        // heard list then holds the earlier success and this error.
        splash.load(new OtomodSplashAdapter(splash, AdHost.ration("otomod-splash"))).handle();
        runLooper(1);
    }

    /** The plug-in framework's loader building the share plug-in and passing on two shares. */
    private static void playPluginLoader(Activity activity) {
        say("plug-in framework: ShareShareSDK, a whole share and one without siteUrl");
        ShareShareSDK plugin = new ShareShareSDK(activity);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("title", "taecg1248");
        info.put("titleUrl", "http://example.com/taecg1248");
        info.put("site", "TelveNex");
        info.put("text", "Come and play");
        info.put("siteUrl", "http://example.com");
        plugin.share(info);
        // The copy keeps the first share's table whole while siteUrl is taken out of the second.
        Hashtable<String, String> incomplete = new Hashtable<String, String>(info);
        incomplete.remove("siteUrl");
        plugin.share(incomplete);
        runLooper(1);
        Log.i("AppExample", "ShareSDK " + plugin.getSDKVersion() + ", plug-in " + plugin.getPluginVersion());
    }

    /** The ad SDK's core asking, off the main thread, for the audience report twice on one day. */
    private static void playAudienceReport(Activity activity) throws Exception {
        say("ad SDK core: the audience report, twice on the same day");
        ReportServer server = new ReportServer();
        try {
            AdHost host = new AdHost(activity, "example-app", 2, 0);
            // locationOn set to 1 makes the reporter read the last known fix and ask the geocoder
            // before sending its report.
            host.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn = 1;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.27);
            fix.setLongitude(120.15);
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            for (int i = 0; i < 2; i++) {
                // Each report runs on its own thread and join waits for it, so the two calls never
                // overlap and the server stops only after both end; the second call on the same
                // day sends no second report.
                Thread core = new Thread(() -> new AudienceReporter(host).sendAudience());
                core.start();
                core.join();
            }
        } finally {
            // Stopping in finally clears the proxy settings even when a report throws, so later
            // HTTP is not routed to a stopped server.
            server.stop();
        }
    }

    /** The first view of the given type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, then its children in index order, depth first, so the
        // match returned is the first in that walk.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a leaf of another type, and for a group whose whole subtree holds no match.
        return null;
    }

    /**
     * The ad SDK core's part for one adapter: its activity, its config, the layer that its views go
     * to, its cores, and a core listener that logs and keeps what it hears.
     */
    public static class AdHost implements AdsMogoConfigInterface, AdsMogoCoreListener {

        /**
         * Each host has its own config center, so adapters on different hosts see separate
         * configs.
         */
        public final AdsMogoConfigCenter configCenter;
        /**
         * Listener events in the order heard, without the ad-type prefix that the log line
         * carries, so tests can compare them as plain strings.
         */
        public final List<String> heard = new ArrayList<String>();
        /**
         * The adapter gets only weak references to the three cores, so these fields are what keeps
         * the cores reachable while the adapter uses them.
         */
        public final AdsMogoCore core = new AdsMogoCore();
        public final AdsMogoInterstitialCore interstitialCore = new AdsMogoInterstitialCore();
        public final AdsMogoSplashCore splashCore = new AdsMogoSplashCore();
        /** The last view that an adapter added. */
        public ViewGroup mogoView;
        private final Activity activity;

        public AdHost(Activity activity, String appid, int adType, int adSize) {
            this.activity = activity;
            // The ad type given here is what hear() prints before each event, for example "2:
            // playEnd()" for a banner host.
            this.configCenter = new AdsMogoConfigCenter(appid, adType, adSize);
        }

        public static Ration ration(String key) {
            Ration ration = new Ration();
            // The Otomod adapters read the key as JSON with an appKey field; a key that is not
            // JSON makes them fail at once.
            ration.key = key;
            return ration;
        }

        /** Hands the adapter this host's listener and cores, as the core does when it loads one. */
        public <T extends AdsMogoAdapter> T load(T adapter) {
            adapter.adsMogoCoreListener = this;
            adapter.adsMogoCoreReference = new WeakReference<AdsMogoCore>(core);
            adapter.adsMogoInterstitialCoreReference = new WeakReference<AdsMogoInterstitialCore>(interstitialCore);
            adapter.adsmogosplashCoreReference = new WeakReference<AdsMogoSplashCore>(splashCore);
            return adapter;
        }

        @Override
        public WeakReference<Activity> getActivityReference() {
            // A new weak reference on each call; the host's own field keeps the activity
            // reachable.
            return new WeakReference<Activity>(activity);
        }

        @Override
        public AdsMogoConfigCenter getAdsMogoConfigCenter() {
            return configCenter;
        }

        @Override
        public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
            // Each add puts a new full-window RelativeLayout layer over the content, so layers
            // from earlier adds stay and stack.
            RelativeLayout layer = new RelativeLayout(activity);
            layer.addView(view, params);
            activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Only the latest added view is kept, so name() calls an earlier one "another view".
            mogoView = view;
        }

        private String name(ViewGroup view) {
            // "container" means the very object added last; a view that was never added, or one
            // from an earlier add, is "another view", and a null view is "null".
            return view == null ? "null" : view == mogoView ? "container" : "another view";
        }

        private void hear(String event) {
            Log.i("AdHost", configCenter.getAdType() + ": " + event);
            heard.add(event);
        }

        @Override
        public void requestAdSuccess(ViewGroup adView, int adNetworkType) {
            hear("requestAdSuccess(" + name(adView) + ", " + adNetworkType + ")");
        }

        @Override
        public void requestAdFail(ViewGroup adView) {
            hear("requestAdFail(" + name(adView) + ")");
        }

        @Override
        public void playEnd() {
            hear("playEnd()");
        }

        @Override
        public void ErrorPlayEnd() {
            hear("ErrorPlayEnd()");
        }
    }

    /**
     * The servers that the audience report reaches, on 127.0.0.1 through the JVM's HTTP proxy
     * settings: it prints and keeps each request, answers the geocoder's path with geocodeBody and
     * geocodeStatus, and every other path with an empty 200.
     */
    public static class ReportServer {

        /**
         * One geocode result whose address components carry sublocality, locality, first-level
         * area and country types; AudienceReporterTest swaps the "locality" type out to see how
         * the report fares without one.
         */
        public static final String GEOCODE = "{\"status\": \"OK\", \"results\": [{\"address_components\": ["
                + "{\"long_name\": \"Xihu\", \"short_name\": \"Xihu\", \"types\": [\"sublocality\", \"political\"]},"
                + "{\"long_name\": \"Hangzhou\", \"short_name\": \"Hangzhou\", \"types\": [\"locality\", \"political\"]},"
                + "{\"long_name\": \"Zhejiang\", \"short_name\": \"ZJ\", \"types\": [\"administrative_area_level_1\", \"political\"]},"
                + "{\"long_name\": \"China\", \"short_name\": \"CN\", \"types\": [\"country\", \"political\"]}]}]}";

        /**
         * The server's threads add to this while the test thread reads it, so a copy-on-write list
         * lets reads never see a half-made change.
         */
        public final List<String> requests = new CopyOnWriteArrayList<String>();
        /**
         * volatile for the same reason: a test sets these on its thread and the server's threads
         * read them.
         */
        public volatile int geocodeStatus = 200;
        public volatile String geocodeBody = GEOCODE;
        private final HttpServer server;

        public ReportServer() throws IOException {
            // Port 0 lets the system pick a free port, and a backlog of 0 takes the system
            // default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // One context at "/" catches every path, so each host and path that the proxy forwards
            // lands here.
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // Requests come in through the proxy settings, so the URI is absolute and
                    // carries the target host and query, which tests parse with Uri.
                    String uri = exchange.getRequestURI().toString();
                    System.out.println("server: " + exchange.getRequestMethod() + " " + uri);
                    requests.add(uri);
                    boolean geocode = exchange.getRequestURI().getPath().equals("/maps/api/geocode/json");
                    byte[] body = (geocode ? geocodeBody : "").getBytes(StandardCharsets.UTF_8);
                    // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked
                    // body of unknown length instead.
                    exchange.sendResponseHeaders(geocode ? geocodeStatus : 200, body.length == 0 ? -1 : body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                }
            });
            // The proxy settings are set after start so the chosen port is known; they hold for
            // every plain http connection in the JVM until stop().
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }

        public void stop() {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            // A delay of 0 stops at once, without waiting for exchanges still in progress.
            server.stop(0);
        }
    }
}
