// Stand-in for AMap MyLocationStyle: the dot is not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public void myLocationType(int type) {
    }

    public void showMyLocation(boolean show) {
    }

    public void strokeColor(int color) {
    }

    public void radiusFillColor(int color) {
    }

    public void myLocationIcon(BitmapDescriptor icon) {
    }
}
