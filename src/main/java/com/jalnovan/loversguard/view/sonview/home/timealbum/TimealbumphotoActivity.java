/*
 * Shows the photos of one album term in a three-column grid and lets the viewer upload new
 * pictures or delete checked ones. onCreate reads the termId and owner extras, wires the grid,
 * pull-to-refresh and selection toggle, then loads the photos through getPhotoByterm. The
 * postimage button has two roles. Outside selection mode it checks storage permissions, opens the
 * Matisse picker, and onActivityResult hands the picked paths to putimage; putimage uploads them
 * one by one on background threads and collects URLs for addPhoto. In selection mode it sends the
 * ids gathered in listdelete to deletePhote. After every successful add or delete the grid is
 * reloaded.
 */
package com.jalnovan.loversguard.view.sonview.home.timealbum;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.AlbumphotoAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Photoentity;
import com.jalnovan.loversguard.utils.MyGlideEngine;
import com.jalnovan.loversguard.utils.PhotoBitmapUtils;
import com.jalnovan.loversguard.utils.PutObjectSamples;
import com.jalnovan.loversguard.utils.SDCardUtil;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.sonview.my.refund.ImageActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimealbumphotoActivity extends AppCompatActivity {
    /**
     * Term id taken from the "termId" extra; every API call in this screen sends it along with the
     * stored user id.
     */
    private String id;
    private TextView postimage;
    private RecyclerView rl;
    private ProgressBar bufferid;
    private RefreshLayout refreshLayout;
    private TextView tv_no_date;
    private LinearLayout nodately;
    private AlbumphotoAdapter adapter;
    private ImageView icon_novisitor;
    /**
     * Storage permissions checked and requested as one batch under request code 111 before the
     * gallery is opened.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // Upload callbacks add to it off the main thread.
    private List<String> list = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ids of the photos checked in selection mode, kept without duplicates by onClickcheck and
     * cleared only after a successful delete.
     */
    private List<String> listdelete = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * True while an addPhoto request is in flight; the onCompleted and onError handlers of both
     * the add and the delete requests set it back to false.
     */
    boolean adding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timealbumphoto);

        //处理状态栏
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // On M and later this second call replaces the flags set just above, adding the light
            // status bar so that dark icons show on the transparent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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

        Intent intent = getIntent();
        id = intent.getStringExtra("termId");
        String owner = intent.getStringExtra("owner");
        Log.d("print", getClass().getSimpleName() + ">>>>----owner--------->" + owner);
        RelativeLayout albumly = findViewById(R.id.albumly);
        // The owner extra must be present, since contains is called on it directly; unless it
        // contains "benren", the upload and selection bar is hidden.
        if (!owner.contains("benren")) {
            albumly.setVisibility(View.GONE);
        }
        nodately = findViewById(R.id.nodately);
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);

        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AlbumphotoAdapter(this);
        adapter.setOnItemClickListener(new AlbumphotoAdapter.OnItemClickListener() {
            @Override
            public void onClick(Photoentity.InfoBean data, int i) {

                // Tapping a photo while in selection mode first leaves that mode and restores the
                // upload label, then opens the full-size viewer with the photo's url.
                if (adapter.show) {
                    adapter.show = false;
                    postimage.setText("上传");
                    adapter.notifyDataSetChanged();
                }


                Intent intent = new Intent(TimealbumphotoActivity.this, ImageActivity.class);
                intent.putExtra("title", "时光相册");
                intent.putExtra("urlimage", data.getUrl());
                startActivity(intent);

            }

            @Override
            public void onClickcheck(int i, String id, boolean isChecked) {
                // Checkbox callbacks from the adapter keep listdelete in step with the checked
                // items; the contains checks make repeated events harmless.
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
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);//最大显示下拉高度/Header标准高度
        refreshLayout.setFooterMaxDragRate(1.5f);//最大显示上拉高度/Footer标准高度

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the grid, shows the spinner and hides the empty and error views before
                // reloading; getPhotoByterm's onCompleted or onError ends the refresh animation.
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                nodately.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getPhotoByterm();
            }
        });
        getPhotoByterm();
        postimage = findViewById(R.id.postimage);
        postimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.show) {


                    // When a permission is missing, this call has already requested it and returns
                    // false; the gallery is then opened from onRequestPermissionsResult instead.
                    if (checkDangerousPermissions(mPermissionList)) {

                        // 7 is the most pictures that can be picked at once.
                        callGallery(7);
                    }
                } else {
                    // The delete request is only built when at least one photo is checked, so
                    // deletePhote always sees a non-empty listdelete.
                    if (listdelete.size() != 0) {
                        new Showdiog().showdeletecomment(TimealbumphotoActivity.this, "您确认要删除这些照片吗？", new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {
                                deletePhote();
                            }

                            @Override
                            public void onCancel() {


                            }


                        });

                    } else {
                        Toast.makeText(TimealbumphotoActivity.this, "请选择需要删除的照片", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });


        findViewById(R.id.multiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode can only be switched on when the grid has items; each toggle
                // swaps the button label and redraws so the checkboxes appear or vanish.
                if (adapter.getItemCount() == 0) return;

                if (adapter.show) {
                    adapter.show = false;
                    postimage.setText("上传");
                } else {
                    adapter.show = true;
                    postimage.setText("删除");
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the JSON array by hand. For ids a and b: i=0 appends {"id":"a" then "},", i=1 appends
     * {"id":"b" then "}]", giving [{"id":"a"},{"id":"b"}]. An empty list would leave only "[",
     * which the caller prevents.
     */
    public void deletePhote() {
        StringBuffer photoids = new StringBuffer();
        photoids.append("[");

        for (int i = 0; i < listdelete.size(); i++) {
            photoids.append("{\"id\":\"" + listdelete.get(i) + "\"");
            if (i != listdelete.size() - 1) {
                photoids.append("},");
            } else {

                photoids.append("}]");

            }

        }


        ApiRetrofit.getInstance().getApiService().deletePhote(SharedUtil.getString("userID"), id, photoids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        adding = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println(e);
                        adding = false;
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {

                        System.out.println(codeentity);
                        // Code 1 means success: the checked ids are cleared and the grid reloaded,
                        // but selection mode stays on. Any other code shows the server message and
                        // keeps the selection.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(TimealbumphotoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            listdelete.clear();
                            getPhotoByterm();
                        } else {

                            Toast.makeText(TimealbumphotoActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();

                        }


                    }
                });
    }


    public void getPhotoByterm() {


        // Always sends the fixed arguments "1" and "200"; a successful non-empty answer replaces
        // the whole grid through setDatas.
        ApiRetrofit.getInstance().getApiService().getPhotoByterm(SharedUtil.getString("userID"), id, "1", "200")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Photoentity>() {
                    @Override
                    public void onCompleted() {

                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println(e);
                        // On failure the refresh ends as failed, the grid is hidden, and the error
                        // icon and network message are shown in its place.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);

                        nodately.setVisibility(View.GONE);
                        bufferid.setVisibility(View.GONE);

                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Photoentity photoentity) {

                        System.out.println(photoentity.toString());

                        Log.d("print", getClass().getSimpleName() + ">>>>-------相册------>" + photoentity.toString());


                        // Any code other than 1 changes nothing on screen beyond what onCompleted
                        // does, which is stopping the refresh and the spinner.
                        if (photoentity.getCode() == 1) {


                            // A non-empty result shows the grid; an empty one hides it and shows
                            // the no-photos icon and text.
                            if (photoentity.getInfo().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                nodately.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(photoentity.getInfo());
                                refreshLayout.finishLoadMore();
                            } else {

                                icon_novisitor.setImageResource(R.drawable.icon_novisitornophoto);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("还没有上传任何照片哦～");
                                nodately.setVisibility(View.VISIBLE);
                                tv_no_date.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }


                        }


                    }
                });
    }


    /**
     * 检查权限
     * 读写存储（访问相册）
     */
    public boolean checkDangerousPermissions(String[] permissions) {
        // Runtime permission requests only exist from M onward, so older versions pass straight
        // through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //检查是否为6.0以下，6.0以下不需要申请，直接返回true
            return true;
        }
        // The loop checks mPermissionList rather than the argument. At the first missing
        // permission it requests the whole array and stops.
        for (String permission : mPermissionList) {
            int permissionResult = ContextCompat.checkSelfPermission(this, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissionList, 111);

                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // Only the first result, read storage, is checked. If it is denied and the system
                // will not show a rationale, the user is pointed to the settings screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callGallery(7);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "请前往设置界面打开读取存储权限,需要授权才能访问相册", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 打开相册选择要上传的照片
     */
    private void callGallery(int num) {
        // Picker for JPEG, PNG and GIF, with up to num items and camera capture stored through the
        // package's ".provider" FileProvider. The result comes back in onActivityResult with
        // request code 1.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(num)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .captureStrategy(
                        new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))//存储到哪里
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from request 1 is handled. Logging mSelected.get(0) already
        // requires that at least one item was picked.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            List<Uri> mSelected = Matisse.obtainResult(data);

            Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + mSelected.get(0));
            // The progress dialog opens on the main thread and is closed by putimage once the last
            // image is done.
            Showbuffer showbuffer = new Showbuffer().showdialog(this);

            // Uris are turned into file paths before the thread starts, so putimage works only
            // with path strings.
            final List<String> listpath = new ArrayList<>();
            for (Uri u : mSelected) {
                listpath.add(SDCardUtil.getphonepath(this, u));
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    putimage(listpath, showbuffer);

                }
            }).start();

        }
    }

    public void putimage(List<String> listm, Showbuffer showbuffer) {

        // Images are uploaded one at a time. The head path is removed once its upload ends, and the
        // method recurses on the shorter list until it is empty; a failed image is skipped.
        String path = PhotoBitmapUtils.amendRotatePhoto(listm.get(0), this);
        // Uploads the rotation-corrected file to the "weituyun" bucket under the "refundimage/"
        // prefix; the callbacks below decide what happens next.
        PutObjectSamples putObjectSamples = new PutObjectSamples(this, "weituyun", "refundimage/", path, new PutObjectSamples.Putimage() {
            @Override
            public void onSuccess(String url) {

                Log.d("print", getClass().getSimpleName() + ">>>>---上传图片成功---------->下载地址" + url);

                // Each finished callback removes exactly one path from the head of listm, so the
                // recursion runs once per picked image. With three picks and all succeeding, list
                // gains three URLs before addPhoto is called.
                list.add(url);
                listm.remove(0);
                if (listm.size() != 0) {

                    putimage(listm, showbuffer);
                } else {

                    // The handler was created on the main thread with the activity, so closing the
                    // dialog and calling addPhoto are posted there from the upload callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showbuffer.closedialog();
                            if (list.size() != 0) {
                                addPhoto(list);
                            }
                        }
                    });


                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(TimealbumphotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                // A failed image is dropped from the list. The rest continue on a fresh thread,
                // or, if it was the last one, the dialog closes and any URLs already collected are
                // sent.
                listm.remove(0);
                if (listm.size() != 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            putimage(listm, showbuffer);
                        }
                    }).start();
                } else {
                    showbuffer.closedialog();
                    if (list.size() != 0) {
                        addPhoto(list);
                    }
                }
            }
        });

        putObjectSamples.asyncPutObjectFromLocalFile();

    }


    /**
     * The parameter shadows the field, and callers pass the field itself, so the subList clear
     * below acts on the same list. sent records how many URLs this request carries.
     */
    public void addPhoto(List<String> list) {

        // While a request is in flight, a second call returns at once; its URLs stay in the field
        // list and go out with the next addPhoto.
        if (adding) return;
        adding = true;
        // Example: three URLs are sent and two more uploads finish during the request. On success,
        // subList(0, 3).clear() removes only the three that were sent and keeps the two new ones.
        final int sent = list.size();

        StringBuffer photoids = new StringBuffer();
        photoids.append("[");

        for (int i = 0; i < list.size(); i++) {
            // Same hand-built format as deletePhote, with "url" keys: two URLs give
            // [{"url":"u1"},{"url":"u2"}].
            photoids.append("{\"url\":\"" + list.get(i) + "\"");
            if (i != list.size() - 1) {
                photoids.append("},");
            } else {

                photoids.append("}]");

            }

        }


        ApiRetrofit.getInstance().getApiService().addPhoto(SharedUtil.getString("userID"), id, photoids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        adding = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("print", getClass().getSimpleName() + ">>>>---上传图片---------->" + e);
                        System.out.println(e);
                        adding = false;
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {

                        System.out.println(codeentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>---上传图片---------->" + codeentity);
                        // On any code other than 1, nothing is removed from the field list, so the
                        // same URLs are sent again with the next successful upload.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(TimealbumphotoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // 已提交的地址不再随下次上传重复提交；请求期间新上传的保留到下次
                            TimealbumphotoActivity.this.list.subList(0, sent).clear();
                            getPhotoByterm();
                        } else {
                            Toast.makeText(TimealbumphotoActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();

                        }


                    }
                });
    }
}
