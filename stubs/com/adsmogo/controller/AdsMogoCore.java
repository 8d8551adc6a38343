// Stand-in for the AdsMogo ad SDK's banner core, which counts the clicks that its adapters report.
package com.adsmogo.controller;

import android.util.Log;

import com.adsmogo.model.obj.Ration;

public class AdsMogoCore {

    public void countClick(Ration ration) {
        Log.i("AdsMogoCore", "countClick " + ration.key);
    }
}
