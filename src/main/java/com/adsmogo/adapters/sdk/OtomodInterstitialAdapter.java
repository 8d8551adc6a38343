/*
 * Interstitial-only Otomod adapter that reports through the base class's sendInterstitial helpers.
 * handle parses appKey and, for ad type 128, reports the interstitial as ready at once without
 * contacting Otomod. The real Otomod request is made later by showInterstitialAd. Its listener
 * maps success to a shown event, failure to a failed request, close to a closed event and a click
 * to a click count; a timeout also reports a failed request.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * @ClassName: OtomodInterstitialAdapter
 * @Description:otomod 插屏 adapter
 */
public class OtomodInterstitialAdapter extends AdsMogoAdapter {

	/**
	 * Set by handle from the ration key and used by showInterstitialAd to build the Otomod view.
	 */
	private String appKey = "";
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;
	/**
	 * Static and shared by all instances of this class; it is separate from the field of the same
	 * name in OtomodAdapter.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE = ADOtomodTYPE.OTOMOD_INTERSTITIAL;

	public OtomodInterstitialAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	private void sendReadyed(){
	    sendInterstitialRequestResult(true);
	}
	
	/**
	 * @Description: 添加广告显示类型
	 * @param type
	 */
	public static void setADOtomodTYPE(ADOtomodTYPE type){
		OtomodInterstitialAdapter.adOtomodAdTYPE = type;
	}
	
	public enum ADOtomodTYPE {
		OTOMOD_FULL, OTOMOD_INTERSTITIAL
	}
	
	@Override
    public void handle() {
        adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
        if (adsMogoConfigInterface == null) {
            return;
        }
        WeakReference<Activity> weakActivity = adsMogoConfigInterface
                .getActivityReference();
        if (weakActivity == null) {
            return;
        }
        // The activity is kept only locally; showInterstitialAd fetches it again from the weak
        // reference.
        Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
        if (configCenter == null) {
            return;
        }
        try {
            // Expects a JSON object with a string field appKey; a failure reports the interstitial
            // request as failed.
            appKey = new JSONObject(getRation().key).getString("appKey");
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "OtomodAdapter get key err:" + e);
            sendInterstitialRequestResult(false);
            return;
        }
        // Readiness is reported without any network request; for other ad types handle reports
        // nothing.
        if (configCenter.getAdType()== 128) {
                sendReadyed();
        }
    }

	public class OtomodAdListenerImpl implements O2OAdListener{

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			if (configCenter.getAdType()==128) {
			    sendInterstitialRequestResult(false);
			}
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if (configCenter.getAdType() == 128) {
			    sendInterstitialShowSucceed();
			}
		}

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", "otomod onClick");
			// Counts the click whatever the ad type, unlike the other callbacks, which act only
			// for type 128.
			sendInterstitialClickCount();
		}

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");
			if (configCenter.getAdType()==128) {
                sendInterstitialCloseed(false);
            }
		}
		
	}
	
	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public Ration click() {
		return null;
	}
	
	@Override
	public void showInterstitialAd() {
        // Reads the activity again from the config interface that handle stored, and returns
        // before calling super if the activity is gone or finishing.
        WeakReference<Activity> weakActivity = adsMogoConfigInterface.getActivityReference();
        if (weakActivity == null) {
            return;
        }
        Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
		super.showInterstitialAd();
		try {
			// Falls back to the normal timer if starting the full-screen timer throws.
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}
		AdView adView = null;
		if (adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_INTERSTITIAL) {
			adView = AdView.createPopup(activity, appKey);
		} else if (adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_FULL) {
			adView = AdView.createFullScreen(activity, appKey);
		}
		if (adView != null) {
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		}
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Otomod Time out");
		// A timeout reports the interstitial request as failed.
		sendInterstitialRequestResult(false);
	}
}
