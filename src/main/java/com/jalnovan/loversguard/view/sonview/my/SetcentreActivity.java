/*
 * Settings screen: it opens the user agreement and privacy policy in WebViewActivity, opens the
 * refund list, and logs out after a confirmation dialog. Logging out resets the stored account and
 * membership values, then starts MainActivity as the only screen of a fresh task, so no screen of
 * the old session is left behind.
 */
package com.jalnovan.loversguard.view.sonview.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.main.activity.WebViewActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.RefundListActivity;

//设置中心
public class SetcentreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcentre);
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
        // Both policy pages pass their title and an address from the string resources to
        // WebViewActivity through the title and url extras.
        findViewById(R.id.userPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetcentreActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetcentreActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        findViewById(R.id.refundlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund list opens without extras.
                startActivity(new Intent(SetcentreActivity.this, RefundListActivity.class));
            }
        });
        findViewById(R.id.signout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reset until the dialog's determine callback runs; cancel leaves the
                // session as it was.
                new Showdiog().showdeletecomment(SetcentreActivity.this, "确定退出登录吗？", new Showdiog.OnClickListeners() {
                    @Override
                    public void determine() {
                        // Every key of the account and its partner, then Home and My pages anew, logged out.
                        for (String key : new String[]{"userID", "headimgurl", "username", "phonenumber", "usernames", "headimgurls", "shouhuid",
                                "bangtime", "artifact", "userIDS", "membershipduetime", "invitationcode"}) {
                            SharedUtil.putString(key, null);
                        }
                        // Membership is reset to not-member alongside the nulled strings, so a
                        // later login does not start with the previous account's state.
                        SharedUtil.putBoolean("ismember", false);
                        SharedUtil.putInt("memberstate", 0);
                        // CLEAR_TASK takes effect only together with NEW_TASK; together they drop
                        // every activity in the task and leave MainActivity as its only screen.
                        startActivity(new Intent(SetcentreActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }
}
