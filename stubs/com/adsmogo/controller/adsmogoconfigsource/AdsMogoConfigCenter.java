// Stand-in for the AdsMogo ad SDK's config center: the app's config that the SDK's core sets, and
// what the audience report learns of the device's place.
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigCenter {

    public final ConfigDataList adsMogoConfigDataList = new ConfigDataList();

    private String appid;
    private int adType;
    private int adSize;
    private String countryCode = "";
    private String cityName;
    private String latitudeAndlongitude;

    public AdsMogoConfigCenter(String appid, int adType, int adSize) {
        this.appid = appid;
        this.adType = adType;
        this.adSize = adSize;
    }

    public String getAppid() {
        return appid;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdSize() {
        return adSize;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitudeAndlongitude() {
        return latitudeAndlongitude;
    }

    public void setLatitudeAndlongitude(String latitudeAndlongitude) {
        this.latitudeAndlongitude = latitudeAndlongitude;
    }

    public static class ConfigDataList {
        private final ConfigData curConfigData = new ConfigData();

        public ConfigData getCurConfigData() {
            return curConfigData;
        }
    }

    public static class ConfigData {
        private final Extra extra = new Extra();

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra {
        /** 1 when the config asks the audience report to locate the device first. */
        public int locationOn;
    }
}
