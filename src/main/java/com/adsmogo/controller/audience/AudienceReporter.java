/*
 * Builds and sends one audience report: device, app, network and location details taken from the
 * hosting activity and the shared AdsMogoConfigCenter, packed into a GET query on a randomly
 * chosen third-level domain. sendAudience is the entry point. When the current config has location
 * switched on, it first calls startLocationAndGeocode. That method takes the last known GPS or
 * network fix, stores it in the config center and reverse-geocodes it over HTTP, so the two parse
 * helpers can store a country code and a "province,city" name there. sendAudience then reads those
 * values back from the config center when it fills the URL.
 */
package com.adsmogo.controller.audience;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceReporter {

    private AdsMogoConfigInterface configInterface;

    public AudienceReporter(AdsMogoConfigInterface configInterface){
        super();
        this.configInterface = configInterface;
        
    }

    /**
     * Reads only the first geocode result. It keeps the long_name of components whose first type
     * is locality (city) or administrative_area_level_1 (province), and a later match overwrites
     * an earlier one. Example: a component with types [administrative_area_level_1, ...] and
     * long_name Guangdong, plus one with types [locality, ...] and long_name Shenzhen, gives
     * "Guangdong,Shenzhen". If either part is missing, the results array is empty
     * (getJSONObject(0) throws), or the JSON is invalid, the result is an empty string.
     */
    private  String parseCity(String cityJsonString) {
        String city = "";
        String province = "";
        try {
            JSONObject json = new JSONObject(cityJsonString);
            JSONArray results = json.getJSONArray("results");
            JSONObject zero = results.getJSONObject(0);
            JSONArray components = zero.getJSONArray("address_components");
            for (int i=0; i<components.length(); ++i) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                String typeName = types.getString(0);
                if (typeName.equals("locality")) {
                    city = component.getString("long_name");
                }
                else if (typeName.equals("administrative_area_level_1")) {
                    province = component.getString("long_name");
                }
            }
        } catch (JSONException e) {
            /* if city json is invalid, just return an empty string */
            L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
            return "";
        }
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
            return "";
        }
        return province + "," + city;
    }
    
    /**
     * Takes the short_name of the last component in the first result whose second type is
     * political, then lowercases it. Example: types [country, political] with short_name CN gives
     * "cn". The length check skips components that have a single type, so getString(1) is never
     * out of range.
     */
    private  String parseCountryCode(String jsonString) {
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray results = json.getJSONArray("results");
            JSONObject zero = results.getJSONObject(0);
            JSONArray components = zero.getJSONArray("address_components");
            for (int i=0; i<components.length(); ++i) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                if (types.length() > 1 && types.getString(1).equals("political")) {
                    result = component.getString("short_name");
                }
            }
        } catch (JSONException e) {
            /* if city json is invalid, just return an empty string */
            L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
            return "";
        }
        
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result.toLowerCase();
    }


    public final void sendAudience() {
        L.d_developer("AdsMOGO SDK", "sendAudiance start");
        // 当adsMogoConfigInterface为空 终止方法
        if (configInterface == null) {
            L.i("AdsMOGO SDK", "AdsMogoAudiance sendAudiance adsMogoConfigInterface is null");
            return;
        }
        // 当configCenter为空 终止方法
        AdsMogoConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
        if (configCenter==null) {
            L.e("AdsMOGO SDK", "configCenter is null");
            return;
        }
        WeakReference<Activity> activityReference = configInterface
                .getActivityReference();
        if (activityReference==null) {
            return;
        }
        // 当activity为空 终止方法
        Activity activity = activityReference.get();
        if (activity==null) {
            return;
        }
        // 获取conciguration id
        String appid = configCenter.getAppid();
        // 判断是否发送audience（为0时不发送）
        int sendFlag = AdsMogoUtilTool.getAudienceSendFlag(activity, appid);
        // 判断是否开启location service
        boolean isOpenLocationService = configCenter.adsMogoConfigDataList.getCurConfigData()
                .getExtra().locationOn == 1;
        if (isOpenLocationService) {
            startLocationAndGeocode();
        }
        // 随机获取第三域名
        int mount = Math.abs(new Random().nextInt())
                % AdsMogoRequestDomain.getThirdDomains().size();
        String thirdDomain = AdsMogoRequestDomain.getThirdDomains().get(mount);

        String deviceID = GetUserInfo.getDeviceID(activity);
        String packName = GetUserInfo.getPackageName(activity);
        String versionName = GetUserInfo.getVersionName(activity);
        String versionCode = GetUserInfo.getVersionCode(activity) + "";
        String networkType = GetUserInfo.getNetworkType(activity);
        String operator = GetUserInfo.getOperators(activity);
        String osVersion = Build.VERSION.RELEASE;
        String dn = Build.MODEL;
        // Only osVersion, dn and later ct are URL-encoded. The other values go into the query
        // exactly as returned.
        osVersion = URLEncoder.encode(osVersion);
        dn = URLEncoder.encode(dn);
        String screenSize = GetUserInfo.getScreenSize(activity);
        String cpuInfo = GetUserInfo.getCpuInfo();
        String ra = GetUserInfo.getMemoryInfo(activity);
        String cn = configCenter.getCountryCode();
        // 获取城市
        String ct = configCenter.getCityName() == null ? "" : configCenter.getCityName();
        // The geocoder gives "province,city" in the local language, so it is encoded like dn.
        ct = URLEncoder.encode(ct);
        // 获取经纬度
        String ll = configCenter.getLatitudeAndlongitude() == null ? "" : configCenter
                .getLatitudeAndlongitude();

        // The template has seventeen %s slots. si=%s%s joins screenSize and cpuInfo into one
        // parameter, so the format arguments below must keep exactly this order.
        String url = "http://cfg." + AdsMogoRequestDomain.getSecondDomain() + thirdDomain
                + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s"
                + "&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";
	    // 发送请求
        if(sendFlag != 0) {
            // The URL is filled only inside this branch. When sendFlag is 0, no request is made,
            // even though the location lookup above has already run.
            url = String.format(url, appid, deviceID, "1.5.2", packName,
                    versionName, versionCode, networkType, operator, osVersion, dn, screenSize,
                    cpuInfo, ra, cn, ct, ll, sendFlag);
            AdsMogoNetWorkHelper bodyGenerator = new AdsMogoNetWorkHelper();
            L.d("AdsMOGO SDK", url);
            // The returned status code is only logged. Nothing here retries or acts on it.
            int responseCode = bodyGenerator.getStatusCodeByGetType(url);
            L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->" + responseCode);
        } else {
            L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");
        }
            
    }

    private void startLocationAndGeocode() {
        try {
            // The same guard chain as in sendAudience is repeated because this method reads the
            // interface itself instead of receiving the activity and config center as arguments.
            if (configInterface == null) {
                L.i("AdsMOGO SDK",
                        "AdsMogoConfigServiceSource  startLocationAndGeocode adsMogoConfigInterface is null");
                return;
            }
            AdsMogoConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
            if (configCenter == null) {
                L.e("AdsMOGO SDK", "configCenter is null");
                return;
            }
            WeakReference<Activity> activityReference = configInterface
                    .getActivityReference();
            if (activityReference == null) {
                return;
            }
            Activity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            LocationManager locationManager = (LocationManager) activity
                    .getSystemService(Context.LOCATION_SERVICE);
            // A cached GPS fix is preferred and the network provider's cached fix is the fallback.
            // Neither call asks for a fresh location, so a device with no cached fix stops here.
            Location location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null)
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location == null) {
                L.w("AdsMOGO SDK", "location is null");
                return;
            }

            // Formatted as "lat,lng" from the raw doubles. This same string is stored and placed
            // in the geocode query.
            String latitudeAndlongitude = location.getLatitude() + ","
                    + location.getLongitude();
            L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->" + latitudeAndlongitude);
            // The coordinates are stored before geocoding, so the report still carries them if the
            // HTTP lookup or parsing fails.
            configCenter.setLatitudeAndlongitude(latitudeAndlongitude);

            String cityJsonUrl = "http://maps.google.com/maps/api/geocode/json?latlng="
                    + latitudeAndlongitude + "&sensor=false&language=zh-cn";
            AdsMogoNetWorkHelper bodyGenerator = new AdsMogoNetWorkHelper();
            String cityJsonString = bodyGenerator.getContentByGetType(cityJsonUrl);
            if (TextUtils.isEmpty(cityJsonString)) {
                L.e("AdsMOGO SDK", "adsmogo geocode fail");
                return;
            }
            // The variable is reused for both parsed values. Each value is stored only when
            // non-empty, so a failed parse keeps the previously stored value.
            String city = parseCountryCode(cityJsonString);
            if(!TextUtils.isEmpty(city)) {
                configCenter.setCountryCode(city);
            }
            city = parseCity(cityJsonString);
            if(!TextUtils.isEmpty(city)) {
                configCenter.setCityName(city);
            }
        } catch (Exception e) {
            // The broad catch also covers a SecurityException from getLastKnownLocation when
            // location permission is missing, as well as network errors. sendAudience then
            // continues with the stored values.
            L.w("AdsMOGO SDK", "startLocationAndGeocode is Exception", e);
        }
    }

}
