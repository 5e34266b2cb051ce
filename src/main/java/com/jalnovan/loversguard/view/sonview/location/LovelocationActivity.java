/*
 * Shows the bound partner and the user together on a map, with the distance between them. onCreate
 * prepares the window and map and calls getlocation once. The request asks for the account stored
 * under shouhuid; onNext marks its last place and centers on it, then marks the user's own place
 * from the stored latitude and longitude and writes the distance. When either side has no place
 * the screen says so, and the map shows at most the partner.
 */
package com.jalnovan.loversguard.view.sonview.location;

import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.LocationBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 爱的坐标：自己和对方的位置，以及两人相距多远
 */
public class LovelocationActivity extends AppCompatActivity {
    /**
     * Filled only by onNext and never cleared, since getlocation runs only from onCreate.
     */
    private AMap aMap;
    private TextView distancetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lovelocation);
        //设置透明状态栏
        Window window = getWindow();
        // Content is laid out under a transparent status bar from Lollipop, with dark icons from
        // M; the second flag call repeats LAYOUT_FULLSCREEN because it replaces the first. Older
        // versions get a translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        distancetext = findViewById(R.id.distancetext);
        MapView mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Zoom 12 frames a wider area than the single-place screen, and the camera moves in onNext
        // change only the center.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        getlocation();
    }

    private void getlocation() {
        Map<String, String> map = new TreeMap<>();
        map.put("userToken", SharedUtil.getString("userID"));
        // The partner is the account stored under shouhuid rather than an intent extra, so this
        // screen follows whatever binding is stored.
        map.put("beinvitedUid", SharedUtil.getString("shouhuid"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), SignForInster.maptobody(map));
        ApiRetrofit.getInstance().getApiService().getMeLocation(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LovelocationActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LocationBean response) {
                        // Any code other than 1, or a null or empty list, stops before a marker is
                        // added and leaves the distance text as the layout set it.
                        if (response.getCode() != 1 || response.getData() == null || response.getData().isEmpty()) {
                            Toast.makeText(LovelocationActivity.this, "暂无对方位置信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LocationBean.DataBean latest = response.getData().get(response.getData().size() - 1);
                        LatLng love = new LatLng(Double.parseDouble(latest.getLatitude()), Double.parseDouble(latest.getLongitude()));
                        aMap.addMarker(new MarkerOptions().position(love));
                        // The camera centers on the partner, not on the user.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(love));
                        // The user's own place is the one stored at the last location fix
                        if (SharedUtil.getString("latitude") == null || SharedUtil.getString("longitude") == null) {
                            distancetext.setText("暂无您的位置信息");
                            return;
                        }
                        LatLng me = new LatLng(Double.parseDouble(SharedUtil.getString("latitude")), Double.parseDouble(SharedUtil.getString("longitude")));
                        aMap.addMarker(new MarkerOptions().position(me));
                        float[] distance = new float[1];
                        // distanceBetween writes the approximate distance in meters into
                        // distance[0].
                        Location.distanceBetween(me.latitude, me.longitude, love.latitude, love.longitude, distance);
                        // Below 1000 m the meters are truncated to an int, so 999.9 shows 相距999米.
                        // From 1000 m on, kilometers are shown with one decimal, so 2345.6 becomes
                        // 相距2.3公里.
                        distancetext.setText(distance[0] < 1000 ? "相距" + (int) distance[0] + "米" : String.format("相距%.1f公里", distance[0] / 1000));
                    }
                });
    }
}
