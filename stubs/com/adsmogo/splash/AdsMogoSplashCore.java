// Stand-in for the AdsMogo ad SDK's splash core, which counts the clicks that its adapters report.
package com.adsmogo.splash;

import android.util.Log;

import com.adsmogo.model.obj.Ration;

public class AdsMogoSplashCore {

    public void countClick(Ration ration) {
        Log.i("AdsMogoSplashCore", "countClick " + ration.key);
    }
}
