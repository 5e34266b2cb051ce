/*
 * Static checks for whether the app holds the microphone or the camera runtime permission. Each
 * method returns true below Android 6.0, where runtime checks do not apply. Otherwise it returns
 * false as soon as a listed permission is not granted.
 */
package com.jalnovan.loversguard.view.sonview.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class Permissionutil {

    /**
     * 检查录音权限（6.0 以下直接视为已授权）
     */
    public static  boolean checkDangerousPermissionsly(Context context) {
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO };
        // Before Marshmallow, dangerous permissions are granted at install time, so no runtime
        // check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false on the first permission that is not granted, and true only when every
        // entry in the array is granted.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context,
                    permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查相机权限（6.0 以下直接视为已授权）
     */
    public static boolean checkDangerousPermissionsxj(Context context) {
        String permissions[] = {
                Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context,
                    permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
