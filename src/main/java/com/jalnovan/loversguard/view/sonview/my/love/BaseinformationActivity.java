/*
 * Offers an account that has just logged in the choice to bind WeChat or to skip. The close and
 * skip buttons share one listener that only finishes. The bind button builds a WeChat auth request
 * and finishes once it is sent, leaving the answer to WXEntryActivity.
 */
package com.jalnovan.loversguard.view.sonview.my.love;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opened after a login whose account still has the "绑定微信" placeholder name: binds WeChat for
 * the name and avatar, or skips it.
 */
public class BaseinformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseinformation);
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
        // One listener serves both close and skip, so skipping changes nothing stored.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.imgclose).setOnClickListener(close);
        findViewById(R.id.skip).setOnClickListener(close);
        findViewById(R.id.bindwx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same authorization request as MyFragment.wxLogin; WXEntryActivity takes the answer.
                IWXAPI api = WXAPIFactory.createWXAPI(BaseinformationActivity.this, WXEntryActivity.WX_APP_ID, true);
                // The app id is registered with the SDK before isWXAppInstalled and sendReq are
                // used.
                api.registerApp(WXEntryActivity.WX_APP_ID);
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo is the WeChat scope that grants access to the user's
                    // profile, including nickname and avatar.
                    req.scope = "snsapi_userinfo";
                    // WeChat returns this state string along with its answer.
                    req.state = "diandi_wx_login";
                    api.sendReq(req);
                    // Finishing right after sending means this screen is already closed when
                    // WeChat returns.
                    finish();
                } else {
                    // Without WeChat installed the screen stays open, so the user can still skip.
                    Toast.makeText(BaseinformationActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
