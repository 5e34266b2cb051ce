// Stand-in for AMap services PoiItem; Gson fills it from a stub server place.
package com.amap.api.services.core;

public class PoiItem {
    private String title;
    private String adName;
    private String cityName;
    private String provinceName;
    private double latitude;
    private double longitude;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.title = title;
        latitude = point.getLatitude();
        longitude = point.getLongitude();
    }

    public String getTitle() {
        return title;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Always empty, where AMap gives the place's phone number when it has one.
     */
    public String getTel() {
        return "";
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(latitude, longitude);
    }
}
