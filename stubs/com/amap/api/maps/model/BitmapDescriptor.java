// Stand-in for AMap BitmapDescriptor: nothing is drawn.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
