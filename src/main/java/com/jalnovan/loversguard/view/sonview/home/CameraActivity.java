/*
 * Sends the user to the system camera app to record a video, then shows the returned video URI in
 * a text line. Recording starts right away in onCreate and again on each start-button tap. When
 * Permissionutil.checkDangerousPermissionsxj returns false, the camera permission is requested
 * first.
 */
package com.jalnovan.loversguard.view.sonview.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalnovan.loversguard.R;

/**
 * 一键录像：交给系统相机录像，返回后显示视频保存的位置
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * This view shows where the video went and is written only in onActivityResult.
     */
    private TextView pathtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        //设置透明状态栏
        Window window = getWindow();
        // This is the same transparent status-bar setup as the other screens.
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
        pathtext = findViewById(R.id.pathtext);
        findViewById(R.id.startbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        record();
    }

    private void record() {
        if (Permissionutil.checkDangerousPermissionsxj(this)) {
            // onActivityResult does not check request code 1; it accepts any OK result that
            // carries a data URI.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
        } else {
            // On a grant, onRequestPermissionsResult calls record again, which re-runs the check
            // before launching the camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            record();
        } else {
            Toast.makeText(this, "请前往设置界面打开相机权限,需要授权才能录像", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording, or a camera app that returns no data URI, leaves the text
        // unchanged; otherwise the URI's string form is shown.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            pathtext.setText("视频已保存到：" + data.getData());
        }
    }
}
