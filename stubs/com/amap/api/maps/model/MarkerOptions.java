// Stand-in for AMap MarkerOptions: keeps the position.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    /**
     * The icon is not kept, unlike AMap, which draws the marker with it.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
