// Stand-in for the AdsMogo ad SDK's adapter base. The SDK's core, which loads the adapters and
// hands them its listener and cores, is not served here; what an adapter reports to the
// interstitial core is written to the Android log.
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {

    private static final String TAG = "AdsMogoAdapter";
    private static final long REQUEST_TIMEOUT = 10000;
    private static final long FULL_TIMEOUT = 15000;
    private static final long SPLASH_TIMEOUT = 5000;

    public WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
    public AdsMogoCoreListener adsMogoCoreListener;
    public WeakReference<AdsMogoCore> adsMogoCoreReference;
    public WeakReference<AdsMogoInterstitialCore> adsMogoInterstitialCoreReference =
            new WeakReference<AdsMogoInterstitialCore>(null);
    public WeakReference<AdsMogoSplashCore> adsmogosplashCoreReference =
            new WeakReference<AdsMogoSplashCore>(null);

    private final Ration ration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            requestTimeOut();
        }
    };

    public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
        this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(adsMogoConfigInterface);
        this.ration = ration;
    }

    public Ration getRation() {
        return ration;
    }

    public abstract void handle();

    public abstract void finish();

    public abstract Ration click();

    public void showInterstitialAd() {
        Log.i(TAG, getClass().getSimpleName() + " showInterstitialAd");
    }

    public void requestTimeOut() {
        Log.i(TAG, getClass().getSimpleName() + " requestTimeOut");
    }

    protected void startTimer() {
        startTimer(REQUEST_TIMEOUT);
    }

    protected void startFullTimer() {
        startTimer(FULL_TIMEOUT);
    }

    protected void startSplashTimer() {
        startTimer(SPLASH_TIMEOUT);
    }

    private void startTimer(long delay) {
        shoutdownTimer();
        handler.postDelayed(timeout, delay);
    }

    protected void shoutdownTimer() {
        handler.removeCallbacks(timeout);
    }

    protected void sendInterstitialRequestResult(boolean success) {
        shoutdownTimer();
        Log.i(TAG, getClass().getSimpleName() + " interstitial request result " + success);
    }

    protected void sendInterstitialShowSucceed() {
        shoutdownTimer();
        Log.i(TAG, getClass().getSimpleName() + " interstitial show succeeded");
    }

    protected void sendInterstitialClickCount() {
        Log.i(TAG, getClass().getSimpleName() + " interstitial click counted");
    }

    protected void sendInterstitialCloseed(boolean b) {
        Log.i(TAG, getClass().getSimpleName() + " interstitial closed " + b);
    }
}
