/*
 * Application subclass that, on process start, records a channel id and then starts the analytics,
 * phone-verification and device-identifier SDKs only once the stored "privacy" flag is true.
 * SharedUtil is initialised first because every later step reads or writes its keys, and the
 * application context is published through the static mContext for code that has no Context of its
 * own. If the flag is already set, initsdk runs at once on the main thread. Otherwise a background
 * thread polls the flag each second and runs initsdk the first time it sees true. initsdk stores
 * the Android ID directly and the OAID through a callback.
 */
package com.jalnovan.loversguard;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.jalnovan.loversguard.utils.SharedUtil;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AppContext extends Application {


    /**
     * Static default is null, so getContext returns null until onCreate has run.
     */
    public static Context mContext;
    public static Context getContext() {
        return mContext;
    }

    public void onCreate() {
        super.onCreate();

        JLibrary.InitEntry(this);
        SharedUtil.init(this);
        mContext = getApplicationContext();
    // Default channel id, kept when the manifest meta-data QD_CHANNEL_ID is empty; whichever value
    // wins is later passed to UMConfigure.init through the "appStore" key.
    String qdid="1000";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object QD_CHANNEL_ID = appInfo.metaData.get("QD_CHANNEL_ID");

            // A non-empty meta-data value replaces the default; for example, a value of 7 is
            // stored as "7".
            if (!TextUtils.isEmpty(QD_CHANNEL_ID.toString())){
               qdid=QD_CHANNEL_ID.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedUtil.putString("appStore",qdid);

        if (SharedUtil.getBoolean("privacy")){
           initsdk();
        }else {
          // Wait until the privacy agreement is accepted before initialising the SDKs
          new  Thread() {
                        public void run() {
                            super.run();
                            // The flag is checked again right after each one-second sleep. When it
                            // turns true, initsdk runs once, the while test then fails and the
                            // thread ends, so this path calls initsdk at most once.
                            while (!SharedUtil.getBoolean("privacy")) {
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (SharedUtil.getBoolean("privacy")){
                                   initsdk();
                                }
                            }
                        }
                 }.start();
        }

    }


    private void initsdk(){
        // The Android ID is stored under "android_id" only after consent, since this method is
        // reached only when the privacy flag is true.
        SharedUtil.putString("android_id",Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        // Logs the full call stack, which shows whether initsdk was reached from onCreate or from
        // the polling thread.
        Log.d("print",getClass().getSimpleName()+">>>>------查看代码位置------->"+getMethodStack());
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", SharedUtil.getString("appStore"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);
        JVerificationInterface.setDebugMode(true);
        // Start time is captured so the init callback can log how many milliseconds JVerification
        // initialisation took.
        final long start = System.currentTimeMillis();
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d("MyApp", "[init] code = " + code + " result = " + result + " consists = " + (System.currentTimeMillis() - start));
            }
        });
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // With no supplier or an unsupported device, "**" is stored instead, so readers
                // find a value under "OAID" in either case.
                if (supplier != null && supplier.isSupported()) {
                    SharedUtil.putString("OAID", supplier.getOAID());
                } else {
                    SharedUtil.putString("OAID", "**");
                }


            }
        });
    }
    /**
     * Joins every frame of the current thread's stack, one per line, including the getStackTrace
     * and getMethodStack frames themselves.
     */
    private String getMethodStack(){
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement : trace) {
            stringBuilder.append(stackTraceElement.toString()+"\n");
        }
        return stringBuilder.toString();
    }



}
