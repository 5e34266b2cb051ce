/*
 * Hosts three bottom tabs and swaps in a new fragment per click, and holds startup reporting
 * behind a privacy dialog until it is accepted. A "permissions" message, whether sticky or plain,
 * makes it save the device's last known position and address into SharedUtil. The static
 * getUserInfo chain makes two requests in sequence. It writes the profile, membership and partner
 * keys, then posts refresh tags and calls the caller back. EventBus registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.jalnovan.loversguard.view.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.entity.FirstsEvent;
import com.jalnovan.loversguard.entity.UserInfoentity;
import com.jalnovan.loversguard.entity.UserInfosentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.fragment.FriendFragment;
import com.jalnovan.loversguard.view.main.fragment.HomeFragment;
import com.jalnovan.loversguard.view.main.fragment.MyFragment;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the ids of the three tab labels; onClick walks this array to recolour them. A new
     * tab needs an entry here and a case in the switch.
     */
    private int[] rids = {R.id.tabhome, R.id.tabfriend, R.id.tabmy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        // From Lollipop on, the content draws under a transparent status bar. Older versions fall
        // back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces the flags set just above, so LAYOUT_FULLSCREEN is repeated
                // here alongside the dark status-bar icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size in pixels is stored for other screens; for example, a 1080 by 2340 display
        // gives "1080*2340" for widthheight.
        SharedUtil.putInt("dpwidth", dm.widthPixels);
        SharedUtil.putString("widthheight", dm.widthPixels + "*" + dm.heightPixels);
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
        // Calling the click handler directly selects the home tab, so start-up colours and
        // fragment come out exactly as a tap would set them.
        onClick(findViewById(R.id.tabhome));
        // Registering delivers any sticky FirstsEvent already posted, so onMsgEvent can run right
        // here during onCreate.
        EventBus.getDefault().register(this);
        // Nothing is reported before the privacy agreement is accepted.
        if (SharedUtil.getBoolean("privacy")) {
            LoginActivity.addOpenAPP("启动", this);
        } else {
            showprivacy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view matching the clicked id gets the theme colour; the others turn grey.
        for (int rid : rids) {
            ((TextView) findViewById(rid)).setTextColor(rid == v.getId() ? getResources().getColor(R.color.themeColor) : Color.parseColor("#999999"));
        }
        Fragment fragment;
        switch (v.getId()) {
            case R.id.tabfriend:
                fragment = new FriendFragment();
                break;
            case R.id.tabmy:
                fragment = new MyFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        // Because replace discards the previous fragment, every click rebuilds the tab and loses
        // its state, even a click on the tab already showing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmently, fragment).commit();
    }

    //隐私协议弹框
    private void showprivacy() {
        // Both links open WebViewActivity with "title" and "url" extras, which it reads to fill
        // its header and load the page.
        View view = View.inflate(this, R.layout.dialog_privacy, null);
        view.findViewById(R.id.userPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        // The dialog can't be cancelled, so only a button closes it. Declining finishes the
        // activity and leaves the flag unset, so the dialog appears again on the next start.
        new AlertDialog.Builder(this).setTitle("用户协议和隐私政策").setView(view).setCancelable(false)
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppContext starts the SDKs once this flag is true.
                        SharedUtil.putBoolean("privacy", true);
                        LoginActivity.addOpenAPP("启动", MainActivity.this);
                    }
                }).show();
    }

    //登录后
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstsEvent event) {
        // Removing the sticky copy stops a later registration, such as a recreated activity, from
        // receiving the same event again.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getMsg().equals("permissions")) {
            getlocation();
        }
    }

    //首页定位功能
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("permissions")) {
            getlocation();
        }
    }

    //保存最近一次的位置
    private void getlocation() {
        // Only what the current fix gives is sent with the next login, never an older place.
        SharedUtil.putString("latitude", null);
        SharedUtil.putString("longitude", null);
        SharedUtil.putString("address", null);
        // Without fine location, it requests both location permissions and returns.
        // onRequestPermissionsResult calls back here on a grant, whatever the request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            return;
        }
        if (!isLocServiceEnable(this)) {
            Toast.makeText(this, "请打开手机定位服务", Toast.LENGTH_SHORT).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The cached GPS fix is preferred, with the network fix as fallback. No fresh fix is
        // requested, so with neither cached, all three keys stay null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        SharedUtil.putString("latitude", location.getLatitude() + "");
        SharedUtil.putString("longitude", location.getLongitude() + "");
        // Without a geocoder's address line, the coordinates themselves are the place.
        SharedUtil.putString("address", location.getLatitude() + "," + location.getLongitude());
        // If the geocoder is absent, throws, or finds nothing, the coordinate string stays as the
        // address. The "city" key then keeps whatever value it had before, since it is never
        // cleared.
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    SharedUtil.putString("address", addresses.get(0).getAddressLine(0));
                    SharedUtil.putString("city", addresses.get(0).getLocality());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, decides the outcome; on a grant, getlocation
        // passes its permission check this time.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getlocation();
        } else {
            Toast.makeText(this, "请前往设置界面打开定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate; without it the destroyed activity
        // would stay subscribed to events.
        EventBus.getDefault().unregister(this);
    }

    //GPS或网络定位是否打开
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks getUserInfo, then getUserInfos, and stores what the screens read by the rules of
     * MyFragment.getusers. onOk runs once getUserInfos has answered; a getUserInfo code other
     * than 1 or a failed request never reaches it.
     */
    public static void getUserInfo(String joinType, final OnClickListeners listeners) {
        // Uses the stored userID. Results are observed on the main thread, so getusers does its
        // SharedUtil writes, event posts and callback there.
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity response) {
                        if (response.getCode() == 1) {
                            getusers(response, listeners);
                        }
                    }
                });
    }

    /**
     * This is the second step: the first response is held in the closure and written out only once
     * the raw getUserInfos string arrives. On error nothing is stored and onOk is skipped.
     */
    private static void getusers(final UserInfoentity response, final OnClickListeners listeners) {
        ApiRetrofit.getInstance().getApiService().getUserInfos(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        // Each profile field overwrites its key only when non-empty, so an empty
                        // field leaves the earlier value in place.
                        if (!TextUtils.isEmpty(response.getInfo().getNickname())) {
                            SharedUtil.putString("username", response.getInfo().getNickname());
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getHeadTmg())) {
                            SharedUtil.putString("headimgurl", response.getInfo().getHeadTmg());
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getAccount())) {
                            SharedUtil.putString("artifact", response.getInfo().getAccount());
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getPhone())) {
                            // The phone arrives Base64-encoded and is stored decoded into text
                            // with the platform default charset.
                            SharedUtil.putString("phonenumber", new String(Base64.decode(response.getInfo().getPhone().getBytes(), Base64.DEFAULT)));
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getId())) {
                            SharedUtil.putString("userIDS", response.getInfo().getId());
                        }
                        SharedUtil.putInt("memberstate", response.getInfo().getVtype());
                        // Unlike MyFragment.getusers, set anew for every account: a flag left by the
                        // previous login must not open the member features.
                        boolean ismember = false;
                        if (!TextUtils.isEmpty(response.getInfo().getDueTime())) {
                            SharedUtil.putString("membershipduetime", response.getInfo().getDueTime());
                            try {
                                // A due time later than the device clock makes ismember true. A
                                // past time, or one not in this pattern, leaves it false; a parse
                                // failure is only logged.
                                Date dueTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(response.getInfo().getDueTime());
                                ismember = dueTime.getTime() > new Date().getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        SharedUtil.putBoolean("ismember", ismember);
                        // The second answer is parsed by hand from the raw string. If its code is
                        // not 1, the invitation and partner keys keep their old values, yet the
                        // events and onOk still follow.
                        UserInfosentity userresponse = new Gson().fromJson(s, UserInfosentity.class);
                        if (userresponse.getCode() == 1) {
                            if (!TextUtils.isEmpty(userresponse.getInfo().getCode())) {
                                SharedUtil.putString("invitationcode", userresponse.getInfo().getCode());
                            }
                            if (userresponse.getInfo().getQinglvData() != null) {
                                if (!TextUtils.isEmpty(userresponse.getInfo().getQinglvData().getNickname())) {
                                    SharedUtil.putString("usernames", userresponse.getInfo().getQinglvData().getNickname());
                                }
                                SharedUtil.putString("headimgurls", userresponse.getInfo().getQinglvData().getHeadTmg());
                                SharedUtil.putString("shouhuid", userresponse.getInfo().getQinglvData().getUid());
                                // A partner whose status is the member marker sets ismember to
                                // true, overriding the due-time result written just above.
                                if ("会员".equals(userresponse.getInfo().getQinglvData().getStatus())) {
                                    SharedUtil.putBoolean("ismember", true);
                                }
                            } else {
                                // With no partner, all three partner keys are cleared so screens
                                // stop showing a former partner.
                                SharedUtil.putString("headimgurls", null);
                                SharedUtil.putString("shouhuid", null);
                                SharedUtil.putString("usernames", null);
                            }
                            // bangtime is written even when null, unlike the guarded fields above.
                            SharedUtil.putString("bangtime", userresponse.getInfo().getBangtime());
                        }
                        // These posts come after every write above, so the home and my screens,
                        // and then the caller, see the new values.
                        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                        EventBus.getDefault().post(new FirstEvent("MyFragment"));
                        listeners.onOk();
                    }
                });
    }

    /**
     * getUserInfo calls onOk at most once per call, on the main thread, and only after both
     * answers are stored.
     */
    public interface OnClickListeners {
        void onOk();
    }
}
