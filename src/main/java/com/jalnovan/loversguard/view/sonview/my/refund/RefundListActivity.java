/*
 * Shows the signed-in user's refund records in a pull-to-refresh list and decides where the button
 * for a new refund request leads. Each onResume calls autoRefresh, which triggers the onRefresh
 * listener. That listener clears the adapter, shows the progress bar and calls getrefundlist. The
 * request runs on an io thread, and its callbacks run on the main thread, where they show the
 * list, an empty or failure notice, or the server's message. onNext also sets istips, which the
 * submit button reads later, so the button's choice depends on the last successful response.
 */
package com.jalnovan.loversguard.view.sonview.my.refund;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.RefundAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Refundentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundListActivity extends BaseActivity {
    private RefundAdapter adapter;
    private RecyclerView rl;
    private RefreshLayout refreshLayout;//刷新
    private ProgressBar bufferid;
    /**
     * Used by both the empty-list notice and the network-failure notice; each case sets its own
     * drawable before showing it.
     */
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private TextView tuifeitext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list);
        // On Lollipop and later the layout is drawn under a transparent status bar; older versions
        // only get the translucent flag, since setStatusBarColor needs API 21.
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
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
        tuifeitext= findViewById(R.id.tuifeitext);
        tv_no_date= findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid= findViewById(R.id.bufferid);//加载
        rl= findViewById(R.id.rl);


        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundAdapter(this);
        // The tapped row's record goes to RefundDetailsActivity as the "dataBean" Intent extra.
        adapter.setOnItemClickListener(new RefundAdapter.OnItemClickListener() {
            @Override
            public void onClick(Refundentity.DataBean dataBean) {
                Intent intent=new Intent(RefundListActivity.this,RefundDetailsActivity.class);
                intent.putExtra("dataBean",dataBean);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);//最大显示下拉高度/Header标准高度
        refreshLayout.setFooterMaxDragRate(1.5f);//最大显示上拉高度/Footer标准高度
        refreshLayout.setEnableLoadMore(false);//禁用加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are cleared first, so the list stays empty until onNext delivers new
                // data, and the notices are hidden so only the progress bar shows during the
                // request.
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getrefundlist();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-members get the no-VIP dialog. A member with a record still pending (istips
                // true) gets a tip dialog instead of a second request. Any other member opens the
                // refund explanation screen.
                if (SharedUtil.getBoolean("ismember")){//会员操作
                    if (istips){
                        new Showdiog().showTipssDialog(RefundListActivity.this);
                    }else{
                        startActivity(new Intent(RefundListActivity.this,RefundexplainActivity.class));
                    }
                }else{
                    new Showdiog().shownovip(RefundListActivity.this);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a request made on the refund screens shows up
        // without a manual pull.
        refreshLayout.autoRefresh();
    }


    /**
     * 获取退费记录
     */
    public void getrefundlist() {
        // The request is keyed by the stored userID and the joinType string resource; the
        // callbacks touch views, which is why they are observed on the main thread.
        ApiRetrofit.getInstance().getApiService()
                .applyRefundList(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())//子线程请求网络
                .observeOn(AndroidSchedulers.mainThread())//主线程调用回调
                .subscribe(new Subscriber<Refundentity>() {
                    @Override
                    public void onCompleted() {
                        // Reached after onNext when the stream ends without error, so the progress
                        // bar is hidden for empty and non-empty results alike.
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {//网络故障
                        System.out.println(e);
                        // Passing false marks the refresh as failed; the list is hidden so only
                        // the failure notice shows.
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
                    public void onNext(Refundentity refundentity) {
                        System.out.println(refundentity.toString());
                        Log.d("print", this.getClass().getSimpleName() + ">>>>-------1------>" + refundentity.toString());
                        //code=1数据完整
                        if (refundentity.getCode()==1) {
                            // Reset before the scan so a pending record from an earlier response
                            // does not keep the flag set; for any other code the flag keeps its
                            // last value.
                            istips=false;

                            if(refundentity.getData().size()==0) {//无数据
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }else{
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                tuifeitext.setVisibility(View.VISIBLE);
                                adapter.setDatas(refundentity.getData());
                                // The flag ends true if at least one record's state name contains
                                // the pending-state text; for example, one finished record and one
                                // pending record give true.
                                for (Refundentity.DataBean dataBean:refundentity.getData()) {
                                   if (dataBean.getStateName().contains("等待处理")){
                                       istips=true;
                                   }
                                }
                                refreshLayout.finishLoadMore();
                            }
                        }else{
                            // For a non-1 code the list's visibility is left as it was.
                            tv_no_date.setText(refundentity.getMsg());
                            tv_no_date.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * False until a successful response says otherwise; written in onNext and read by the submit
     * click handler, both on the main thread.
     */
    boolean istips;
}
