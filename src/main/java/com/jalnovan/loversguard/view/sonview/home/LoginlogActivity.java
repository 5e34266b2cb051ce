/*
 * Shows the user's login history in a pull-to-refresh list, with a header for the latest login and
 * the user's avatar. onCreate styles the status bar and wires the close button, the list, the
 * adapter and the refresh listener. It then loads the avatar and calls getloginlog for the first
 * load, and each pull-to-refresh calls getloginlog again. getloginlog fetches on an IO thread and
 * handles the result on the main thread, switching between the list with its header, an empty view
 * and an error view. Every request goes into one CompositeSubscription, which onDestroy
 * unsubscribes so no result reaches the views after the screen is gone.
 */
package com.jalnovan.loversguard.view.sonview.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.LoginlogAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Loginlogentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginlogActivity extends AppCompatActivity {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Loading spinner. It is shown while a request is in flight and hidden in onCompleted or
     * onError.
     */
    private ProgressBar bufferid;
    private RecyclerView rl;
    private LoginlogAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * tv_no_date and icon_novisitor together form the empty or error view, and their text and
     * image are set for each case before being shown.
     */
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private TextView lasttimetext,addresstexts;
    /**
     * Header holding lasttimetext and addresstexts. It is hidden on error and when the log is
     * empty.
     */
    private RelativeLayout headly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginlog);

        Window window = this.getWindow();
        // From Lollipop on, the layout draws under a transparent status bar; older versions fall
        // back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces the flags set just above, so LAYOUT_FULLSCREEN is repeated.
                // LIGHT_STATUS_BAR gives dark status-bar icons and exists only from Marshmallow.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoginlogAdapter(this);
        // Item taps are accepted but do nothing on this screen.
        adapter.setOnItemClickListener(new LoginlogAdapter.OnItemClickListener() {
            @Override
            public void onClick(Loginlogentity.InfoBean data) {

            }
        });
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The header and footer can be dragged to 1.5 times their height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                adapter.refresh();
                // Shows the spinner and hides the empty or error view before reloading, so an
                // earlier failure message does not stay up during the new request.
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getloginlog();
            }
        });

        headly = findViewById(R.id.headly);
        lasttimetext = findViewById(R.id.lasttimetext);
        addresstexts = findViewById(R.id.addresstexts);
        ImageView imagemyheards = findViewById(R.id.imagemyheards);
        String headimgurls= SharedUtil.getString("headimgurls");
        // A stored value containing this marker means the built-in default avatar, so the bundled
        // drawable is loaded instead of treating the value as a URL.
        if (headimgurls.contains("icon_groupsendheard")){
            Glide.with(LoginlogActivity.this).load(R.drawable.icon_headimgss).into(imagemyheards);
        }else {
            Glide.with(LoginlogActivity.this).load(headimgurls).into(imagemyheards);
        }

        getloginlog();

    }

    /**
     * Requests the log for the stored userID, with "3" as a fixed second argument. On success
     * RxJava 1 calls onNext and then onCompleted; on failure only onError runs. The spinner and
     * the refresh indicator are therefore cleared on both paths.
     */
    public void getloginlog(){
        // Adding the request to the composite lets onDestroy cancel it; a request added after
        // unsubscribe is cancelled at once.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getLoginLog(SharedUtil.getString("userID"),"3").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginlogentity>() {
            @Override
            public void onCompleted() {
                //结束下拉刷新
                refreshLayout.finishRefresh();
                bufferid.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

                System.out.println(e);
                // Passing false ends the pull-to-refresh animation as failed.
                refreshLayout.finishRefresh(false);
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络故障，请检查网络");
                tv_no_date.setVisibility(View.VISIBLE);
                bufferid.setVisibility(View.GONE);
                // On error the list and header are hidden, so only the failure image and message
                // remain.
                rl.setVisibility(View.GONE);
                headly.setVisibility(View.GONE);

            }

            @Override
            public void onNext(Loginlogentity loginlogentity) {
                System.out.println(loginlogentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>-------登录日志------>" + loginlogentity.toString());
                // A code other than 1 changes no views here. onCompleted still hides the spinner,
                // so whatever was showing before stays.
                if (loginlogentity.getCode() == 1) {
                    if (loginlogentity.getInfo().size() != 0) {

                        headly.setVisibility(View.VISIBLE);
                        tv_no_date.setVisibility(View.GONE);
                        icon_novisitor.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);
                        // Hands the adapter the whole info list from this response.
                        adapter.setDatas(loginlogentity.getInfo());
                        refreshLayout.finishLoadMore();

                        // The header shows the first entry's first data item, when it has one.
                        if (loginlogentity.getInfo().get(0).getData() != null && loginlogentity.getInfo().get(0).getData().size() != 0) {
                            // Puts the time on one line and the label below it, so a ctime value
                            // and the label come out as two lines.
                            lasttimetext.setText(loginlogentity.getInfo().get(0).getData().get(0).getCtime() + "\n最后一次登录时间");
                            addresstexts.setText(loginlogentity.getInfo().get(0).getData().get(0).getPlaceName());
                        }

                    } else {

                        // For an empty result the header and list are hidden, and the empty-log
                        // image and message are shown.
                        headly.setVisibility(View.GONE);
                        icon_novisitor.setImageResource(R.drawable.icon_novisitordiary);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("暂无好友登录记录");
                        tv_no_date.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.GONE);
                    }
                }

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request, so its callbacks cannot touch the views of a destroyed
        // activity.
        subscriptions.unsubscribe();
    }
}
