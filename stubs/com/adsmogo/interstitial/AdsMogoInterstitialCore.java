// Stand-in for the AdsMogo ad SDK's interstitial core, which counts the clicks that its adapters report.
package com.adsmogo.interstitial;

import android.util.Log;

import com.adsmogo.model.obj.Ration;

public class AdsMogoInterstitialCore {

    public void countClick(Ration ration) {
        Log.i("AdsMogoInterstitialCore", "countClick " + ration.key);
    }
}
