/*
 * Connects the Otomod SDK to the AdsMogo mediation flow as either a banner or an interstitial,
 * chosen by configCenter.getAdType(): 2 means banner and 128 means interstitial. handle reads the
 * activity, the config and the appKey from the ration's JSON key. For a banner it builds a centred
 * container and requests an Otomod banner into it at once; for an interstitial the request waits
 * until showInterstitialAd. Both paths attach an OtomodAdListenerImpl, whose success and failure
 * go through sendResult. sendResult stops the timer, reports to adsMogoCoreListener, then drops
 * that listener so later results are ignored.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * @ClassName: OtomodAdapter
 * @Description:otomod adapter
 */
public class OtomodAdapter extends AdsMogoAdapter {

	/**
	 * Set by handle from the ration key and reused by showInterstitialAd.
	 */
	private String appKey = "";
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;
	/**
	 * Static, so setADOtomodTYPE changes the display style for every OtomodAdapter instance,
	 * including ones already created.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE = ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	/**
	 * Set only by handle; sendResult and showInterstitialAd do nothing while it is null or
	 * finishing.
	 */
	private Activity activity;
	/**
	 * Banner container. It stays null on the interstitial path, so results reported there carry a
	 * null container.
	 */
	LinearLayout linearLayout;

	public OtomodAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	private void sendResult(boolean success, ViewGroup adContainer){
		// The timer is stopped first, even when the activity is gone and nothing is reported.
		shoutdownTimer();
		if (activity==null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(adContainer);
			} else {
				// Success is reported only for ad types 2 and 128, both with code 104; any other
				// type reports nothing but still clears the listener below.
				if (configCenter.getAdType()==2/*原公告类型*/) {
					adsMogoCoreListener.requestAdSuccess(adContainer, 104);
				} else if(configCenter.getAdType()==128){
					adsMogoCoreListener.requestAdSuccess(adContainer, 104);
				}
			}
			// Clearing the listener lets each adapter report at most one result. A timeout after a
			// success, or a late callback after a timeout, finds it null and does nothing.
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * @Description: 添加广告显示类型
	 * @param type
	 */
	public static void setADOtomodTYPE(ADOtomodTYPE type){
		OtomodAdapter.adOtomodAdTYPE = type;
	}
	
	public enum ADOtomodTYPE {
		OTOMOD_FULL, OTOMOD_INTERSTITIAL
	}
	
	@Override
	public void handle() {
		// Each early return below leaves no result reported and no timer started.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> weakActivity = adsMogoConfigInterface
				.getActivityReference();
		if (weakActivity == null) {
			return;
		}
		activity = weakActivity.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (this.configCenter == null) {
			return;
		}
		try {
			// The ration key must be a JSON object with a string field appKey; a parse error or a
			// missing field reports failure.
			appKey = new JSONObject(getRation().key).getString("appKey");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "OtomodAdapter get key err:" + e);
			sendResult(false, null);
			return;
		}

		// Banner path only; for type 128 handle stops here and the request waits for
		// showInterstitialAd.
		if (this.configCenter.getAdType()==2/*原公告类型*/) {
			startTimer();

			linearLayout = new LinearLayout(activity);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams configLayout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			configLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			adsMogoConfigInterface.addMogoView(linearLayout, configLayout);
			
			// 将配置中的尺寸映射为 otomod 的横幅尺寸
			int otomodAdSize = 4;
			// Config sizes 0 to 3 map to Otomod sizes 1 to 4, so config 2 becomes 3; any other
			// value keeps the default of 4.
			if(this.configCenter.getAdSize()==0){
				otomodAdSize = 1;
			}else if(this.configCenter.getAdSize()==1){
				otomodAdSize = 2;
			}else if(this.configCenter.getAdSize()==2){
				otomodAdSize = 3;
			}else if(this.configCenter.getAdSize()==3){
				otomodAdSize = 4;
			}
			
			AdView adView = AdView.createBanner(activity, linearLayout,
					otomodAdSize, appKey);
			adView.isCraousel(false);
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		}
	}

	public class OtomodAdListenerImpl implements O2OAdListener{

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			// Interstitial failures report a null container and banner failures report the banner
			// container; other ad types report nothing.
			if (configCenter.getAdType()==128/*原插屏类型*/) {
				sendResult(false, null);
			} else if (configCenter.getAdType()==2/*原公告类型*/) {
				sendResult(false, linearLayout);
			}
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if (configCenter.getAdType() == 128/*原插屏类型*/) {
				sendResult(true, null);
			} else if (configCenter.getAdType()==2/*原公告类型*/) {
				sendResult(true, linearLayout);
			}
		}

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", "otomod onClick");
			if (configCenter==null) {
				return;
			}
			// Clicks are counted through the interstitial core for type 128 and through the banner
			// core for type 2. If the weakly held core has been collected, the click is not
			// counted.
			if (configCenter.getAdType() == 128/*原插屏类型*/) {
				AdsMogoInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
				if (interstitialCore != null) {
					interstitialCore.countClick(getRation());
				}
			} else if (configCenter.getAdType() == 2/*原公告类型*/) {
				if (adsMogoCoreReference != null) {
					AdsMogoCore adsMogoCore = adsMogoCoreReference.get();
					if (adsMogoCore != null) {
						adsMogoCore.countClick(getRation());
					}
				}
			}
		}

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");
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
		super.showInterstitialAd();
		// super.showInterstitialAd runs before this check, so it still runs when the method then
		// returns without a request.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			// Falls back to the normal timer if starting the full-screen timer throws.
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}
		AdView adView = null;
		// The static display type picks popup or full screen, and a new listener is attached to
		// each view created.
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
		// Passes linearLayout, which is null on the interstitial path.
		sendResult(false, linearLayout);
	}
}
