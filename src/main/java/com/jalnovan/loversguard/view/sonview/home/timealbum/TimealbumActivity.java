/*
 * Shows the user's own photo albums and the partner's albums in two two-column grids, and lets the
 * user create albums and delete several at once. getalbum reloads both grids on every resume, on
 * pull-to-refresh and after a successful add or delete. After a successful or failed load, the own
 * grid holds an empty entry at position 0, which the click handler treats as the add tile.
 * Multi-select mode switches adapter.show, checked ids gather in listdelete, and deletealbum sends
 * them after confirmation. Tapping an album opens TimealbumphotoActivity with the album id and the
 * owner "benren" or "qinglv".
 */
package com.jalnovan.loversguard.view.sonview.home.timealbum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.AlbumAdapter;
import com.jalnovan.loversguard.adapter.AlbumsAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Albumentity;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 相册
 */
public class TimealbumActivity extends AppCompatActivity {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Grid of the user's own albums. Its adapter's public show flag is read and written here as
     * the multi-select mode.
     */
    private RecyclerView rl;
    private AlbumAdapter adapter;
    /**
     * Heading for the partner grid, shown only when the partner list is not empty.
     */
    private TextView qltext;
    private RecyclerView rls;
    private AlbumsAdapter adapters;
    private RefreshLayout refreshLayout;
    private ProgressBar bufferid;
    /**
     * Ids of checked own albums, with no duplicates. It is cleared only after the server confirms
     * a delete.
     */
    private List<String> listdelete = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timealbum);
        //沉浸式状态栏
        Window window = getWindow();
        // On API 21 and above content is drawn behind a transparent status bar, and on API 23 and
        // above the status-bar icons are dark. Older versions use the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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
        bufferid=findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AlbumAdapter(this);
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onClick(Albumentity.InfoBean.BenrenBean entity, int position) {
                // Position 0 is the placeholder entry: it opens a name dialog, and an empty name
                // is ignored. Other positions open the album only outside multi-select mode, so
                // taps while selecting never navigate.
                if (position == 0) {
                    new Showdiog().showaddalbum(TimealbumActivity.this, new Showdiog.OnClickeditListeners() {
                        @Override
                        public void onedit(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                addPhototerm(s);
                            }

                        }
                    });
                } else {
                    if (!adapter.show) {
                        Intent intent = new Intent(TimealbumActivity.this, TimealbumphotoActivity.class);
                        intent.putExtra("termId", entity.getId());
                        intent.putExtra("owner", "benren");
                        startActivity(intent);
                    }
                }
            }

            // A checked id is added only if it is absent, and an unchecked one is removed if
            // present. The log shows the count from before the change.
            @Override
            public void onClickcheck(int position, String id, boolean isChecked) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>-----listdelete-------->" + listdelete.size());
                if (isChecked) {
                    if (!listdelete.contains(id)) {
                        listdelete.add(id);
                    }
                } else {
                    if (listdelete.contains(id)) {
                        listdelete.remove(id);
                    }
                }
            }
        });
        rl.setAdapter(adapter);
        TextView postimage = findViewById(R.id.postimage);
        postimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown instead of the confirm dialog, so
                // deletealbum is only reached with a non-empty listdelete.
                if (listdelete.size() != 0) {
                    new Showdiog().showdeletecomment(TimealbumActivity.this, "您确认要删除这些相册吗？", new Showdiog.OnClickListeners() {
                        @Override
                        public void determine() {
                            deletealbum();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    Toast.makeText(TimealbumActivity.this, "请选择需要删除的相册", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView multiple = findViewById(R.id.multiple);
        multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the grid is empty. Otherwise it flips adapter.show and shows
                // the delete button, labelled 删除, only while selecting.
                if (adapter.getItemCount() == 0) return;
                if (adapter.show) {
                    adapter.show = false;
                    postimage.setVisibility(View.GONE);
                } else {
                    adapter.show = true;
                    postimage.setText("删除");
                    postimage.setVisibility(View.VISIBLE);
                }
                // A full rebind is needed because the show flag changes how every cell is drawn,
                // not just one item.
                adapter.notifyDataSetChanged();
            }
        });
        qltext = findViewById(R.id.qltext);
        rls = findViewById(R.id.rls);
        rls.setLayoutManager(new GridLayoutManager(this, 2));
        adapters = new AlbumsAdapter(this);
        // Partner albums open with owner "qinglv" and have no selection or add behaviour.
        adapters.setOnItemClickListener(new AlbumsAdapter.OnItemClickListener() {
            @Override
            public void onClick(Albumentity.InfoBean.BenrenBean entity, int position) {
                Intent intent = new Intent(TimealbumActivity.this, TimealbumphotoActivity.class);
                intent.putExtra("termId", entity.getId());
                intent.putExtra("owner", "qinglv");
                startActivity(intent);
            }
        });
        rls.setAdapter(adapters);
        refreshLayout = findViewById(R.id.refreshLayout);
        //刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is also shown during a pull; getalbum hides it in both onCompleted
                // and onError.
                bufferid.setVisibility(View.VISIBLE);
                getalbum();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen becomes visible, which covers the first load after onCreate
        // too.
        getalbum();
    }

    /**
     * Builds the id array by hand, so listdelete must not be empty: with none, only "[" would be
     * built. For ids "3" and "7": i=0 appends {"id":"3" then "},", and i=1 appends {"id":"7" then
     * "}]", giving [{"id":"3"},{"id":"7"}].
     */
    public void deletealbum() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < listdelete.size(); i++) {
            stringBuffer.append("{\"id\":\"" + listdelete.get(i) + "\"");
            if (i != listdelete.size() - 1) {
                stringBuffer.append("},");
            } else {
                stringBuffer.append("}]");
            }
        }
        Log.d("print", this.getClass().getSimpleName() + ">>>>----delPhoteTerm--------->" + stringBuffer.toString());
        // Code 1 clears the selection and reloads. Any other code shows the server's msg and keeps
        // the selection so the user can retry.
        ApiRetrofit.getInstance().getApiService().delPhoteTerm(SharedUtil.getString("userID"), stringBuffer.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(TimealbumActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(TimealbumActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            listdelete.clear();
                            getalbum();
                        } else {
                            Toast.makeText(TimealbumActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Creates an album with the given name. Success reloads the grids so it appears; failure shows
     * the server's msg or a network toast.
     */
    public void addPhototerm(String termname) {
        ApiRetrofit.getInstance().getApiService().addPhototerm(SharedUtil.getString("userID"), termname).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(TimealbumActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(TimealbumActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            getalbum();
                        } else {
                            Toast.makeText(TimealbumActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Loads both album lists for the stored userID. The subscription goes into subscriptions so
     * onDestroy can cancel it. When code is not 1, neither grid changes, but onCompleted still
     * ends the refresh and hides the spinner.
     */
    public void getalbum() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getPhotoTermInfo(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Albumentity>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        refreshLayout.finishRefresh(false);
                        bufferid.setVisibility(View.GONE);
                        // On failure the own grid is reset to only the placeholder, so the add
                        // tile stays usable and stale albums disappear.
                        List<Albumentity.InfoBean.BenrenBean> benrenBeans = new ArrayList<>();
                        benrenBeans.add(0, new Albumentity.InfoBean.BenrenBean());
                        adapter.setDatas(benrenBeans);
                    }

                    @Override
                    public void onNext(Albumentity albumentity) {
                        System.out.println(albumentity.toString());
                        Log.d("print", this.getClass().getSimpleName() + ">>>>-------获取相册------>" + albumentity.toString());
                        if (albumentity.getCode() == 1) {
                            List<Albumentity.InfoBean.BenrenBean> bs=new ArrayList<>();
                            // An empty server list is replaced by a new list. A non-empty one is
                            // used directly, so the placeholder is inserted into the server's own
                            // list: two albums become three entries, with the placeholder first.
                            if (albumentity.getInfo().getBenren().size()!=0){
                                bs =albumentity.getInfo().getBenren();
                            }
                            refreshLayout.finishLoadMore();
                            bs.add(0, new Albumentity.InfoBean.BenrenBean());
                            adapter.setDatas(bs);

                            // A null or empty partner list hides the heading and gives the partner
                            // grid an empty list, clearing any earlier albums.
                            if (albumentity.getInfo().getQinglv() != null && albumentity.getInfo().getQinglv().size() != 0) {
                                qltext.setVisibility(View.VISIBLE);
                                adapters.setDatas(albumentity.getInfo().getQinglv());
                            } else {
                                qltext.setVisibility(View.GONE);
                                adapters.setDatas(new ArrayList<>());
                            }

                        }

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any getalbum still in flight so its callbacks do not touch views after the
        // screen is gone.
        subscriptions.unsubscribe();
    }
}
