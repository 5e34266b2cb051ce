/*
 * Sends a guard request to the account behind a typed phone number, and shows the user's own
 * invitation code. The bind button checks the number in two steps before calling addshouhuqingqiu.
 * That method is static and needs only a Context, so other screens can send the same request. The
 * server's answer is only shown as a toast, and nothing is stored here.
 */
package com.jalnovan.loversguard.view.sonview.my.love;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a couple (guard) request to the account of the typed phone number; the partner accepts it
 * in MessageActivity.
 */
public class BindActivity extends BaseActivity {
    /**
     * Read on each tap of the bind button.
     */
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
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
        TextView invitationcode = findViewById(R.id.invitationcode);
        // The code is read from storage once, when the screen opens.
        invitationcode.setText("我的邀请码：" + SharedUtil.getString("invitationcode"));
        phone = findViewById(R.id.phone);
        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString();
                // An empty field gets its own prompt before the format check, so the user is asked
                // for a number rather than told it is wrong.
                if (number.isEmpty()) {
                    Toast.makeText(BindActivity.this, "请输入对方的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!LoginActivity.isChinaMobile(number)) {
                    Toast.makeText(BindActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a number that passes both checks is sent.
                    addshouhuqingqiu(BindActivity.this, number);
                }
            }
        });
    }

    //发送守护请求，好友列表的申请守护也用它
    public static void addshouhuqingqiu(final Context context, String number) {
        // Sends the stored userID, the joinType string and the partner's number. context is final
        // because the anonymous subscriber captures it for its toasts.
        ApiRetrofit.getInstance().getApiService().addShouhuqingqiu(SharedUtil.getString("userID"), context.getString(R.string.joinType), number)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast.
                Toast.makeText(context, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                // The server's message is shown for every answer, success or not, and the caller
                // gets no result back.
                Toast.makeText(context, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
