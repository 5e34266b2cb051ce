// Stand-in for AMap: keeps markers and camera; the my-location layer reports the platform
// LocationManager's last known location. Taps are not simulated.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * These public fields are not part of AMap, which gives markers and camera only through its
     * methods.
     */
    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng target;
    public float zoom = 10;
    private OnMyLocationChangeListener locationListener;
    private boolean myLocation;
    private final Context context;
    private final UiSettings uiSettings = new UiSettings();

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Any positive zoom is kept as given, with no clamping to AMap's zoom range.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom > 0) zoom = update.zoom;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListener = listener;
    }

    // Reported after the caller's current work, as the real layer answers later.
    public void setMyLocationEnabled(boolean enabled) {
        myLocation = enabled;
        if (!enabled) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!myLocation) return;
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                try {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && locationListener != null) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                        locationListener.onMyLocationChange(location);
                        return;
                    }
                } catch (SecurityException e) {
                    return;
                }
            }
        });
    }
}
