/*
 * Checks the camera screen: on start it asks only for the camera permission, and once that is
 * granted it fires a video-capture intent and shows the content URI handed back.
 */
package com.jalnovan.loversguard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalnovan.loversguard.view.sonview.home.CameraActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CameraTest extends Base {
    @Test
    public void recordsOnceTheCameraIsAllowedAndShowsWhereTheVideoIs() {
        CameraActivity camera = start(CameraActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity, so it is the first
        // intent next returns.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(camera).getAction());

        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application before the callback, so any permission check made
        // while handling the result sees it granted.
        camera.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = next(camera);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture result is handed back by hand, standing in for the camera app's answer.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals("视频已保存到：content://media/external/video/media/7", text(camera, R.id.pathtext));
    }
}
