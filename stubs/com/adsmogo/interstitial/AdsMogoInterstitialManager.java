// Stand-in for the AdsMogo ad SDK's interstitial manager: keeps the default interstitial, made from
// the defaults that the app sets before init.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {

    private static boolean defaultInitManualRefresh;
    private static String defaultInitAppKey;
    private static Activity initActivity;
    private static AdsMogoInterstitialManager instance;

    private AdsMogoInterstitial defaultInterstitial;

    public static void setDefaultInitManualRefresh(boolean manualRefresh) {
        defaultInitManualRefresh = manualRefresh;
    }

    public static void setDefaultInitAppKey(String appKey) {
        defaultInitAppKey = appKey;
    }

    public static void setInitActivity(Activity activity) {
        initActivity = activity;
    }

    public static synchronized AdsMogoInterstitialManager shareInstance() {
        if (instance == null) {
            instance = new AdsMogoInterstitialManager();
        }
        return instance;
    }

    public void initDefaultInterstitial() {
        if (defaultInterstitial == null) {
            defaultInterstitial = new AdsMogoInterstitial(initActivity, defaultInitAppKey, defaultInitManualRefresh);
        }
    }

    public AdsMogoInterstitial defaultInterstitial() {
        return defaultInterstitial;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public void removeDefaultInterstitialInstance() {
        if (defaultInterstitial != null) {
            defaultInterstitial.interstitialCancel();
            defaultInterstitial = null;
        }
    }
}
