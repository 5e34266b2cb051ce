/*
 * Holds one upload's settings until asyncPutObjectFromLocalFile runs. That call names the file,
 * posts its bytes with OkHttp, reads the JSON reply and reports through Putimage. The call blocks,
 * and onSuccess runs on the calling thread, while onFailure is posted to the main thread.
 */
package com.jalnovan.loversguard.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnovan.loversguard.api.ApiRetrofit;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a local file to the server's file store under bucket/folder/a new name. Callers run it
 * off the main thread.
 */
public class PutObjectSamples {
    private String bucket;
    private String folder;
    private String localPath;
    private Putimage putimage;

    public PutObjectSamples(Context context, String bucket, String folder, String localPath, Putimage putimage) {
        this.bucket = bucket;
        this.folder = folder;
        this.localPath = localPath;
        this.putimage = putimage;
    }

    public void asyncPutObjectFromLocalFile() {
        String url = null;
        try {
            // Keeps the extension from the last dot, so a/b/photo.jpg becomes 32 hex characters
            // plus .jpg. A path with no dot throws here, and the upload reports failure.
            String name = UUID.randomUUID().toString().replace("-", "") + localPath.substring(localPath.lastIndexOf('.'));
            Request request = new Request.Builder()
                    .url(ApiRetrofit.BASE_URL + "upload/" + bucket + "/" + folder + name)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)))
                    .build();
            JsonObject answer = JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
            // Only code 1 counts as success, and the string in info is passed on as the url. Any
            // other code, a missing key or a body that can't be parsed leads to onFailure.
            if (answer.get("code").getAsInt() == 1) {
                url = answer.get("info").getAsString();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        if (url != null) {
            putimage.onSuccess(url);
            return;
        }
        // The callers toast on failure, so it comes back on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                putimage.onFailure();
            }
        });
    }

    public interface Putimage {
        void onSuccess(String url);

        void onFailure();
    }
}
