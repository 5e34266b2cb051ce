/*
 * Shows the partner's nickname, avatar and binding time from a UserInfosentity passed in the
 * intent, on a layout drawn under a transparent status bar. The close button only finishes the
 * screen.
 */
package com.jalnovan.loversguard.view.sonview.my.love;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.UserInfosentity;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;

//情侣信息
public class LoveinformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loveinformation);
        Window window = getWindow();
        // From Lollipop the layout extends under a transparent status bar; older versions can only
        // make the bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces the flags set just above, so LAYOUT_FULLSCREEN is repeated
                // alongside the light-status-bar flag that darkens the status icons from
                // Marshmallow on.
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
        // The caller must put a UserInfosentity under "userresponse" with its info and partner
        // data filled in, because every view below reads through that chain.
        UserInfosentity userresponse = (UserInfosentity) getIntent().getSerializableExtra("userresponse");
        TextView nametext = findViewById(R.id.nametext);
        nametext.setText(userresponse.getInfo().getQinglvData().getNickname());
        // A failed avatar load falls back to the icon_headimgss drawable.
        Glide.with(this).load(userresponse.getInfo().getQinglvData().getHeadTmg()).error(R.drawable.icon_headimgss).into((ImageView) findViewById(R.id.imagemyheard));
        TextView datetext = findViewById(R.id.datetext);
        datetext.setText("绑定时间：" + userresponse.getInfo().getBangtime());
    }
}
