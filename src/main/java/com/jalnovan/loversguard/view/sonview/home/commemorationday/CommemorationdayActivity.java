/*
 * Shows a header and a pull-to-refresh list of commemoration days. The header holds two names, two
 * avatars, a start date and a days-together count, all read from SharedUtil. The list is fetched
 * from the server. onCreate only wires the views; the first load happens in onResume through
 * getJlr, so the list is reloaded whenever the screen returns to the front, including after the
 * add screen finishes. Tapping a row hands its InfoBean to the details screen. Every request is
 * held in one CompositeSubscription that onDestroy ends, so no callback touches the views after
 * the screen is gone.
 */
package com.jalnovan.loversguard.view.sonview.home.commemorationday;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.CommemorationdayAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Lovedateentity;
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

public class CommemorationdayActivity extends AppCompatActivity {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView rl;
    private CommemorationdayAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * tv_no_date and icon_novisitor together form the empty or failed state; the getJlr callbacks
     * switch them against rl, so either the list or a message is shown.
     */
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commemorationday);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is
                // passed again next to LIGHT_STATUS_BAR; passing the light flag alone would drop
                // the fullscreen layout set just above.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色 透明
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
        TextView nametext=findViewById(R.id.nametext);
        nametext.setText(SharedUtil.getString("username")+"❤"+SharedUtil.getString("usernames"));
        TextView datetext=findViewById(R.id.datetext);
        ImageView imagemyheard=findViewById(R.id.imagemyheard);
        // A stored avatar value containing "icon_groupsendheard" is replaced by the bundled
        // icon_headimg drawable; any other value is handed to Glide to load.
        if (SharedUtil.getString("headimgurl").contains("icon_groupsendheard")){
            Glide.with(this).load(R.drawable.icon_headimg).into(imagemyheard);
        }else {
            Glide.with(this).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
         ImageView imagemyheards=findViewById(R.id.imagemyheards);
        TextView startdatetext=findViewById(R.id.startdatetext);
        // Same rule for the second avatar under "headimgurls", with its own fallback drawable.
        if (SharedUtil.getString("headimgurls").contains("icon_groupsendheard")){
            Glide.with(this).load(R.drawable.icon_headimgss).into(imagemyheards);
        }else {
            Glide.with(this).load(SharedUtil.getString("headimgurls")).into(imagemyheards);
        }
        try {
            //一天的毫秒值对天数之间的换算
//            date.getTime()获取的是毫秒值，这个时间是格林威治时间
           long  diff=new Date().getTime()-new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("bangtime")).getTime();
            Log.d("print",getClass().getSimpleName()+">>>>------------->"+diff);
            // The count includes the first day: 36 hours since "bangtime" gives diff 129,600,000
            // ms, which divides down to 1 whole day and is shown as 2. A start in the future (diff
            // of 0 or less) or a value that fails to parse leaves datetext as the layout set it.
            if (diff>0){
                 datetext.setText("我们在一起已经"+((int)(diff/1000/60/60/24)+1)+"天了");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startdatetext.setText("起始日："+SharedUtil.getString("bangtime"));
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);
        rl=findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CommemorationdayAdapter(this);
        // The row's InfoBean travels as the Serializable extra "data", the key
        // CommemorationdaydetailsActivity reads back.
        adapter.setOnItemClickListener(new CommemorationdayAdapter.OnItemClickListener() {
            @Override
            public void onClick(Lovedateentity.InfoBean data) {
                Intent intent=new Intent(CommemorationdayActivity.this,CommemorationdaydetailsActivity.class);
                intent.putExtra("data",data);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        refreshLayout=findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Before reloading, the progress bar is shown and the empty-state views are
                // hidden; the getJlr callbacks set them again when the answer arrives, so an
                // earlier message does not linger during the request.
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getJlr();
            }
        });
        findViewById(R.id.edidiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CommemorationdayActivity.this, CommemorationdayeditActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日-onResume----->");
        // Loading here rather than in onCreate makes an entry saved on the add screen appear as
        // soon as that screen finishes and this one resumes.
        getJlr();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日-onStart----->");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日-onRestart----->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日-onStop----->");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日-onPause----->");
    }

    /**
     * Requests the user's entries with the fixed arguments "1" and "100" and applies the answer on
     * the main thread. Each call adds a new subscription, so a resume and a pull-to-refresh can
     * both be in flight and both update the same views.
     */
    public void getJlr(){
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getJlr(SharedUtil.getString("userID"),"1","100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovedateentity>() {

                    @Override
                    public void onCompleted() {
                        // Rx calls onCompleted only after a stream without error, so this is where
                        // a successful load ends the refresh gesture and hides the progress bar.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // onCompleted never follows an error, so this path must end the refresh
                        // and hide the progress bar itself before replacing the list with the
                        // failure image and network message.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Lovedateentity lovedateentity) {
                        System.out.println(lovedateentity.toString());
                        Log.d("print",getClass().getSimpleName()+">>>>-------纪念日------>"+lovedateentity.toString());
                        // Only code 1 changes the content: a non-empty list goes to the adapter,
                        // and an empty one swaps the list for the write-a-diary prompt. Any other
                        // code leaves the views as they were, and onCompleted still ends the
                        // refresh.
                        if (lovedateentity.getCode()==1){
                            if (lovedateentity.getInfo().size()!=0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(lovedateentity.getInfo());
                                refreshLayout.finishLoadMore();
                            }else {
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
        // Ending the composite cancels every pending getJlr request, so none of its callbacks run
        // against this finished screen.
        subscriptions.unsubscribe();
    }
}
