// Stand-in for the AdsMogo ad SDK's interstitial listener.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum);

    void onInitFinish();

    void onInterstitialClickAd(String adNetwork);

    boolean onInterstitialClickCloseButton();

    void onInterstitialCloseAd(boolean closedByUser);

    View onInterstitialGetView();

    void onInterstitialRealClickAd(String adNetwork);

    boolean onInterstitialStaleDated(String adNetwork);

    void onShowInterstitialScreen(String adNetwork);
}
