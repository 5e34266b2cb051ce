/*
 * Other screens start it with an intent holding both extras, as the refund screens do for evidence
 * pictures. It keeps no state and reads the extras once, in onCreate.
 */
package com.jalnovan.loversguard.view.sonview.my.refund;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * Shows the image of the "urlimage" extra at full width under the "title" extra.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Window window = this.getWindow();
        // Unlike the partner screens, no light-status-bar flag is set here, so the status icons
        // keep their default colour over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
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
        ((TextView) findViewById(R.id.titletext)).setText(getIntent().getStringExtra("title"));
        // No fallback drawable is given here, unlike the avatar screens that use icon_headimgss.
        Glide.with(this).load(getIntent().getStringExtra("urlimage")).into((ImageView) findViewById(R.id.image));
    }
}
