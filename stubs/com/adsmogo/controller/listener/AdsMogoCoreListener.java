// Stand-in for the AdsMogo ad SDK's core listener, through which an adapter reports its result.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {

    void requestAdSuccess(ViewGroup adView, int adNetworkType);

    void requestAdFail(ViewGroup adView);

    void playEnd();

    void ErrorPlayEnd();
}
