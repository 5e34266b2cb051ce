/*
 * Runs the login screen, which offers two ways to sign in, plus static helpers that report device,
 * network and usage data to the backend. The SMS path checks the phone format, requests a code and
 * starts a 60-second countdown thread. A later tap on the confirm button sends the phone and the
 * 4-digit code to the login endpoint. The one-tap path asks the JVerification SDK for a carrier
 * token and sends it to the quick-login endpoint. After a successful login, both paths store the
 * user token in SharedUtil, post a sticky FirstsEvent, call loaddata and then fetch user info
 * before they close this screen.
 */
package com.jalnovan.loversguard.view.sonview.my.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.FirstsEvent;
import com.jalnovan.loversguard.entity.Loginentity;
import com.jalnovan.loversguard.entity.Versionentity;
import com.jalnovan.loversguard.utils.AppUtils;
import com.jalnovan.loversguard.utils.OnMultiClickListener;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.main.activity.WebViewActivity;
import com.jalnovan.loversguard.view.sonview.home.Permissionutil;
import com.jalnovan.loversguard.view.sonview.my.love.BaseinformationActivity;
import com.zhihu.matisse.Devices;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Instance fields here are touched by the UI thread, the countdown thread and Rx callbacks that
 * are observed on the main thread. The static methods read only SharedUtil, Build and the Context
 * they are given, so other screens call them without an instance.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Works as the request-code button. Its selected state means an 11-character phone has been
     * entered and a code may be requested. Its text shows the seconds left during the countdown.
     */
    private TextView getcode;
    /**
     * Holds the phone text read on the latest tap of getcode or sure. Each click handler
     * overwrites it.
     */
    private String numerphone;
    private EditText phonenumber;
    private EditText code;
    private Button sure;
    private CheckBox protocol;
    /**
     * Built during activity construction on the main thread, so Runnables posted from the
     * countdown thread update getcode on the UI thread.
     */
    private Handler handler = new Handler();
    boolean loggingin = false;
    /**
     * Counts down from 60 on the countdown thread, and that thread sets it back to 60 when it
     * reaches 0. The UI reads it only through the copies posted via handler.
     */
    int seconds = 60;
    /**
     * Marked volatile because the countdown thread clears it while the main-thread click handler
     * reads it.
     */
    volatile boolean countingdown;

    /**
     * Filled once at the end of onCreate from the SDK check and read only by the loginnumber click
     * handler. No tap can arrive before onCreate returns.
     */
    private boolean verifyEnable;

    /**
     * Created on first use in showLoadingDialog and then reused, so repeated calls do not stack
     * dialogs.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Builds the screen, wires every control, and last of all checks whether one-tap verification
     * is available. The text watchers refer to getcode and sure before those fields are assigned
     * further down. This works because watchers fire only on user edits, after onCreate has
     * finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //透明状态栏
        Window window = getWindow();
        // On API 21 and up, the status bar is made transparent and content is drawn under it.
        // Older versions fall back to the translucent-status flag in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上就设置透明
            //清除FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取DecorView对象
            View decorView = window.getDecorView();
            //内容延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏图标为深色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set rather than adding to it, so
                // the fullscreen-layout flag is passed again here. Without it, the earlier call
                // would be overridden.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.userPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        protocol = findViewById(R.id.protocol);

        phonenumber = findViewById(R.id.phonenumber);
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 11 or more characters a valid number selects getcode, and an invalid one only
                // shows a toast. The else branch clears the selection once the length drops below
                // 11. For example, 13812345678 selects it, and deleting one digit deselects it.
                if (s.length() >= 11) {
                    if (isChinaMobile(phonenumber.getText().toString())) {
                        getcode.setSelected(true);
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getcode.setSelected(false);
                }
            }
        });
        code = findViewById(R.id.code);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is selected only when at least 4 code characters are entered
                // and the phone field also holds a valid number. Fewer than 4 always deselects it.
                if (s.length() >= 4) {
                    String phone = phonenumber.getText().toString();
                    if (isChinaMobile(phone)) {
                        sure.setSelected(true);
                    }
                } else {
                    sure.setSelected(false);
                }
            }
        });

        getcode = findViewById(R.id.getcode);
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                numerphone = phonenumber.getText().toString();
                // countingdown is true for the whole countdown, so taps during it do nothing: no
                // second request and no second timer thread.
                if (!countingdown) {
                    // getcode being selected is the sign that an 11-character valid entry was seen
                    // by the phone watcher. Otherwise the user is asked for an 11-digit number.
                    if (getcode.isSelected()) {
                        if (isChinaMobile(numerphone)) {
                            // Set before the request and the thread start, so a second tap on the
                            // main thread already sees the countdown running.
                            countingdown = true;
                            code.requestFocus();
                            getcode.setSelected(true);
                            getphonecode(numerphone);

                            // 60 秒倒计时，结束后恢复获取按钮
                            new Thread() {
                                public void run() {
                                    while (true) {
                                        seconds--;
                                        // A final copy is taken because seconds is decremented
                                        // again before the posted Runnable may run, and the
                                        // Runnable must show the value of this tick.
                                        final int left = seconds;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getcode.setText(left + "s");
                                            }
                                        });
                                        // On reaching 0, seconds is set back to 60 so the next
                                        // request starts a full countdown. The thread then ends,
                                        // so each tap that passes the guard starts exactly one
                                        // thread.
                                        if (seconds == 0) {
                                            seconds = 60;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getcode.setText("获取");
                                                    getcode.setSelected(true);
                                                }
                                            });
                                            countingdown = false;
                                            return;
                                        }
                                        // An interrupt is only printed, and the loop goes on to
                                        // the next tick, so the countdown cannot be stopped by
                                        // interrupting the thread.
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }.start();
                        } else {
                            Toast.makeText(LoginActivity.this, "电话号码不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "请输入11位数电话号码", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                numerphone = phonenumber.getText().toString();
                String vrfcode = code.getText().toString();
                // Checks run in order: phone format, a non-empty code, a code of exactly 4
                // characters, and then the agreement checkbox. Each failure shows its own toast,
                // and only when all pass does putphonecode run.
                if (isChinaMobile(numerphone)) {
                    if (!TextUtils.isEmpty(vrfcode)) {
                        if (vrfcode.length() == 4) {
                            if (protocol.isChecked()) {
                                putphonecode(numerphone, vrfcode);
                            } else {
                                Toast.makeText(LoginActivity.this, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "电话号码不正确", Toast.LENGTH_SHORT).show();

                }

            }
        });
        findViewById(R.id.loginnumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyEnable reflects the single check made at startup, and it is not re-checked
                // when the network changes later.
                if (verifyEnable) {
                    loginAuth(false);
                } else {
                    Toast.makeText(LoginActivity.this, "当前网络环境不支持认证", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Queries the SDK once for whether the current environment supports carrier one-tap
        // verification. The loginnumber handler relies on this result.
        verifyEnable = JVerificationInterface.checkVerifyEnable(this);

        phonenumber.requestFocus();
    }

    /**
     * Returns false for null or for any length other than 11, and otherwise matches a regex. The
     * regex wants 1, then a digit from 3 to 9, then 8 more digits. For example, 13812345678
     * passes, but 12345678901 fails because its second digit is 2.
     */
    public static boolean isChinaMobile(String mobiles) throws PatternSyntaxException {
        if (mobiles == null) {
            return false;
        }
        if (mobiles.length() != 11) {
            return false;
        }
        String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
        // The pattern is compiled anew on every call, and the phone watchers call this on every
        // edit once the input reaches 11 characters.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Sends a request for an SMS code for the given phone. The countdown has already started by
     * the time this is called, and it runs whether or not the request succeeds.
     */
    private void getphonecode(String numberphone) {

       // With Base64.DEFAULT, Android wraps lines and ends the output with a newline, so that
       // newline is part of the value sent to the server.
       String endata=Base64.encodeToString(numberphone.getBytes(), Base64.DEFAULT);

        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + endata);
        ApiRetrofit.getInstance().getApiService().getcode(getString(R.string.joinType),endata, "1")

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----验证码-------->" + e);
                Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity getcodeentity) {
                Log.d("print", getClass().getSimpleName() + ">>>>-----验证码-------->" + getcodeentity);
                // A response code of 1 is treated as success and shows nothing. Any other code
                // shows the server message, but the countdown keeps running either way.
                if (getcodeentity.getCode() != 1) {
                    Toast.makeText(LoginActivity.this, getcodeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the encoded phone, the code and a long list of device and app fields to the login
     * endpoint, and on success runs the shared post-login steps.
     */
    private void putphonecode(String phone, String verifyCode) {
        // loggingin blocks a second login request while one is in flight. It is cleared only in
        // onCompleted or onError, and one of them ends every subscription, so the guard never
        // stays set after a request finishes.
        if (loggingin) {
            return;
        }
        loggingin = true;


        String endata=Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);

        // The fields are built from SharedUtil values, the app name and version, the pseudo device
        // ID, the OS release and the network label plus the stored city. getPackageInfo is called
        // twice while the arguments are built.
        ApiRetrofit.getInstance().getApiService().login(endata, verifyCode,
                SharedUtil.getString("appStore")+getString(R.string.app_name)+getPackageInfo(LoginActivity.this).versionName,
                getPesudoUniqueID(), getString(R.string.joinType),
                "Android 版本:" + android.os.Build.VERSION.RELEASE,
                getnetwork(LoginActivity.this) + SharedUtil.getString("city"),
                SharedUtil.getString("widthheight"),getPackageInfo(LoginActivity.this).versionName,SharedUtil.getString("appStore"),
                getPesudoUniqueID(),SharedUtil.getString("appStore"),SharedUtil.getString("OAID"),SharedUtil.getString("android_id"),
                "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginentity>() {
            @Override
            public void onCompleted() {
                loggingin = false;
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                loggingin = false;
                Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Loginentity loginentity) {
                System.out.println(loginentity);
                // Code 1 means success. Code -2 is skipped without a message, and every other code
                // shows the server's msg.
                if (loginentity.getCode() == 1) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Stores the phone and the returned user token under userID. loaddata, logins
                    // and the logging helpers below read that key, so it must be written before
                    // loaddata runs.
                    SharedUtil.putString("phonenumber", phone);
                    SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("isaddlocation", true);
                    // A sticky post keeps the event for subscribers that register after this
                    // moment, such as a screen started later.
                    EventBus.getDefault().postSticky(new FirstsEvent("permissions"));

                    SharedUtil.putBoolean("showOnekeylook", true);

                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
// 隐藏软键盘
                    im.hideSoftInputFromWindow(code.getWindowToken(), 0);
                    // Reports the device data with cmd 10. This also sends the login log, because
                    // loaddata calls logins first.
                    loaddata(LoginActivity.this,10);
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {
                            // After user info arrives, a stored username that contains 绑定微信 sends
                            // the user to BaseinformationActivity first. Either way this activity
                            // finishes. The null check comes first because SharedUtil may have no
                            // username.
                            if (SharedUtil.getString("username") != null && SharedUtil.getString("username").contains("绑定微信")) {
                                startActivity(new Intent(LoginActivity.this, BaseinformationActivity.class));
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });

                } else if (loginentity.getCode() != -2) {
                    Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts the int IP from WifiInfo, which holds the lowest byte first, into dotted form. For
     * example, 0x0101A8C0 gives C0=192, A8=168, 01=1 and 01=1, so the result is 192.168.1.1. The &
     * 0xff mask removes sign bits from the shift. An address of 0 returns null.
     */
    public static String getlocalip(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        if (ipAddress == 0) return null;
        return ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));
    }

    //获取网络
    public static String getnetwork(Context context) {
        // Stays 未知 for an active network that is neither WiFi nor mobile.
        String strNetworkType = "未知";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives 断网.
        if (networkInfo == null) {
            strNetworkType = "断网";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "WIFI";
        }
        //移动数据服务环境下的网络状态
        else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The switch uses TelephonyManager's network type, but subtypeName, which comes from
            // NetworkInfo, is used only in the default case.
            int networkType = telephonyManager.getNetworkType();
            String subtypeName = networkInfo.getSubtypeName();
            switch (networkType) {
                // 联通2G
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    strNetworkType = "联通2G";
                    break;
                // 移动2G
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    strNetworkType = "移动2G";
                    break;
                // 联通3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    strNetworkType = "联通3G";
                    break;
                // 电信2G
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    strNetworkType = "电信2G";
                    break;
                // 电信3G
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    strNetworkType = "电信3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    strNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "4G";
                    break;
                // Any type not listed is labeled 3G when the subtype name is one of three 3G
                // standards, compared without regard to case. Otherwise the raw subtype name is
                // returned as the label.
                default:
                    // 中国移动
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                            // 中国联通
                            || subtypeName.equalsIgnoreCase("WCDMA")
                            // 中国电信
                            || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        strNetworkType = "3G";
                    } else {
                        strNetworkType = subtypeName;
                    }
                    break;
            }
        }
        return strNetworkType;
    }

    /**
     * Standard JVM entry point that sets version 1 and then reads it back. This calls getversion
     * twice in total, because setversion's onNext calls it again.
     */
    public static void main(String[] args) {
        setversion(1);
        getversion();
    }

    /**
     * Sends the version number, a fixed release note and the fixed value 77. This request and
     * getversion subscribe without subscribeOn or observeOn, unlike the app's other requests.
     */
    public static void setversion(int version) {
        ApiRetrofit.getInstance().getApiService().setversion("" + version, "本次更新内容 \n1、解决了一些已知bug。", "77").subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {
                System.out.println(s.toString());
                // The version is read again only after a successful set, so the printout shows
                // what the server stored.
                getversion();
            }
        });
    }

    public static void getversion() {
        ApiRetrofit.getInstance().getApiService().getversion("77").subscribe(new Subscriber<Versionentity>() {
            @Override
            public void onCompleted() {
                System.out.println("xxx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(Versionentity s) {
                System.out.println(s.toString());
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取Unique ID（设备ID）
     */
    public static String getPesudoUniqueID() {
        // Builds the ID from the stored android_id followed by 13 digits, one for each Build
        // field's length modulo 10. For example, a BRAND of google has length 6 and gives 6, and a
        // BOARD 12 characters long gives 2. If android_id is missing, Java string concatenation
        // starts the result with the text null.
        return SharedUtil.getString("android_id") + Build.BOARD.length()%10 +
                Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 +
                Build.TYPE.length()%10 + Build.USER.length()%10 ;
    }

    /**
     * Returns null on any exception. Each caller in this class reads versionName straight from the
     * result.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a spinner, installs the custom auth-page config, and only then opens the SDK login
     * page, since the config must be set before the page is shown. The result callback switches to
     * the UI thread before it touches the dialogs.
     */
    private void loginAuth(boolean isFinish) {
        showLoadingDialog("正在唤起授权页");
        setUIConfig(isFinish);

        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                Log.d("print", "[" + code + "]message=" + content + ", operator=" + operator);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // Only result code 6000 continues. The content string is then passed on as
                        // the token, and any other code just closes the spinner.
                        if (6000 == code) {
                            // showbuffer must be assigned before putphonetoken runs, because that
                            // request's onCompleted and onError both call closedialog on it.
                            showbuffer=new Showbuffer().showdialog(LoginActivity.this);
                            putphonetoken(content);
                        }
                    }
                });
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d("print", "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    /**
     * Used only by loginAuth, which calls it just before opening the auth page.
     */
    private void setUIConfig(boolean isFinish) {
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(isFinish));
    }

    /**
     * Builds the auth-page look: a pink navigation bar, the logo, the number field, the login
     * button and an unchecked privacy box that links to privacyPolicy. A centered 短信登录 text placed
     * 400dp from the top is added as a custom view.
     */
    private JVerifyUIConfig getPortraitConfig(boolean isFinish) {
        List<PrivacyBean> privacyList = new ArrayList<>();
        privacyList.add(new PrivacyBean("《隐私协议》", getString(R.string.privacyPolicy), "和"));

        TextView mTv = new TextView(this);
        // The custom view is 50dp high, converted with AppUtils.dp2px so it keeps its size on
        // every screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this, 50));
        lp.setMargins(0, AppUtils.dp2px(this, 400), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTv.setText("短信登录");
        mTv.setTextColor(Color.BLACK);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTv.setLayoutParams(lp);

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        // Colors are ARGB ints, so 0xFFFF98BE is an opaque pink used for both the nav bar and the
        // privacy page's bar.
        builder.setStatusBarColorWithNav(true)
                .setStatusBarHidden(false)
                .setNavColor(0xFFFF98BE)
                .setNavText("登录")
                .setNavTextColor(0xFFFFFFFF)
                .setNavReturnImgPath("umcsdk_return_bg")//返回按钮图标
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")//logo图标
                .setNumberColor(0xFF333333)
                .setLogBtnImgPath("umcsdk_login_btn_bg")//登录按钮背景
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setNeedCloseAnim(false)
                .setNeedStartAnim(false)
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setPrivacyWithBookTitleMark(true) //隐私条款自动添加书名号
                .setPrivacyUnderlineText(false) //条款文字不加下划线
                .setPrivacyText("我已阅读并同意", " ")//设置隐私描述,在协议前的自定义文字
                .setPrivacyNavColor(0xFFFF98BE) //设置协议界面 actionbar 背景色
                .setPrivacyVirtualButtonTransparent(true) // 协议页虚拟按键透明
                .setPrivacyStatusBarColorWithNav(true) //协议界面状态栏颜色和导航栏一致
                .setAppPrivacyColor(0xFF666666, 0xFF0086D0)//设置运营商协议文字颜色，参数为基础协议文字颜色和运营商协议文字颜色
                .setUncheckedImgPath("icon_uncheck")//未勾选时按钮样式
                .setCheckedImgPath("icon_check")//勾选时按钮样式
                .setPrivacyCheckboxSize(25)//勾选按钮的实际宽高
                .setPrivacyOffsetX(30)  //授权描述距离左边的距离
                .setPrivacyOffsetY(30)  //距离底部的距离
                .setSloganTextColor(0xFF999999)
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(230)
                .setLogBtnOffsetY(254)
                .setNumberSize(18)
                .setPrivacyState(false)//隐私栏勾选框默认不勾选
                .setNavTransparent(false)
                .addCustomView(mTv, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Tapping 短信登录 closes the SDK page and returns the user to this activity's
                        // SMS form.
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                });
        return builder.build();
    }

    /**
     * The message is updated on each call, so the reused dialog shows the latest text. It can be
     * cancelled by the user.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);//是否可取消
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Set in the loginAuth result callback and closed by putphonetoken's onCompleted or onError.
     */
    Showbuffer showbuffer;

    /**
     * Sends the carrier token and device fields to the quick-login endpoint. Unlike putphonecode,
     * it has no loggingin guard, stores no phone number, does not hide the keyboard and does not
     * set showOnekeylook. Its device field puts BRAND and MODEL before the pseudo ID, and its last
     * argument is a fixed tag instead of "1".
     */
    private void putphonetoken(String token) {
        ApiRetrofit.getInstance().getApiService().quickLogin(token,
                SharedUtil.getString("appStore")+getString(R.string.app_name)+"一键登录"+getPackageInfo(LoginActivity.this).versionName,
                Build.BRAND+Build.MODEL+getPesudoUniqueID(), getString(R.string.joinType),
                "Android 版本:" + android.os.Build.VERSION.RELEASE,
                getnetwork(LoginActivity.this),
                SharedUtil.getString("widthheight"),getPackageInfo(LoginActivity.this).versionName,SharedUtil.getString("appStore"),
                getPesudoUniqueID(),SharedUtil.getString("appStore"),SharedUtil.getString("OAID"),SharedUtil.getString("android_id"),
                "jiguang")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginentity>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);

                Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Loginentity loginentity) {
                Log.d("printl", getClass().getSimpleName() + ">>>>------------->" + loginentity.toString());
                System.out.println(loginentity);
                // The response codes are handled the same way as in putphonecode: 1 means success,
                // -2 is skipped silently, and other codes show msg.
                if (loginentity.getCode() == 1) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // The user token is written before loaddata, because loaddata and logins read
                    // userID from SharedUtil.
                    SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                    SharedUtil.putBoolean("isaddlocation", true);
                    EventBus.getDefault().postSticky(new FirstsEvent("permissions"));
                    loaddata(LoginActivity.this,10);

                    MainActivity.getUserInfo(getString(R.string.joinType),new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {
                            if (SharedUtil.getString("username")!=null&&SharedUtil.getString("username").contains("绑定微信")) {
                                startActivity(new Intent(LoginActivity.this, BaseinformationActivity.class));
                                finish();
                            }else {
                                finish();
                            }
                        }
                    });

                } else if (loginentity.getCode() != -2) {
                    Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Reports an app event named by cmd, together with the local WiFi IP, device model, OS and
     * network label. It then calls Devices.adddevices right after subscribing, without waiting for
     * the request's result.
     */
    public static void addOpenAPP(String cmd, Context context) {
        ApiRetrofit.getInstance().getApiService().addOpenAPP(SharedUtil.getString("userID"),
                SharedUtil.getString("appStore")+context.getString(R.string.app_name)+getPackageInfo(context).versionName,
                cmd,
                context.getString(R.string.app_name),
                context.getString(R.string.joinType),
                getPackageInfo(context).versionName,
                getlocalip(context),
                Build.BRAND+Build.MODEL, getPesudoUniqueID(),
                "Android 版本:" + android.os.Build.VERSION.RELEASE,
                getnetwork(context),SharedUtil.getString("widthheight"),SharedUtil.getString("OAID"),SharedUtil.getString("android_id"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {
                System.out.println(s.toString());
                Log.d("printaddOpenAPP", getClass().getSimpleName() + ">>>>------统计状态------->" + cmd+Build.SERIAL);
            }
        });
        Devices.adddevices(context,SharedUtil.getString("android_id"),SharedUtil.getString("widthheight"),Build.VERSION.RELEASE,Build.BRAND+Build.MODEL,context.getString(R.string.app_name),
                getPackageInfo(context).versionName,SharedUtil.getString("appStore"),context.getString(R.string.joinType));
    }
    
    /**
     * First sends the login log through logins, then uploads device status with cmd. That status
     * includes the current battery percentage, read as BATTERY_PROPERTY_CAPACITY, and two
     * permission flags. Each flag is "2" when its Permissionutil check returns true and "1" when
     * it does not.
     */
    public static void loaddata(Context context,int cmd){
        logins();
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        ApiRetrofit.getInstance().getApiService().addUserinfo(SharedUtil.getString("userID"),
                context.getString(R.string.joinType),Build.BRAND+Build.MODEL,
                "Android 版本:" + android.os.Build.VERSION.RELEASE,cmd+"",batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)+"",
                 getnetwork(context),SharedUtil.getString("widthheight"),SharedUtil.getString("ip"),
                SharedUtil.getString("city"),"1","1",Permissionutil.checkDangerousPermissionsxj(context)?"2":"1",Permissionutil.checkDangerousPermissionsly(context)?"2":"1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(Codeentity c) {
                System.out.println(c.toString());
                Log.d("print",getClass().getSimpleName()+">>>>----添加设备数据--------->"+c.toString());
            }
        });


    }
    public static void logins(){
        // The comparator gives the same ascending order as String's natural order. The keys are
        // therefore kept as latitude, longitude, placeName, userToken when the map is turned into
        // the body.
        Map<String, String> maps = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        maps.put("userToken", SharedUtil.getString("userID"));
        // Location fields are added only when latitude, longitude and address are all stored. If
        // any one is missing, only userToken is sent.
        if (SharedUtil.getString("latitude")!=null&&SharedUtil.getString("longitude")!=null&&SharedUtil.getString("address")!=null){
            maps.put("longitude", SharedUtil.getString("longitude"));
            maps.put("latitude", SharedUtil.getString("latitude"));
            maps.put("placeName", SharedUtil.getString("address"));
        }

        String maptobody = SignForInster.maptobody(maps);

        // The signed string from SignForInster is sent as a form-urlencoded body instead of as
        // separate parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), maptobody);
        ApiRetrofit.getInstance().getApiService().addLoginLog(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(Codeentity c) {
                System.out.println(c.toString());
                Log.d("print",getClass().getSimpleName()+">>>>----添加登录日志--------->"+c.toString());
            }
        });
    }
    /**
     * Like addHandleLog, but it also sends the value stored under userIDS as an extra field.
     */
    public static void addHandleLogs(String logsState, Context context, String handlePage, String handleDescription){
        ApiRetrofit.getInstance().getApiService().addHandleLogs(SharedUtil.getString("userID"),context.getString(R.string.joinType),SharedUtil.getString("userIDS"),handleDescription,handlePage,logsState)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);

            }

            @Override
            public void onNext(String s) {
                System.out.println(s.toString());
                Log.d("print",getClass().getSimpleName()+">>>>------操作登记------->"+s+logsState+handlePage);

            }
        });
    }
    /**
     * Reports a message together with the user token and the fixed value 70.
     */
    public static void addWeilanLog( String msg){
        ApiRetrofit.getInstance().getApiService().addWeilanLog(SharedUtil.getString("userID"),"70",msg)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);

            }

            @Override
            public void onNext(String s) {
                System.out.println(s.toString());
                Log.d("print",getClass().getSimpleName()+">>>>------操作登记---围栏报警----->");

            }
        });
    }

    /**
     * Logs one user action: the page, its description and the state, plus the user token and
     * joinType.
     */
    public static void addHandleLog(String logsState, Context context, String handlePage, String handleDescription){
        ApiRetrofit.getInstance().getApiService().addHandleLog(SharedUtil.getString("userID"),context.getString(R.string.joinType),handleDescription,handlePage,logsState)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);

            }

            @Override
            public void onNext(String s) {
                System.out.println(s.toString());
                Log.d("print",getClass().getSimpleName()+">>>>------操作登记------->"+s+logsState+handlePage);

            }
        });
    }

}
