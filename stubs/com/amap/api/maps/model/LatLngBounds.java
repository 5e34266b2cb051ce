// Stand-in for AMap LatLngBounds (the code only creates a Builder).
package com.amap.api.maps.model;

public class LatLngBounds {
    public static class Builder {
    }
}
