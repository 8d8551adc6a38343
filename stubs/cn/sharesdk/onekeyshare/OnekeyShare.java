// Stand-in for ShareSDK's one-key share. The share platforms are not served here: a share once
// ShareSDK is initialised completes with the fields that were set, before that it fails.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

    private static final int ACTION_SHARE = 1;

    private final HashMap<String, Object> fields = new HashMap<String, Object>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void setNotification(int icon, String title) {
        fields.put("notifyIcon", icon);
        fields.put("notifyTitle", title);
    }

    public void setDialogMode() {
        fields.put("dialogMode", true);
    }

    public void setLatitude(float latitude) {
        fields.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        fields.put("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        fields.put("silent", silent);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (!ShareSDK.isInitialised()) {
            callback.onError(null, ACTION_SHARE, new IllegalStateException("ShareSDK is not initialised"));
            return;
        }
        callback.onComplete(null, ACTION_SHARE, new HashMap<String, Object>(fields));
    }
}
