/*
 * Connects the ShareSDK one-key share UI to a plugin share interface. Construction initialises
 * ShareSDK through PluginWrapper.runOnMainThread and records the instance in a static field. share
 * posts a Runnable that checks a string table of share fields, fills an OnekeyShare with them and
 * shows it; each outcome goes to ShareWrapper.onShareResult. Every result callback passes the
 * static instance, so results are attributed to the most recently constructed object.
 */
package com.elravik.framework;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Hashtable;

public class ShareShareSDK implements InterfaceShare 
{

    private static ShareShareSDK mshare = null;
    private static final String PLUGIN_VER = "2.0.1_2.3.7";

    private Context context;

	private static boolean isDebug = false;
    
    public ShareShareSDK(Context context) 
    {
        this.context = context;
        // Set before initialisation so callbacks can refer to this instance. A later construction
        // replaces it for any share whose callback has not yet fired.
        ShareShareSDK.mshare = this;
        Hashtable<String, String> devInfo = Wrapper.getDeveloperInfo();
        this.configDeveloperInfo(devInfo);
    }

    private void configDeveloperInfo(final Hashtable<String, String> cpInfo)
    {
        PluginWrapper.runOnMainThread(new Runnable() 
        {

            @Override
            public void run() 
            {
                // initSDK is called inside the posted Runnable rather than directly in the
                // constructor, using the context stored just before.
                ShareSDK.initSDK(ShareShareSDK.this.context);
            }
        });
    }

    @Override
    public void share(final Hashtable<String, String> cpInfo) 
    {
        PluginWrapper.runOnMainThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                // Validation runs inside the Runnable, so missing input is reported through
                // onShareResult with code 1 instead of being thrown to the caller.
                if(cpInfo == null)
                {
                    ShareWrapper.onShareResult(mshare, 1, "the info of sharing is null");
                    return;
                }
                
                // title, titleUrl, site and siteUrl are required. Every other key is optional and
                // is applied only when present.
                if (!cpInfo.containsKey("title") ||
                  !cpInfo.containsKey("titleUrl") || 
                  !cpInfo.containsKey("site") || 
                  !cpInfo.containsKey("siteUrl")) 
                {
                    ShareWrapper.onShareResult(mshare, 1, "the info of sharing is not complete");
                    return;
                }
                
                OnekeyShare oks = new OnekeyShare();
                
                oks.setTitle(cpInfo.get("title"));
                oks.setTitleUrl(cpInfo.get("titleUrl"));
                oks.setSite(cpInfo.get("site"));
                oks.setSiteUrl(cpInfo.get("siteUrl"));
                
                if (cpInfo.containsKey("imagePath"))
                	oks.setImagePath(cpInfo.get("imagePath"));
                
                if (cpInfo.containsKey("imageUrl"))
                	oks.setImageUrl(cpInfo.get("imageUrl"));
                
                if (cpInfo.containsKey("text"))
                    oks.setText(cpInfo.get("text"));
                
                if (cpInfo.containsKey("comment"))
                    oks.setComment(cpInfo.get("comment"));
                
                // 启用通知栏通知
                if (cpInfo.containsKey("notifyIcon") && cpInfo.containsKey("notifyTitle"))
                {
                    // notifyIcon must be a decimal integer string. A non-numeric value throws
                    // NumberFormatException inside the Runnable before the dialog is shown. Both
                    // notifyIcon and notifyTitle are needed to enable the notification.
                    int icon = Integer.parseInt(cpInfo.get("notifyIcon"));
                    String notifyTitle = cpInfo.get("notifyTitle");
                    oks.setNotification(icon, notifyTitle);
                }
                
                // 启用对话框模式
                if (cpInfo.containsKey("dialogMode") && 
                    "true".equals(cpInfo.get("dialogMode"))) 
                {
                    oks.setDialogMode();
                }
                
                // 设置纬度
                if (cpInfo.containsKey("latitude"))
                {
                	// Parsed as float, so a value like "22.543096" keeps only about seven
                	// significant digits. A non-numeric value throws just as notifyIcon does.
                	oks.setLatitude(Float.parseFloat(cpInfo.get("latitude")));
                }
                
                // 设置经度
                if (cpInfo.containsKey("longitude"))
                {
                	oks.setLongitude(Float.parseFloat(cpInfo.get("longitude")));
                }
                
                // Silent mode is switched off explicitly, so the share editing UI is shown rather
                // than sharing directly.
                oks.setSilent(false);
                // 分享结果：0 成功，1 失败，2 取消
                oks.setCallback(new PlatformActionListener() {
                    
                    @Override
					public void onError(Platform platform, int i, Throwable throwable) {
                        // The failure message comes from the throwable and is passed through
                        // unchanged.
                        ShareWrapper.onShareResult(mshare, 1, throwable.getMessage());
					}

                    @Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The platform's response map is flattened with toString to form the
                        // success message.
                        ShareWrapper.onShareResult(mshare, 0, hashMap.toString());
					}

                    @Override
					public void onCancel(Platform platform, int i) {

                        // A cancel always reports an empty message.
                        ShareWrapper.onShareResult(mshare, 2, "");
					}
				});
                
                oks.show(context);                    
            }
        });

    }
    

    @Override
    public void setDebugMode(boolean bDebug)
    {
        isDebug = bDebug;
    }

    @Override
    public String getSDKVersion()
    {
    	return ShareSDK.getSDKVersionName();
    }

	@Override
	public String getPluginVersion() {
		// A fixed plugin version string, reported separately from the ShareSDK library version
		// that getSDKVersion returns.
		return PLUGIN_VER;
	}
}
