// Stand-in for com.zhihu.matisse.Devices (not part of the public Matisse): records the device
// with the stub server (adddevices), off the main thread, without waiting for the answer.
package com.zhihu.matisse;

import android.content.Context;

import com.jalnovan.loversguard.api.ApiRetrofit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Devices {
    public static void adddevices(Context context, String androidId, String widthheight, String systemVersion, String model,
                                  String appName, String appVersion, String appStore, String joinType) {
        String[] names = {"androidId", "widthheight", "systemVersion", "model", "appName", "appVersion", "appStore", "joinType"};
        String[] values = {androidId, widthheight, systemVersion, model, appName, appVersion, appStore, joinType};
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < names.length; i++) {
            body.add(names[i], values[i] == null ? "" : values[i]);
        }
        Request request = new Request.Builder().url(ApiRetrofit.BASE_URL + "adddevices").post(body.build()).build();
        new Thread(() -> {
            try {
                new OkHttpClient().newCall(request).execute().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
