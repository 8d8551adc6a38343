// Stand-in for the Otomod ad SDK's ad view. Its ad server is not served here: a request with an
// app key shows a plain placeholder ad, one with an empty key fails.
package com.otomod.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.otomod.ad.listener.O2OAdListener;

public class AdView {

    private static final int BANNER = 0, POPUP = 1, FULL_SCREEN = 2, OPEN_SCREEN = 3;
    /** The banner's height in dp for the size codes 1 to 4. */
    private static final int[] BANNER_HEIGHTS = {50, 60, 90, 250};

    private final Activity activity;
    private final int kind;
    private final String appKey;
    private ViewGroup container;
    private int size;
    private boolean carousel;
    private O2OAdListener listener;

    private AdView(Activity activity, int kind, String appKey) {
        this.activity = activity;
        this.kind = kind;
        this.appKey = appKey;
    }

    public static AdView createBanner(Activity activity, ViewGroup container, int size, String appKey) {
        AdView adView = new AdView(activity, BANNER, appKey);
        adView.container = container;
        adView.size = size;
        return adView;
    }

    public static AdView createPopup(Activity activity, String appKey) {
        return new AdView(activity, POPUP, appKey);
    }

    public static AdView createFullScreen(Activity activity, String appKey) {
        return new AdView(activity, FULL_SCREEN, appKey);
    }

    public static AdView createOpenScreen(Activity activity, String appKey) {
        return new AdView(activity, OPEN_SCREEN, appKey);
    }

    public void isCraousel(boolean carousel) {
        this.carousel = carousel;
    }

    public void setAdListener(O2OAdListener listener) {
        this.listener = listener;
    }

    public void request() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        });
    }

    private void answer() {
        Log.i("Otomod", "request kind " + kind + ", size " + size + ", carousel " + carousel + ", appKey " + appKey);
        if (TextUtils.isEmpty(appKey)) {
            listener.onAdFailed();
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        if (kind == BANNER) {
            container.addView(ad, new ViewGroup.LayoutParams((int) (320 * density),
                    (int) (BANNER_HEIGHTS[size - 1] * density)));
        } else {
            Dialog dialog = kind == POPUP ? new Dialog(activity)
                    : new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ad.setMinimumHeight((int) (250 * density));
            dialog.setContentView(ad);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onClose();
                }
            });
            dialog.show();
        }
        listener.onAdSuccess();
    }
}
