/*
 * Shows the user's diary list under a header with both partners' names, their avatars and a count
 * of the days since the stored "bangtime". getdiary loads the list on every onResume, including
 * the first one after onCreate, so entries added or changed on other screens show up when the user
 * returns. It also runs on pull-to-refresh. Its callbacks switch between the list, a failure view
 * and an empty-list prompt. Tapping an item opens DiarydetailsActivity with that item, and the
 * edit button opens EditdiaryActivity.
 */
package com.jalnovan.loversguard.view.sonview.home.diary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.DiaryAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 日记
 */
public class DiaryActivity extends AppCompatActivity {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView rl;
    private DiaryAdapter adapter;
    private RefreshLayout refreshLayout;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private ProgressBar bufferid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        //设置透明状态栏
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
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nametext=findViewById(R.id.nametext);
        // The two stored names are joined with a heart between them.
        nametext.setText(SharedUtil.getString("username")+"❤"+SharedUtil.getString("usernames"));
        TextView datetext=findViewById(R.id.datetext);
        ImageView imagemyheard=findViewById(R.id.imagemyheard);
        // A stored avatar value containing "icon_groupsendheard" means the bundled default image
        // is used; any other value is passed to Glide to load as an image source. Each partner has
        // a separate default drawable.
        if(SharedUtil.getString("headimgurl").contains("icon_groupsendheard")) {
            Glide.with(this).load(R.drawable.icon_headimg).into(imagemyheard);
        }else{
            Glide.with(this).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        ImageView imagemyheards=findViewById(R.id.imagemyheards);
        if(SharedUtil.getString("headimgurls").contains("icon_groupsendheard")) {
            Glide.with(this).load(R.drawable.icon_headimgss).into(imagemyheards);
        }else{
            Glide.with(this).load(SharedUtil.getString("headimgurls")).into(imagemyheards);
        }
        try {
            // "bangtime" is parsed with the pattern yyyy-MM-dd HH:mm:ss. If the text does not
            // match, the ParseException is caught and the day count is never set.
            long time1 =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("bangtime")).getTime();
            long time2 = new Date().getTime();
            long diff = time2- time1;
            Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + diff);
            if (diff > 0) {
                // Integer division keeps only whole days, and the +1 makes the starting day count
                // as day 1. For example, 36 hours is 129,600,000 ms, which gives 1 whole day, so
                // the text shows 2 days. A bangtime of now or later leaves the text untouched.
                int days = (int) (diff / 1000 / 60 / 60 / 24)+1;
                datetext.setText("彼此恋爱"+days+"天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        rl =  findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiaryAdapter(this);
        adapter.setOnItemClickListener(new DiaryAdapter.OnItemClickListener() {
            @Override
            public void onClick(Diaryentity.InfoBean data) {
                Intent intent=new Intent(DiaryActivity.this,DiarydetailsActivity.class);
                intent.putExtra("data",data);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The loading spinner is shown and both empty-state views are hidden before
                // reloading, so stale failure or empty messages do not stay on screen while the
                // request runs.
                adapter.refresh();
                //刷新
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getdiary();
            }
        });
        findViewById(R.id.edidiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(DiaryActivity.this,EditdiaryActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdiary();
    }

    //获取日记列表
    public void getdiary() {
        // Each request is added to subscriptions so that onDestroy can end it. The only arguments
        // are the user id and the fixed strings "1" and "100".
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getdiary(SharedUtil.getString("userID"),"1","100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Diaryentity>() {
                    /**
                     * 默认onNext执行后执行次方法，关闭动画
                     */
                    @Override
                    public void onCompleted() {

                        // Reached only after a successful stream; RxJava does not call onCompleted
                        // after onError, which is why onError hides the spinner itself.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    /**
                     * 打印请求失败日志
                     * @param e
                     */
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // false marks both the refresh and the load-more as failed in the refresh
                        // layout.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        // On failure the list is hidden so that only the failure icon and the
                        // network message are visible.
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Diaryentity diaryentity) {
                        System.out.println(diaryentity.toString());
                        Log.d("print", this.getClass().getSimpleName() + ">>>>-------日记------>" + diaryentity.toString());
                        // With a code other than 1, the list and empty-state views are left as
                        // they were; only onCompleted stops the refresh animation and hides the
                        // spinner.
                        if (diaryentity.getCode() == 1) {

                            // A non-empty list replaces the adapter's data. An empty one hides the
                            // list and shows the write-a-diary prompt.
                            if (diaryentity.getInfo().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(diaryentity.getInfo());
                                refreshLayout.finishLoadMore();
                            } else {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitordiary);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("快写一篇日记记录美好吧");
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
        // Ends any load still in flight, so its callbacks cannot touch this screen's views after
        // it is destroyed.
        subscriptions.unsubscribe();
    }
}
