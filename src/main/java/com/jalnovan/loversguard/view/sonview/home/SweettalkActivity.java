/*
 * Lists the couple's shared items in a pull-to-refresh list and opens the matching detail screen
 * when an item is tapped. onCreate styles the status bar, sets up the list, adapter and refresh
 * listener, and makes the first call to getTymyList; each pull-to-refresh repeats that call.
 * getTymyList fetches the list on an IO thread and then, on the main thread, shows the list, an
 * empty view or an error view. A tap calls getTymyListdetails with the item's type and logid. That
 * method fetches the item as raw JSON text, cuts out the info object, parses it into the class
 * that type selects, and starts a diary, anniversary or photo-album screen.
 */
package com.jalnovan.loversguard.view.sonview.home;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.SweettalkAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Albumnewentity;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.entity.Sweettalkentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdaydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiarydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.timealbum.TimealbumphotoActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SweettalkActivity extends AppCompatActivity {

    private ProgressBar bufferid;
    private RecyclerView rl;
    private SweettalkAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView tv_no_date;
    private ImageView icon_novisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweettalk);

        Window window = this.getWindow();
        // From Lollipop on, the layout draws under a transparent status bar; older versions use a
        // translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces the flags set just above, so LAYOUT_FULLSCREEN is repeated alongside
                // LIGHT_STATUS_BAR, which gives dark icons.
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
        adapter = new SweettalkAdapter(this);
        adapter.setOnItemClickListener(new SweettalkAdapter.OnItemClickListener() {
            @Override
            public void onClick(Sweettalkentity.InfoBean data) {

                // The item's type picks the detail screen, and logid names the item for the
                // details request.
                getTymyListdetails(data.getType(),data.getLogid());

            }
        });
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                adapter.refresh();
                // Shows the spinner and hides the empty or error view before reloading.
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getTymyList();
            }
        });

        getTymyList();

    }


    /**
     * Requests the list for the stored userID. RxJava 1 calls onNext then onCompleted on success,
     * and only onError on failure, so the spinner and refresh indicator are cleared either way.
     * The subscription is not kept, so the request runs until it finishes.
     */
    public void getTymyList(){
        ApiRetrofit.getInstance().getApiService().getTymyList(SharedUtil.getString("userID")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sweettalkentity>() {
            @Override
            public void onCompleted() {
                //结束下拉刷新
                refreshLayout.finishRefresh();
                bufferid.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

                System.out.println(e);
                // Passing false marks the pull-to-refresh as failed.
                refreshLayout.finishRefresh(false);
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络故障，请检查网络");
                tv_no_date.setVisibility(View.VISIBLE);
                bufferid.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);

            }

            @Override
            public void onNext(Sweettalkentity sweettalkentity) {
                System.out.println(sweettalkentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>-------甜言蜜语------>" + sweettalkentity.toString());
                // Codes other than 1 leave the views unchanged, though onCompleted still hides the
                // spinner.
                if (sweettalkentity.getCode() == 1) {
                    if (sweettalkentity.getInfo().size() != 0) {

                        tv_no_date.setVisibility(View.GONE);
                        icon_novisitor.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);
                        // Hands the adapter this response's info list.
                        adapter.setDatas(sweettalkentity.getInfo());
                        refreshLayout.finishLoadMore();
                    }else {

                        // For an empty result, shows the no-data image and message and hides the
                        // list.
                        icon_novisitor.setImageResource(R.drawable.icon_novisitornophoto);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("暂无数据");
                        tv_no_date.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.GONE);
                    }
                }

            }
        });

    }


    /**
     * The response is taken as a String rather than an entity because the shape of info depends on
     * type, so it is parsed only once type is known. A failure shows a toast and leaves the list
     * as it was.
     */
    public void getTymyListdetails(String type,String logid){
        ApiRetrofit.getInstance().getApiService().getTymyInfo(SharedUtil.getString("userID"),type,logid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                System.out.println(e);
                Toast.makeText(SweettalkActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String response) {

                Log.d("print", getClass().getSimpleName() + ">>>>-------甜言蜜语-response----->" + response);
                // 截取 "info": 之后到末尾 } 之前的 JSON 内容
                String info = response.substring(response.indexOf("info")+6,response.length()-1);
                Log.d("print", getClass().getSimpleName() + ">>>>-------甜言蜜语------>" + info);
                // A JSON null for info comes out as the four characters null, which means there is
                // nothing to open.
                if (info.equals("null")){

                    Toast.makeText(SweettalkActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }else {

                    // The three checks are independent ifs that match by substring. A type
                    // containing none of them opens nothing, and a type containing several would
                    // open several screens.
                    if (type.contains("riji")){

                        Diaryentity.InfoBean data = new Gson().fromJson(info,Diaryentity.InfoBean.class);

                        Intent intent = new Intent(SweettalkActivity.this, DiarydetailsActivity.class);
                        // The diary entry is passed whole as an extra, so for this putExtra call
                        // Diaryentity.InfoBean has to be Serializable or Parcelable.
                        intent.putExtra("data",data);
                        startActivity(intent);
                    }
                    if (type.contains("jlr")){

                        Lovedateentity.InfoBean data = new Gson().fromJson(info,Lovedateentity.InfoBean.class);
                        Intent intent = new Intent(SweettalkActivity.this, CommemorationdaydetailsActivity.class);
                        intent.putExtra("data",data);
                        startActivity(intent);
                    }
                    if (type.contains("phototerm")){

                        // Album items are parsed into Albumnewentity, and only the id is passed
                        // on, as termId, together with owner "qinglv".
                        Albumnewentity data = new Gson().fromJson(info,Albumnewentity.class);
                        Intent intent = new Intent(SweettalkActivity.this, TimealbumphotoActivity.class);
                        intent.putExtra("termId",data.getId());
                        intent.putExtra("owner","qinglv");
                        startActivity(intent);
                    }

                }

            }
        });

    }

}
