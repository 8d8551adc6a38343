// Stand-in for the AdsMogo ad SDK's interstitial. The SDK's ad server is not served here: a request
// with an app key makes a plain placeholder ad ready, one with an empty key leaves none.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.util.L;

public class AdsMogoInterstitial {

    private static final String NETWORK = "AdsMogo";

    private final String appKey;
    private Activity activity;
    private AdsMogoInterstitialListener listener;
    private boolean ready;
    private Dialog dialog;

    AdsMogoInterstitial(Activity activity, String appKey, boolean manualRefresh) {
        this.activity = activity;
        this.appKey = appKey;
        if (!manualRefresh) {
            refreshAd();
        }
    }

    public void changeCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        this.listener = listener;
    }

    public void refreshAd() {
        L.d("AdsMOGO SDK", "interstitial request, appKey " + appKey);
        ready = !TextUtils.isEmpty(appKey);
    }

    public void interstitialShow(boolean isWait) {
        if (!ready) {
            refreshAd();
        }
        if (!ready || dialog != null) {
            return;
        }
        listener.onInterstitialGetView();
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFFEF6C00);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialClickAd(NETWORK);
                listener.onInterstitialRealClickAd(NETWORK);
            }
        });
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listener.onInterstitialClickCloseButton()) {
                    close(true);
                }
            }
        });
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        content.addView(close);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        listener.onShowInterstitialScreen(NETWORK);
    }

    public void interstitialCancel() {
        if (dialog != null) {
            close(false);
        }
    }

    /** Closes the shown ad; closedByUser tells the close button from the app's cancel. */
    private void close(boolean closedByUser) {
        dialog.dismiss();
        dialog = null;
        ready = false;
        listener.onInterstitialCloseAd(closedByUser);
    }
}
