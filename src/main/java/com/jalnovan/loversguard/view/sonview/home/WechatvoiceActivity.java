/*
 * Keeps WeixinMusicServer running while this screen is open. onCreate starts the service, the stop
 * button stops it and closes the screen, and onDestroy stops it if the button did not. The
 * musicserver field also works as a flag: it is set to null once the service has been stopped.
 */
package com.jalnovan.loversguard.view.sonview.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.service.WeixinMusicServer;

public class WechatvoiceActivity extends AppCompatActivity {

    /**
     * Intent used both to start and to stop the service; it becomes null after the stop button is
     * pressed.
     */
    private Intent musicserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechatvoice);

        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A new activity instance starts with this field null, so the service is started on every
        // creation.
        if (musicserver == null) {
            musicserver = new Intent(this, WeixinMusicServer.class);
            startService(musicserver);
        }
        findViewById(R.id.stopbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stopService(musicserver);
                // Clearing the field keeps onDestroy from stopping the service a second time.
                musicserver = null;
                finish();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Covers leaving by Back or by the system, so the service is stopped along with the
        // screen.
        if (musicserver != null) {
            stopService(musicserver);
        }
    }
}
