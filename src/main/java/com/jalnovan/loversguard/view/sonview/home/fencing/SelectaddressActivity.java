/*
 * Lets the user pick a place from a map and hands it back to the screen that opened this one. A
 * position from the device's location fix, a tap on the map or a fetched partner location goes to
 * query, which starts an asynchronous nearby POI search and fills the list when the answer
 * arrives. Tapping a list row stores the address, latitude and longitude in the result and closes
 * the screen. The search field, checked in the search callback, lets only the newest search update
 * the list. The activity forwards its lifecycle calls to the MapView.
 */
package com.jalnovan.loversguard.view.sonview.home.fencing;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.SelectaddressAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.LocationBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the map's click listener in initMap, so onMapClick runs for each tap on the
 * map.
 */
public class SelectaddressActivity extends AppCompatActivity implements AMap.OnMapClickListener {
    private MapView mMapView;
    private AMap aMap;
    /**
     * Built in initMap and applied to the map for the location marker; it is not changed after
     * that.
     */
    MyLocationStyle myLocationStyle;
    private RecyclerView rl;
    /**
     * Spinner shown while a search runs: query shows it and hides rl, and a successful result
     * hides it and shows rl again.
     */
    private ProgressBar bufferid;
    private SelectaddressAdapter adapter;
    // The latest search: an earlier one that answers later is ignored.
    private PoiSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
        //沉浸式状态栏
        Window window = getWindow();
        // On API 21 and above the layout is drawn behind a transparent status bar. On API 23 and
        // above the second setSystemUiVisibility call replaces the first, so it repeats
        // LAYOUT_FULLSCREEN and adds dark status-bar icons. Older versions fall back to the
        // translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMapView = findViewById(R.id.map);
        // The map view gets the saved state before getMap is called, so it can restore itself
        // first.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // The listeners that initMap registers call query, which uses bufferid and rl, and those
        // two are assigned just below.
        initMap();
        bufferid=findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectaddressAdapter(this);
        rl.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectaddressAdapter.OnItemClickListener() {
            @Override
            public void onClick(PoiItem entity) {
                // The launching intent is reused as the result, so the caller's own extras come
                // back with the new ones. The address is the district name joined directly to the
                // title: adName "A" and title "B" give "AB". The placeholder row has a
                // single-space adName, so it gives " 不显示位置".
                Intent intent=getIntent();
                intent.putExtra("address",entity.getAdName()+entity.getTitle());
                intent.putExtra("Latitude",entity.getLatLonPoint().getLatitude());
                intent.putExtra("Longitude",entity.getLatLonPoint().getLongitude());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call from the activity goes on to the MapView, so the map pauses,
        // resumes, saves and releases together with the screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initMap() {
        myLocationStyle = new MyLocationStyle();
        // LOCATION_TYPE_LOCATE locates once and moves the camera to the fix.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.parseColor("#0572F8"));
        // The fill uses the stroke's blue at alpha 0x50, so the accuracy circle is see-through.
        myLocationStyle.radiusFillColor(Color.parseColor("#500572F8"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_thumbtack));//设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        // Zoom level 17 is set before any fix arrives, so the first fix shows close up.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);//放大缩小标签
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // Each location change starts a new nearby search at the fix. A failure is only logged,
        // and the previous list stays.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                try {
                    query("",location.getLatitude(),location.getLongitude());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });
        aMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->经度" + latLng.longitude + "纬度" + latLng.latitude);
        // clear removes every marker first, so only the newest tapped pin is shown. The search
        // then runs around the tapped point.
        aMap.clear();
        MarkerOptions markerOption2 = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumbtack))).position(latLng);
        aMap.addMarker(markerOption2);
        try {
            query("",latLng.latitude,latLng.longitude);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    /**
     * q is the search keyword; every caller in this class passes an empty one, so the search is
     * limited only by the circle. It asks for one page of up to 50 items within 800 m of the
     * point. The spinner stays up until an answer arrives.
     */
    private void query(String q, double latitude, double longitude) throws AMapException {
        bufferid.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        PoiSearch.Query query = new PoiSearch.Query(q, "", "");
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        //构造 PoiSearch 对象，并设置监听
        PoiSearch poiSearch = new PoiSearch(this, query);
        // search is set before the listener is attached and the search is started, so the identity
        // check in the callback always sees the newest search.
        search = poiSearch;
        //设置周边搜索的中心点以及区域
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 800));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (search != poiSearch) return;
                // poiItems is null when rCode is not the success code or result is null.
                List<PoiItem> poiItems = rCode == AMapException.CODE_AMAP_SUCCESS && result != null ? result.getPois() : null;//取得第一页的poiitem数据，页数从数字0开始
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // If the search failed or the result holds no list, the spinner stays visible and
                // the list stays hidden.
                if (poiItems != null) {
                    bufferid.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    // A placeholder row titled 不显示位置 is put first unless the first result already
                    // contains that text. For example, three results A, B, C give four rows: the
                    // placeholder, then A, B, C. An empty result list gives only the placeholder.
                    if (poiItems.isEmpty() || !poiItems.get(0).getTitle().contains("不显示位置")) {
                        PoiItem poiItem = new PoiItem("xx1", new LatLonPoint(29.560333868513766, 106.58486630968038), "不显示位置", "不显示位置");
                        poiItem.setAdName(" ");
                        poiItems.add(0, poiItem);
                    }
                    // The adapter gets this same list object, with the placeholder included.
                    adapter.setDatas(poiItems);
                    for (PoiItem item : poiItems) {
                        Log.d("print", this.getClass().getSimpleName() + ">>>>----搜索--------->" + item.getProvinceName() + "-" + item.getCityName() + "-" + item.getAdName() + "-" + item.getTitle() + "-" + item.getTel() + "-");
                    }

                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });//设置查询结果监听，要确保有监听，否则当 poi 查询有结果时不会显示结果
        poiSearch.searchPOIAsyn();//异步搜索

    }

    /**
     * Reads the partner's stored locations and searches around the latest one. It does nothing if
     * no userID is stored. The TreeMap keeps keys in alphabetical order (beinvitedUid, userToken,
     * yanshiAppId) before SignForInster.maptobody turns them into the form body sent to
     * getMeLocation.
     */
    private void getfriendloation(String beinvitedUid) {
        if (SharedUtil.getString("userID") != null) {
            Map<String, String> map = new TreeMap<String, String>(
                    new Comparator<String>() {
                        public int compare(String obj1, String obj2) {
                            return obj1.compareTo(obj2);
                        }
                    });
            map.put("userToken", SharedUtil.getString("userID"));
            // If the stored shouhuphone contains this number, the argument is ignored:
            // beinvitedUid is the fixed value "yanshi", and yanshiAppId comes from the joinType
            // string resource.
            if (SharedUtil.getString("shouhuphone").contains("13000000000")) {
                map.put("beinvitedUid", "yanshi" );
                map.put("yanshiAppId", getString(R.string.joinType));
            }else {
                map.put("beinvitedUid", beinvitedUid);

            }

            String maps = SignForInster.maptobody(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), maps);
            ApiRetrofit.getInstance().getApiService().getMeLocation(requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LocationBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A network failure starts no search, so the map and the list stay as they
                        // are.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(LocationBean friendloation) {
                            Log.d("print", friendloation.toString());
                            // When the code is 1 and data is present, the last element is treated
                            // as the newest location. It is pinned, the camera centres on it and a
                            // search runs around it.
                            if (friendloation.getCode() == 1 && friendloation.getData() != null) {
                                LocationBean.DataBean lastlocation = friendloation.getData().get(friendloation.getData().size() - 1);
                                aMap.clear();//清理所有marker
                                LatLng latLng = new LatLng(Double.parseDouble(lastlocation.getLatitude()), Double.parseDouble(lastlocation.getLongitude()));
                                MarkerOptions markerOption2 = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumbtack))).
                                        position(latLng);
                                aMap.addMarker(markerOption2);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//瞬间改变地图中心点
                                // A latitude of exactly 0, a code other than 1 or missing data all
                                // lead to a search around the fixed coordinates below instead.
                                if (latLng.latitude != 0) {
                                    try {
                                        query("", latLng.latitude, latLng.longitude);
                                    } catch (AMapException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        query("", 29.560333868513766, 106.58486630968038);
                                    } catch (AMapException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    query("", 29.560333868513766, 106.58486630968038);
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
        }
    }

}
