/*
 * Shows the signed-in user's messages or notices as a list fetched from the server, and lets the
 * user delete entries and accept or reject friend and guard requests. onCreate sets up the
 * transparent status bar, the list, pull-to-refresh and two tab buttons, then loads type "1". Tab
 * clicks and pull-to-refresh rerun initData with the current type field, and deletes also read
 * that field, so it decides which list the server acts on. Accept and reject calls show a progress
 * dialog, clear a stored "Messageid" when it matches the request, and then reload the list. Only
 * the list loads are added to the composite subscription that onDestroy unsubscribes.
 */
package com.jalnovan.loversguard.view.sonview.friend;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.MessageAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.entity.MessageBean;
import com.jalnovan.loversguard.entity.RequestFriend;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.main.fragment.FriendFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in onClick before each load and read later by the refresh listener and by deletenews.
     * onCreate relies on this initial "1", which matches the first tab it selects.
     */
    String type = "1";//1.消息 2.通知

    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private MessageAdapter adapter;

    /**
     * settype and the click registration in onCreate both loop over these ids. A new tab needs its
     * id added here and a matching case in onClick.
     */
    private int[] rids = {R.id.textbt1, R.id.textbt2};
    /**
     * One progress dialog shared by agreeApply and updateShouhuqingqiu, shown before each request
     * and closed on completion or error.
     */
    private final Showbuffer showbuffer = new Showbuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Window window = getWindow();
        // From Lollipop on, content is laid out behind a transparent status bar. Older versions
        // only get the translucent status flag.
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
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.setLongPressDragEnabled(false); // 拖拽排序，默认关闭。
        recyclerView.setItemViewSwipeEnabled(false); // 侧滑删除，默认关闭。
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int Position) {

            }

            @Override
            public void onClickdelete(View view, int Position, MessageBean.DataBean dataBean) {
                deletenews(Position, dataBean.getId());//删除消息
            }

            @Override
            public void onClickrefuse(View view, MessageBean.DataBean dataBean) {
                // An infoType containing "1" is a friend request; anything else is handled as a
                // guard request. The two endpoints use different reject codes: "3" for friends and
                // "2" for guards.
                if (dataBean.getInfoType().contains("1")) {
                    agreeApply(dataBean, "3");//拒绝添加
                } else {
                    updateShouhuqingqiu(dataBean, "2");//拒绝守护
                }
            }

            @Override
            public void onClickagree(View view, MessageBean.DataBean dataBean) {
                // Accepting a friend request first asks for confirmation in a dialog, while a
                // guard request is accepted at once with "1".
                if (dataBean.getInfoType().contains("1")) {
                    showagreeApplyDialog(dataBean);//同意添加
                } else {
                    updateShouhuqingqiu(dataBean, "1");//同意守护
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);
        // Reads the type field when the pull happens, so a refresh reloads whichever tab is
        // selected at that moment.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(type);
            }
        });
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
        // Marks the first tab selected so that the selection matches the initial type before the
        // first load.
        settype(R.id.textbt1);
        initData(type);
    }

    @Override
    public void onClick(View v) {
        // Each case selects the button, stores the new type and then reloads. The type must be
        // stored first, because later refreshes and deletes read the field rather than the
        // argument.
        switch (v.getId()) {
            case R.id.textbt1://消息
                settype(R.id.textbt1);
                type = "1";
                initData(type);
                break;
            case R.id.textbt2://通知
                settype(R.id.textbt2);
                type = "2";
                initData(type);
                break;

        }
    }

    /**
     * Only the button whose id equals the argument is selected and every other one is cleared, so
     * an id not in rids leaves both unselected.
     */
    public void settype(int id) {
        for (int rid : rids) {
            findViewById(rid).setSelected(id == rid);
        }
    }

    //获取消息/通知数据
    private void initData(String type) {
        // Queries by the stored userID, the joinType string resource and the given type, runs the
        // request on the io scheduler and delivers results on the main thread. The subscription
        // goes into the composite so that onDestroy cancels it.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getMessageList(SharedUtil.getString("userID"), getString(R.string.joinType), type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is hidden and a refresh-failed placeholder is shown.
                // finishRefresh is called here as well as in onCompleted, so the pull spinner
                // stops either way.
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络断开，请检查网络后下拉刷新");
                tv_no_date.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNext(MessageBean messageBean) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + messageBean);
                // The list is shown only for code 1 with at least one item. Any other code, or
                // code 1 with an empty list, shows the "no messages" placeholder instead.
                if (messageBean.getCode() == 1 && messageBean.getData().size() > 0) {
                    adapter.setDatas(messageBean.getData());
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("暂无消息");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }));
    }


    //同意好友请求弹框
    private void showagreeApplyDialog(MessageBean.DataBean data) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(View.inflate(this, R.layout.dialog_agreed, null));
        dialog.show();
        // The width is four fifths of the screen, taken after show(). Integer division runs first:
        // 1080 px gives 1080 / 5 = 216, then 216 * 4 = 864.
        dialog.getWindow().setLayout((getResources().getDisplayMetrics().widthPixels / 5) * 4, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Passes "1" to accept and dismisses right away, without waiting for the server's answer.
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeApply(data, "1");
                dialog.dismiss();
            }
        });
    }

    //处理好友请求（同意/拒绝）
    private void agreeApply(MessageBean.DataBean data, String agree) {
        showbuffer.showdialog(this);
        // This request is not added to the composite subscription, so onDestroy does not cancel
        // it.
        ApiRetrofit.getInstance().getApiService().agreeApply(SharedUtil.getString("userID"), getString(R.string.joinType), data.getId(), agree).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RequestFriend>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
            }

            @Override
            public void onNext(RequestFriend requestFriend) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + data.toString() + requestFriend.toString());
                // A substring match: if the stored "Messageid" contains this request's id
                // anywhere, the stored value is cleared to null.
                if (null != SharedUtil.getString("Messageid") && SharedUtil.getString("Messageid").contains(data.getId())) {
                    SharedUtil.putString("Messageid", null);
                }
                // Only acceptance refreshes friends, through FriendFragment.getuid with the
                // requester's phone. The event is posted sticky, so EventBus also delivers it to
                // subscribers that register later.
                if (agree.contains("1")) {
                    FriendFragment.getuid(data.getPhone(), MessageActivity.this, "shuaxin");
                    EventBus.getDefault().postSticky(new FirstEvent("shuaxinweb"));
                }
                // onNext runs for any code the server returns, so the toast always shows the
                // server's message and the list is always reloaded for the current tab.
                Toast.makeText(MessageActivity.this, requestFriend.getMsg(), Toast.LENGTH_SHORT).show();
                initData(type);
            }
        });
    }

    //处理守护请求（同意/驳回）
    private void updateShouhuqingqiu(MessageBean.DataBean data, String agree) {
        showbuffer.showdialog(this);
        // Follows the same flow as agreeApply but calls the guard endpoint, where "1" accepts and
        // "2" rejects, and reads the result as a Codeentity.
        ApiRetrofit.getInstance().getApiService().updateShouhuqingqiu(SharedUtil.getString("userID"), getString(R.string.joinType), data.getId(), agree).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + data.toString() + codeentity.toString());
                if (null != SharedUtil.getString("Messageid") && SharedUtil.getString("Messageid").contains(data.getId())) {
                    SharedUtil.putString("Messageid", null);
                }
                if (agree.contains("1")) {
                    FriendFragment.getuid(data.getPhone(), MessageActivity.this, "shuaxin");
                    EventBus.getDefault().postSticky(new FirstEvent("shuaxinweb"));
                }
                Toast.makeText(MessageActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                initData(type);
            }
        });

    }

    //删除消息/通知
    private void deletenews(int posstion, String id) {

        // Sends the current type field, so the delete goes to the tab on screen. posstion is the
        // adapter index captured at click time and is used for the local removal. No progress
        // dialog is shown for deletes.
        ApiRetrofit.getInstance().getApiService().deletenews(SharedUtil.getString("userID"), getString(R.string.joinType), type, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network error only a toast appears, and the row stays in the list.
                Toast.makeText(MessageActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                Log.d("print", getClass().getSimpleName() + ">>>>----删除消息--------->" + id + codeentity);
                // The row is removed only when the server returns code 1. On other codes the row
                // stays and nothing is shown.
                if (codeentity.getCode() == 1) {
                    adapter.remove(posstion);
                    Toast.makeText(MessageActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list load still in flight. Accept, reject and delete requests are not in
        // this composite and are not cancelled here.
        subscriptions.unsubscribe();
    }
}
