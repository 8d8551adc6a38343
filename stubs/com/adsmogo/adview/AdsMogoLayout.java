// Stand-in for the AdsMogo ad SDK's banner view. The SDK's ad server is not served here: a request
// with an app key receives a plain placeholder banner, one with an empty key fails.
package com.adsmogo.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.L;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AdsMogoLayout extends FrameLayout {

    private static final String NETWORK = "AdsMogo";
    private static final long REFRESH_INTERVAL = 30000;
    private static final Set<AdsMogoLayout> layouts =
            Collections.newSetFromMap(new WeakHashMap<AdsMogoLayout, Boolean>());

    public boolean downloadIsShowDialog = true;

    private final String appKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdsMogoListener listener;
    private TextView banner;
    private boolean cleared;

    private final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            refreshAd();
        }
    };

    public AdsMogoLayout(Activity activity, String appKey) {
        super(activity);
        this.appKey = appKey;
        layouts.add(this);
        handler.post(requestTask);
    }

    public void setAdsMogoListener(AdsMogoListener listener) {
        this.listener = listener;
    }

    /** Requests a banner now, then again after the refresh interval unless the refreshing was cleared. */
    public void refreshAd() {
        handler.removeCallbacks(requestTask);
        L.d("AdsMOGO SDK", "banner request, appKey " + appKey);
        listener.onRequestAd(NETWORK);
        if (TextUtils.isEmpty(appKey)) {
            listener.onFailedReceiveAd();
        } else {
            showBanner();
            listener.onReceiveAd(this, NETWORK);
        }
        if (!cleared) {
            handler.postDelayed(requestTask, REFRESH_INTERVAL);
        }
    }

    private void showBanner() {
        if (banner != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        banner = new TextView(getContext());
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF1565C0);
        banner.setGravity(Gravity.CENTER);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAd(NETWORK);
                listener.onRealClickAd();
                if (downloadIsShowDialog) {
                    new AlertDialog.Builder(getContext()).setMessage("Download the advertised app?")
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    listener.onCloseMogoDialog();
                                }
                            }).show();
                }
            }
        });
        addView(banner, new LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void clearThread() {
        cleared = true;
        handler.removeCallbacks(requestTask);
    }

    public static void clear() {
        for (AdsMogoLayout layout : layouts.toArray(new AdsMogoLayout[0])) {
            layout.clearThread();
        }
    }
}
