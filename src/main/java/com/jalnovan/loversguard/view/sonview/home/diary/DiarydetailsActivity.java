/*
 * Shows one diary entry passed in through the launching Intent: its text, time, place, picture and
 * the author's head image, plus a header counting days since the stored "bangtime". Below it,
 * getliuyan loads a comment list from the server. The add, edit and delete comment calls each
 * reload that list after a reply with code 1. The field data, set once in onCreate, supplies the
 * diary id for every request, so it must be non-null before any request method runs. When the
 * owner contains "benren", a more menu lets the user open EditdiaryActivity or delete the diary,
 * which closes this screen.
 */
package com.jalnovan.loversguard.view.sonview.home.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.CommentAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Commententity;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.utils.DestroyActivityUtil;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.weight.CenterCropRoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 日记详情
 */
public class DiarydetailsActivity extends AppCompatActivity {
    // The screen's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Bottom input for a new comment; the add button reads it, and it is cleared after a
     * successful add or edit.
     */
    private EditText liuyanedt;
    /**
     * Enabled at the end of onCreate and disabled in onDestroy, so the two calls stay paired over
     * the screen's life.
     */
    private KeyboardPatch keyBoardPatch;
    /**
     * Rebuilt on each showDialog call; the menu buttons dismiss whichever dialog this field holds
     * when they are clicked.
     */
    private Dialog bottomDialog;
    /**
     * Diary shown here, read from the Intent extra "data"; its id keys every comment request and
     * the diary delete.
     */
    private Diaryentity.InfoBean data;
    private RecyclerView rl;
    private CommentAdapter adapter;
    /**
     * Wraps the comment list and its count header; hidden when the list is empty or the load
     * fails.
     */
    private LinearLayout commently;
    private TextView commentnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diarydetails);
        Window window = getWindow();
        // From Lollipop on, the status bar is made transparent and content is laid out behind it;
        // older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces the flags set just above, keeping full-screen layout and adding dark
                // status-bar icons on Marshmallow and later.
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
        liuyanedt = findViewById(R.id.liuyanedt);
        TextView signInTime = findViewById(R.id.tv_sign_in);
        // Days together are counted from "bangtime", which must match this pattern; otherwise
        // parse throws and the header keeps its layout text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        try {
            Date d2 = new Date();
            d1 = sdf.parse(SharedUtil.getString("bangtime"));
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + diff);
            if (diff > 0) {
                // Integer division drops the partial day and one is added, so the first day counts
                // as day 1: a diff of 129,600,000 ms (36 hours) gives 1 + 1 = 2, shown as 恋爱第2天. A
                // zero or negative diff leaves the text untouched.
                int diffDays = (int) (diff / 1000 / 60 / 60 / 24) + 1;
                signInTime.setText("恋爱第" + diffDays + "天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The launching screen must put a Diaryentity.InfoBean under "data"; a missing extra makes
        // the getContent call below throw.
        data = (Diaryentity.InfoBean) getIntent().getSerializableExtra("data");
        LinearLayout addresstextly = findViewById(R.id.addresstextly);
        TextView addresstext = findViewById(R.id.addresstext);
        TextView tiemtext = findViewById(R.id.tiemtext);

        TextView content = findViewById(R.id.content);
        ImageView imageview = findViewById(R.id.imageview);
        ImageView imagemyheard = findViewById(R.id.imagemyheard);
        content.setText(data.getContent());
        tiemtext.setText(data.getCtime());
        // The place row is hidden only when the name is null; an empty name still shows the row.
        if (data.getPlaceName() != null) {
            addresstextly.setVisibility(View.VISIBLE);
            addresstext.setText(data.getPlaceName());
        } else {
            addresstextly.setVisibility(View.GONE);
        }
        Glide.with(this).load(data.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                .into(imageview);
        // When the stored head URL names the group-send placeholder, a bundled drawable replaces
        // the diary's own head image.
        if (SharedUtil.getString("headimgurls").contains("icon_groupsendheard")) {
            Glide.with(this).load(R.drawable.icon_headimgss).into(imagemyheard);
        } else {
            Glide.with(this).load(data.getHeadTmg()).into(imagemyheard);
        }
        findViewById(R.id.addliuyan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String liuyan = liuyanedt.getText().toString();
                // Empty input is refused with a toast, and no request is sent.
                if (!TextUtils.isEmpty(liuyan)) {
                    addliuyan(liuyan);
                } else {
                    Toast.makeText(DiarydetailsActivity.this, "请编辑日记内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commently = findViewById(R.id.commently);
        commentnumber = findViewById(R.id.commentnumber);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this);
        // Row taps do nothing. Delete and edit each go through a Showdiog prompt before any
        // request is made.
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(Commententity.InfoBean dataBean) {

            }

            @Override
            public void delete(Commententity.InfoBean dataBean) {
                Showdiog showdiog = new Showdiog();
                showdiog.showdeletecomment(DiarydetailsActivity.this, "是否删除该条留言", new Showdiog.OnClickListeners() {
                    @Override
                    public void determine() {
                        deletrliuyan(dataBean.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void edit(Commententity.InfoBean dataBean) {
                Showdiog showdiog = new Showdiog();
                showdiog.showeditcomment(DiarydetailsActivity.this, dataBean.getContent(), new Showdiog.OnClickeditListeners() {
                    @Override
                    public void onedit(String liuyan) {
                        // An edit cleared to empty text is dropped without a request.
                        if (!TextUtils.isEmpty(liuyan)) {
                            editliuyan(liuyan, dataBean.getId());
                        }
                    }
                });
            }
        });
        rl.setAdapter(adapter);

        ImageView deleteriji = findViewById(R.id.deleteriji);
        // Only diaries whose owner contains "benren" keep the more button. The adapter gets mode 1
        // here and mode 2 otherwise.
        if (data.getOwner() != null && data.getOwner().contains("benren")) {
            adapter.settype(1);
        } else {
            deleteriji.setVisibility(View.GONE);
            adapter.settype(2);
        }
        // Called once here; later loads come only from successful comment changes.
        getliuyan();
        deleteriji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DiarydetailsActivity.this);
            }
        });

        // Hooks the content root of this window.
        keyBoardPatch = new KeyboardPatch(this, findViewById(Window.ID_ANDROID_CONTENT));
        keyBoardPatch.enable();

        // Registers this screen in DestroyActivityUtil under its class name.
        DestroyActivityUtil.addDestoryActivityToMap(this, "DiarydetailsActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending comment load added in getliuyan, so its callbacks no longer touch this
        // screen's views.
        subscriptions.unsubscribe();
        if (keyBoardPatch != null) {
            keyBoardPatch.disable();
        }
    }

    /**
     * 显示修改删除日记
     *
     * @param context
     */
    public void showDialog(Context context) {
        // Inflated with no parent, so it has no layout params until setContentView below gives it
        // some.
        View inflate = LayoutInflater.from(context).inflate(R.layout.diolog_genduo, null);
        inflate.findViewById(R.id.upadate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the edit screen opens. This screen is not finished, and
                // the same data object is passed on.
                bottomDialog.dismiss();
                Intent intent = new Intent(DiarydetailsActivity.this, EditdiaryActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        inflate.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                Showdiog showdiog = new Showdiog();
                // Deleting the diary asks first with the shared confirm prompt; only determine
                // sends the request.
                showdiog.showdeletecomment(DiarydetailsActivity.this, "是否删除该条日记", new Showdiog.OnClickListeners() {
                    @Override
                    public void determine() {
                        deletrriji(data.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // Assigned before show, so the click handlers above, which read the field at click time,
        // dismiss this dialog.
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        bottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        bottomDialog.setContentView(inflate);
        ViewGroup.LayoutParams mLayoutParams = inflate.getLayoutParams();

        // Stretches the sheet to the full screen width in pixels. This must follow setContentView,
        // since before that getLayoutParams would return null.
        mLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(mLayoutParams);

        // Bottom gravity plus the BottomDialog style and animation anchor the menu to the lower
        // edge of the screen.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 添加留言
     */
    public void addliuyan(String content) {
        // Only code 1 counts as success. On a network error the typed text stays in the field.
        ApiRetrofit.getInstance().getApiService().addLiuyan(SharedUtil.getString("userID"), content, data.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(DiarydetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());
                // On success the field is emptied, the keyboard hidden and the list reloaded. Any
                // other code shows the server's message and keeps the text.
                if (codeentity.getCode() == 1) {
                    liuyanedt.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(liuyanedt.getWindowToken(), 0);
                    getliuyan();
                    Toast.makeText(DiarydetailsActivity.this, "编写成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiarydetailsActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 修改留言
     */
    public void editliuyan(String content, String id) {
        // Sends both the diary id and the comment id; the content comes from the edit prompt, not
        // from the bottom field.
        ApiRetrofit.getInstance().getApiService().UpdateLiuyan(SharedUtil.getString("userID"), content, data.getId(), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", getClass().getSimpleName() + ">>>>--修改留言----------->" + e);
                System.out.println(e);
                Toast.makeText(DiarydetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>-修改留言------------>" + codeentity);
                if (codeentity.getCode() == 1) {
                    // Empties the bottom field too on success, then reloads. Unlike add, the
                    // keyboard is left as it is.
                    liuyanedt.setText("");
                    getliuyan();
                    Toast.makeText(DiarydetailsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiarydetailsActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除留言
     */
    public void deletrliuyan(String id) {
        // The request carries only the user and the comment id, without the diary id.
        ApiRetrofit.getInstance().getApiService().deleteLiuyan(SharedUtil.getString("userID"), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(DiarydetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());
                // A success reloads the list so the count header is recomputed; other codes only
                // show the server message.
                if (codeentity.getCode() == 1) {
                    getliuyan();
                    Toast.makeText(DiarydetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiarydetailsActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取留言
     */
    public void getliuyan() {
        // Loads the comments of the current diary. Every add, edit and delete funnels back here.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getLiuyan(SharedUtil.getString("userID"), data.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Commententity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                // A failed load hides the whole section, though the adapter keeps whatever rows it
                // last held.
                commently.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Commententity commententity) {
                System.out.println(commententity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>-------留言------>" + commententity.toString());
                // A code other than 1 leaves the list and the section exactly as they were.
                if (commententity.getCode() == 1) {
                    if (commententity.getInfo().size() != 0) {
                        commently.setVisibility(View.VISIBLE);
                        adapter.setDatas(commententity.getInfo());
                        // The count comes from the returned list: three comments show 全部留言（3）.
                        commentnumber.setText("全部留言（" + commententity.getInfo().size() + "）");
                    } else {
                        commently.setVisibility(View.GONE);
                        // An empty list hides the section and asks the adapter to refresh instead
                        // of passing it new data.
                        adapter.refresh();
                    }
                }
            }
        }));
    }

    /**
     * 删除日记
     */
    public void deletrriji(String id) {
        // Deletes the whole diary by id for the current user. Errors and non-1 codes only show a
        // toast, and the screen stays open.
        ApiRetrofit.getInstance().getApiService().deleteRiji(SharedUtil.getString("userID"), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Log.d("print", getClass().getSimpleName() + ">>>>--------删除----->" + e);
                Toast.makeText(DiarydetailsActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                Log.d("print", getClass().getSimpleName() + ">>>>--------删除----->" + codeentity);
                System.out.println(codeentity.toString());
                if (codeentity.getCode() == 1) {
                    // finish only schedules closing, so the toast after it still shows using this
                    // activity as its context.
                    finish();
                    Toast.makeText(DiarydetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiarydetailsActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
