/*
 * Shows one account's places on a map. The id, type, name and avatar come from the launching
 * intent; onCreate sets up the window, header and map, then getlocation asks the server and onNext
 * draws the answer. With type 3 the list is hidden and a refresh button reruns getlocation, so
 * every answer replaces the single marker. With any other type (2 by default) the adapter is
 * created and receives the whole answer, while the map shows only its last entry. The adapter
 * field doubles as the mode flag, staying null in type 3.
 */
package com.jalnovan.loversguard.view.sonview.location;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.AddressAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.LocationBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The places of one account: type 2 lists them all, type 3 shows the latest and asks again on refresh.
 */
public class LocationActivity extends AppCompatActivity {
    /**
     * The map of the MapView, kept so that each answer in getlocation can clear it, add a marker
     * and move the camera.
     */
    private AMap aMap;
    private AddressAdapter adapter;
    private TextView addresstext;
    /**
     * The account whose places are asked for; getlocation sends it as beinvitedUid and compares it
     * with "yanshi".
     */
    private String friendid;
    /**
     * Display mode from the intent extra: 3 shows the latest place with a refresh button, and any
     * other value (2 when the extra is absent) shows the list.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        //设置透明状态栏
        Window window = getWindow();
        // From Lollipop the content is laid out under a transparent status bar, and from M the
        // bar's icons turn dark for the light page. The second setSystemUiVisibility call repeats
        // LAYOUT_FULLSCREEN because it replaces the first flags rather than adding to them. Older
        // versions only get a translucent bar.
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
        friendid = getIntent().getStringExtra("friendid");
        type = getIntent().getIntExtra("type", 2);
        ((TextView) findViewById(R.id.nametext)).setText(getIntent().getStringExtra("name"));
        // A bundled avatar name or the demo's "xx" fails to load and shows the default avatar
        Glide.with(this).load(getIntent().getStringExtra("heardurl")).error(R.drawable.icon_headimgss).into((ImageView) findViewById(R.id.imageheard));
        MapView mMapView = findViewById(R.id.map);
        // The map view needs the activity's onCreate and saved state before getMap returns a
        // usable map.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Zoom is set only here; the camera moves in onNext change only the center, so every
        // answer keeps zoom level 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        addresstext = findViewById(R.id.addresstext);
        RecyclerView rl = findViewById(R.id.rl);
        // Type 3 never creates the adapter, so onNext's null check skips the list in this mode.
        if (type == 3) {//实时定位
            rl.setVisibility(View.GONE);
            View refresh = findViewById(R.id.refresh);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getlocation();
                }
            });
        } else {//足迹
            rl.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AddressAdapter(this);
            rl.setAdapter(adapter);
        }
        // First request for both modes; in type 3 later requests come only from the refresh
        // button.
        getlocation();
    }

    private void getlocation() {
        // A TreeMap hands the fields to maptobody in key order, whatever order they are put in.
        Map<String, String> map = new TreeMap<>();
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("beinvitedUid", friendid);
        // The demo account is asked for by the app's joinType
        if ("yanshi".equals(friendid)) {
            map.put("yanshiAppId", getString(R.string.joinType));
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), SignForInster.maptobody(map));
        // The call runs on the IO scheduler and its callbacks on the main thread, where the map,
        // the views and Toasts may be touched.
        ApiRetrofit.getInstance().getApiService().getMeLocation(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only prints the error and shows a toast; the map and
                        // list keep what they showed.
                        System.out.println(e);
                        Toast.makeText(LocationActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LocationBean response) {
                        // A code other than 1, a null list and an empty list all end here with the
                        // same toast, leaving the map and list as they were.
                        if (response.getCode() != 1 || response.getData() == null || response.getData().isEmpty()) {
                            Toast.makeText(LocationActivity.this, "暂无位置信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The last entry is the latest place
                        LocationBean.DataBean latest = response.getData().get(response.getData().size() - 1);
                        LatLng latLng = new LatLng(Double.parseDouble(latest.getLatitude()), Double.parseDouble(latest.getLongitude()));
                        // Clearing first keeps a single marker on the map when the refresh button
                        // asks again.
                        aMap.clear();
                        aMap.addMarker(new MarkerOptions().position(latLng));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        // The place name goes above its time, joined by a newline.
                        addresstext.setText(latest.getPlaceName() + "\n" + latest.getAddTime());
                        if (adapter != null) {
                            adapter.setDatas(response.getData());
                        }
                    }
                });
    }
}
