/*
 * Shows the bound partner from values cached in SharedUtil and, after the user confirms in a
 * dialog, asks the server to end the binding. On success it clears those cached values, posts
 * refresh events and closes. Opening the screen with no stored partner id shows a notice and
 * closes at once. The SharedUtil keys are therefore what onCreate reads and what a successful
 * unbind empties.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//解除绑定
public class UnbindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, and the return stops the rest of onCreate, so no
        // views are looked up for a screen that is already finishing.
        if (SharedUtil.getString("shouhuid") == null) {
            Toast.makeText(this, "您还没有绑定情侣", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_unbind);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This replaces the flags set just above, so LAYOUT_FULLSCREEN is repeated
                // together with the light-status-bar flag.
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
        TextView nametext = findViewById(R.id.nametext);
        nametext.setText(SharedUtil.getString("usernames"));
        // Name, avatar and binding time come from the local cache, not from the server; a failed
        // avatar load shows icon_headimgss.
        Glide.with(this).load(SharedUtil.getString("headimgurls")).error(R.drawable.icon_headimgss).into((ImageView) findViewById(R.id.imagemyheard));
        TextView datetext = findViewById(R.id.datetext);
        datetext.setText("绑定时间：" + SharedUtil.getString("bangtime"));
        findViewById(R.id.unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until determine() fires; cancelling the dialog leaves everything
                // unchanged.
                new Showdiog().showdeletecomment(UnbindActivity.this, "确定解除情侣绑定吗？", new Showdiog.OnClickListeners() {
                    @Override
                    public void determine() {
                        jiechushouhu();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    //解除双方的守护关系
    private void jiechushouhu() {
        // The request identifies the user only by the cached userID and the joinType string
        // resource; the partner is not named in it.
        ApiRetrofit.getInstance().getApiService().jiechuShouhu(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request ends here with a generic network-failure toast, and
                // the cached partner data is kept.
                Toast.makeText(UnbindActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                // The server's message is shown whatever the code, but only code 1 counts as
                // unbound.
                Toast.makeText(UnbindActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                if (codeentity.getCode() == 1) {
                    // These four keys are set to null, the value that onCreate tests shouhuid
                    // against.
                    SharedUtil.putString("shouhuid", null);
                    SharedUtil.putString("usernames", null);
                    SharedUtil.putString("headimgurls", null);
                    SharedUtil.putString("bangtime", null);
                    // The two events, named HomeFragment and MyFragment, let any subscriber
                    // waiting for those names refresh before this screen closes.
                    EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                    EventBus.getDefault().post(new FirstEvent("MyFragment"));
                    finish();
                }
            }
        });
    }
}
