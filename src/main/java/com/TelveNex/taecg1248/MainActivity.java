/*
 * Extends the Unity player activity with public methods that create and control one AdsMogo banner
 * and the shared default AdsMogo interstitial. Most SDK callbacks are logged and passed on to
 * Unity with UnitySendMessage, always to the object named by mDefaultCamera and always with an
 * empty payload. onCreate stores the activity in mContext, and the methods that touch views cast
 * it back to Activity to run their work through runOnUiThread, so none of them may be called
 * before onCreate. The banner lives in the single field adsmogoView, which addBannerAd sets once;
 * the banner control methods do nothing while it is null. The interstitial show, refresh, cancel
 * and change methods act only when the manager reports a default instance, which
 * initInterstitialAd sets up.
 */
package com.TelveNex.taecg1248;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{

	/**
	 * Log tag used by every Log.i call in this class.
	 */
	private String mTag = "AdsMogoU3dDemo";
	/**
	 * Name of the Unity object that every UnitySendMessage call here targets.
	 */
	private String mDefaultCamera = "Main Camera";
	/**
	 * The single banner view. It is null until the UI-thread runnable in addBannerAd builds it,
	 * and this class never sets it back to null.
	 */
	private AdsMogoLayout adsmogoView;
	/**
	 * Holds this activity once onCreate has run; a method that casts it and calls runOnUiThread
	 * before then throws NullPointerException.
	 */
	private Context mContext = null;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		mContext = this;
	}  
	
	// ******************************** 开关区域 ********************************
	
	/**
	 * 打开 Log
	 */
	public void openAdsMogoLog(){
		// Writes a static field of the SDK's L class, so the setting is shared by every user of
		// that class in the process.
		L.debug = true;
	}
	
	/**
	 * 关闭Log
	 */
	public void closeAdsMogoLog(){
		L.debug = false;
	}
	
	/**
	 * 关闭mogo sdk 下载的时候是否显示对话框
	 */
	public void closeMogoDownloadShowDialog(){
	    // Runs on the calling thread and does nothing until the runnable from addBannerAd has
	    // built the banner, so a call made right after addBannerAd may have no effect.
	    if (adsmogoView != null) {
	        adsmogoView.downloadIsShowDialog = false;
        }
	}
	
	/**
	 * 开启 mogo sdk 下载的时候是否显示对话框
	 */
	public void showMogoDownloadShowDialog(){
	    // Same guard and timing as closeMogoDownloadShowDialog: the call is ignored until the
	    // banner exists.
	    if (adsmogoView != null) {
	        adsmogoView.downloadIsShowDialog = true;
        }
	}
	
	/**
	 * 显示adsmogo.
	 */
    public void setMogoVisibility(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The null check runs on the UI thread, after any addBannerAd runnable posted
                // earlier, so a banner requested just before this call is already in place here.
                if (adsmogoView != null) {
                    adsmogoView.setVisibility(AdsMogoLayout.VISIBLE);
                }
            }
        });
    }
	
	/**
	 * 隐藏adsmogo.
	 */
    public void setMogoVisibilityGone(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (adsmogoView != null) {
                    adsmogoView.setVisibility(AdsMogoLayout.GONE);
                }
            }
        });
    }

	/**
	 * 刷新横幅广告.
	 */
    public void refreshAdsmogoView(){
        // Unlike the visibility methods, this calls refreshAd on the caller's thread.
        if (adsmogoView != null) {
            adsmogoView.refreshAd();
        }
    }
	
	/**
	 * 如果已经没有广告需要显示了， 可以调用以下方法来停止adsmogoView的后台进程,
	 * 切换广告界面请勿使用。
	 */
    public void mogoClearThread(){
        // Stops only this banner's background work; adsmogoView stays set, so addBannerAd will
        // still refuse to build a new banner afterwards.
        if (adsmogoView != null) {
            adsmogoView.clearThread();
        }
    }
	
	/**
	 * 如果已经没有广告需要显示了， 可以调用以下方法来停止全部 adsmogoView的后台进程,
	 * 除非退出程序调用，否则请勿调用，
	 */
    public void mogoClear(){
        // Static call that does not depend on adsmogoView; it runs even if no banner was created
        // and leaves the field unchanged.
        AdsMogoLayout.clear();
    }

	/**
	 * 添加横幅广告，isTop 为 "isTop" 时显示在顶部，否则显示在底部。
	 */
	public void addBannerAd(final String mogoId, final String isTop)
	{
	    // Only one banner is ever created. Later calls return at once, or when their runnable finds
	    // the banner built, even with a different mogoId or position, until adsmogoView is cleared.
	    if (adsmogoView != null) {
            return;
        }
	    ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Second check on the UI thread: two calls made before either runnable runs both
                // pass the outer check, and this check keeps the second one from adding another
                // banner.
                if (adsmogoView != null) {
                    return;
                }
                adsmogoView = new AdsMogoLayout((Activity)mContext, mogoId);
                adsmogoView.setAdsMogoListener(new AdsMogoListener(){

                    @Override
                    public Class getCustomEvemtPlatformAdapterClass(
                            AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
                        Log.i(mTag, "getCustomEvemtPlatformAdapterClass");
                        // Returns null, so no custom-event adapter class is given to the SDK;
                        // Unity only receives a notice.
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogogetCustomEvemtPlatformAdapterClass", "");
                        return null;
                    }

                    @Override
                    public void onClickAd(String arg0) {
                        Log.i(mTag, "onClickAd : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoClickAd", "");
                    }

                    @Override
                    public boolean onCloseAd() {
                        Log.i(mTag, "onCloseAd");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoCloseAd", "");
                        // Always returns false, since UnitySendMessage returns nothing and Unity
                        // cannot change this result.
                        return false;
                    }

                    @Override
                    public void onCloseMogoDialog() {
                        Log.i(mTag, "onCloseMogoDialog");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoCloseMogoDialog", "");
                    }

                    @Override
                    public void onFailedReceiveAd() {
                        Log.i(mTag, "onFailedReceiveAd");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoFailedReceiveAd", "");
                    }

                    @Override
                    public void onInitFinish() {
                    }

                    @Override
                    public void onRealClickAd() {
                        Log.i(mTag, "onRealClickAd");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoRealClickAd", "");
                    }

                    @Override
                    public void onReceiveAd(ViewGroup arg0, String adNetwork) {
                        Log.i(mTag, "onReceiveAd : " + adNetwork);
                        // Only the event name reaches Unity; the ad network name is logged and the
                        // view is dropped.
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoReceiveAd", "");
                    }

                    @Override
                    public void onRequestAd(String arg0) {
                        Log.i(mTag, "onRequestAd : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogoRequestAd", "");
                    }
                });
                // A full-size container lets the RelativeLayout rules pin the banner.
                // addContentView adds it on top of the existing Unity view rather than replacing
                // it.
                RelativeLayout AdContentView =new RelativeLayout(mContext);
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Case-sensitive exact match: only "isTop" puts the banner at the top, while
                // "top", "ISTOP" or any other text puts it at the bottom. A null isTop throws
                // NullPointerException on the UI thread.
                if (isTop.equals("isTop")){
                    layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }else{
                    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                adsmogoView.setLayoutParams(layout);
                AdContentView.addView(adsmogoView);
                addContentView(AdContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
        });
        
	}
	
    
    /**
     * 插屏广告.
     */
    public void initInterstitialAd(final String mogoId){
	    ((Activity)mContext).runOnUiThread(new Runnable(){
            // Order matters: the static defaults (manual refresh, the key from mogoId, the
            // activity) are set before initDefaultInterstitial is called, and the listener is
            // attached only after defaultInterstitial can be fetched. Each call repeats the whole
            // setup and installs a new listener.
            @Override
            public void run() {
        	    //设置初始化方式为手动初始化.
        	    AdsMogoInterstitialManager.setDefaultInitManualRefresh(true);
                //设置appkey.
                AdsMogoInterstitialManager.setDefaultInitAppKey(mogoId);
                //设置初始化Activity.
                AdsMogoInterstitialManager.setInitActivity((Activity)mContext);

                AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();

                AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity((Activity)mContext);
                
                AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(new AdsMogoInterstitialListener(){

                    @Override
                    public Class getCustomEvemtPlatformAdapterClass(
                            AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
                        Log.i(mTag, "getCustomEvemtPlatformAdapterClass : " + adsMogoCustomEventPlatformEnum);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onAdsMogogetInterstitialCustomEvemtPlatformAdapterClass", "");
                        // Returns null, so no custom adapter class is supplied for the
                        // interstitial.
                        return null;
                    }

                    @Override
                    public void onInitFinish() {
                    }



                    @Override
                    public void onInterstitialClickAd(String arg0) {
                        Log.i(mTag, "onInterstitialClickAd : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialClickAd", "");
                    }

                    @Override
                    public boolean onInterstitialClickCloseButton() {
                        Log.i(mTag, "onInterstitialClickCloseButton");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialClickCloseButton", "");
                        // Always returns false; Unity is only notified.
                        return false;
                    }

                    @Override
                    public void onInterstitialCloseAd(boolean arg0) {
                        Log.i(mTag, "onInterstitialCloseAd : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialCloseAd", "");
                    }

                    @Override
                    public View onInterstitialGetView() {
                        Log.i(mTag, "onInterstitialGetView");
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialGetView", "");
                        // The first request creates one empty placeholder View and adds it to the
                        // activity's content. Later requests return that same view, so repeated
                        // requests do not stack up views.
                        if (mView == null) {
                            mView = new View(mContext);
                            addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        return mView;
                    }

                    @Override
                    public void onInterstitialRealClickAd(String arg0) {
                        Log.i(mTag, "onInterstitialRealClickAd : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialRealClickAd", "");
                    }

                    @Override
                    public boolean onInterstitialStaleDated(String arg0) {
                        Log.i(mTag, "onInterstitialStaleDated : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onInterstitialStaleDated", "");
                        // Always returns false, whatever Unity does with the message.
                        return false;
                    }

                    @Override
                    public void onShowInterstitialScreen(String arg0) {
                        Log.i(mTag, "onShowInterstitialScreen : " + arg0);
                        UnityPlayer.UnitySendMessage(mDefaultCamera, "onShowInterstitialScreen", "");
                    }
                });
            }
        });
    }
    /**
     * Placeholder view handed to the interstitial SDK; it is created on the first
     * onInterstitialGetView and kept afterwards.
     */
    private View mView;
    
    /**
     * 手动显示插屏广告.
     */
    public void showInterstitialAd(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
        	    // Checked on the UI thread, so the setup from an initInterstitialAd call made
        	    // earlier on any thread has already run when this check runs.
        	    if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
        		    AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
        	    }
            }
        });
    }
    
    /**
     * 刷新插屏广告.
     */
    public void refreshAd(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
        	    if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
        		    AdsMogoInterstitialManager.shareInstance().defaultInterstitial().refreshAd();
        	    }
            }
        });
    }

    /**
     * 取消插屏广告.
     */
    public void cancelInterstitialAd(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
        	    if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
        		    AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
        	    }
            }
        });
    }
    
    /**
     * 切换当前activity
     */
    public void changeCurrentActivity(){
        ((Activity)mContext).runOnUiThread(new Runnable(){
            @Override
            public void run() {
        	    if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
        		    // Passes mContext, which is always this same activity.
        		    AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity((Activity)mContext);
        	    }
            }
        });
    }
    
    /**
     * 释放所有插屏广告.
     */
    public void removeInterstitial(){
        // Runs on the calling thread, with no existence check, unlike the other interstitial
        // methods.
        AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
    }
    
	public void showAndroidLog(String data){
		Log.i(mTag, "showLog -->" + data);
	}
}
