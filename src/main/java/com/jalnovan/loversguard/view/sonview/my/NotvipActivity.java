/*
 * Membership prompt that names what membership unlocks and offers two ways on: opening the member
 * page, or closing after posting a trial event for another screen to handle. The text depends on
 * the type extra. NotviploginActivity reuses this screen and overwrites the same text after this
 * onCreate.
 */
package com.jalnovan.loversguard.view.sonview.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown instead of the partner's places (type 1) or position (type 2) to a non-member.
 */
public class NotvipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notvip);
        // Content is laid out under a transparent status bar from Lollipop, with dark icons from
        // M; older versions get a translucent bar.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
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
        TextView viptext = findViewById(R.id.viptext);
        // Type 1, which is also the default when the extra is missing, reads 足迹; every other value
        // reads 位置, for example type 2.
        viptext.setText("开通会员后即可查看TA的" + (getIntent().getIntExtra("type", 1) == 1 ? "足迹" : "位置"));
        findViewById(R.id.openmember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open beneath the member page, so back returns here.
                startActivity(new Intent(NotvipActivity.this, MemberActivity.class));
            }
        });
        // The trial event is posted sticky, so it stays available after this screen finishes and a
        // subscriber that registers afterwards still receives it.
        findViewById(R.id.trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFragment, resumed once this screen closes, starts the trial and shows the answer.
                EventBus.getDefault().postSticky(new FirstEvent("trial"));
                finish();
            }
        });
    }
}
