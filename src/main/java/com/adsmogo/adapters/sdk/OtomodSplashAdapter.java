/*
 * Runs one splash-ad request through the Otomod SDK for the mediation framework and reports the
 * outcome to the core listener inherited from AdsMogoAdapter. handle gets the activity and config
 * center through weak references, starts the inherited splash timer, reads appKey from the
 * ration's JSON key and fires the request. The SDK load callbacks, a JSON error and a timeout all
 * end in sendResult, which stops the timer and tells the listener whether the ad loaded. On
 * failure or close the listener reference is cleared, so any callback after that reports nothing.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.adsmogo.util.L;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OtomodSplashAdapter extends AdsMogoAdapter {
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter ;
	private Activity activity;
	
	public OtomodSplashAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public void handle() {
	    L.d("AdsMOGO SDK", "Otomod splash handle");
		// Each early return below happens before startSplashTimer, so a missing activity or config
		// center leaves no timer running and reports nothing.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		startSplashTimer();
		try {
		    // The ration key must be a JSON object carrying appKey. A malformed key or a missing
		    // appKey throws JSONException, which is reported as failure at once after the timer
		    // has already started.
		    JSONObject json = new JSONObject(getRation().key);
		    String appKey = json.getString("appKey");
	        AdView adView = AdView.createOpenScreen(activity, appKey);
	        adView.setAdListener(new OTOAdListenerImpl());
	        adView.request();
	    } catch (JSONException e) {
            e.printStackTrace();
            sendResult(false);
        }
	}
		
	
	public class OTOAdListenerImpl implements O2OAdListener {

		@Override
		public void onAdFailed() {
		    L.e("AdsMOGO SDK", "oto splash onAdLoadFailed");
            sendResult(false);
		}

		@Override
		public void onAdSuccess() {
		    L.d_developer("AdsMOGO SDK", "oto splash onAdSuccess");
			sendResult(true);
		}

		@Override
		public void onClick() {
		    L.d("AdsMOGO SDK", " oto splash onClick");
		    // Clicks are counted through the splash core's weak reference. If the core has been
		    // collected, the click is dropped without counting.
		    AdsMogoSplashCore core = adsmogosplashCoreReference.get();
		    if (core != null) {
		        core.countClick(getRation());
            }
		}

		@Override
		public void onClose() {
		    L.d("AdsMOGO SDK", "oto splash onClose");
            // Nulling the listener after playEnd turns a repeated close into a no-op.
            if (adsMogoCoreListener != null) {
                adsMogoCoreListener.playEnd();
                adsMogoCoreListener = null;
            }
		}
		
	}

    /**
     * True reports a loaded ad and keeps the listener. False ends playback with an error and drops
     * the listener, so a timeout or callback arriving after a failure is ignored. The timer is
     * shut down first in both cases.
     */
    public void sendResult(boolean b) {
    	shoutdownTimer();
        if (adsMogoCoreListener != null) {
            if (b) {
            	adsMogoCoreListener.requestAdSuccess(null, 104);
            } else {
                adsMogoCoreListener.ErrorPlayEnd();
                adsMogoCoreListener = null;
            }
        }

    }
    
    @Override
    public void requestTimeOut() {
        // After the base class handles the timeout, it is reported the same way as a load failure.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "oto splash Time out");
        sendResult(false);
    }
}
