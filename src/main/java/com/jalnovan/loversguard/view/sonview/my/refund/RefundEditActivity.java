/*
 * Lets the user write a refund reason, attach pictures and submit both to the server. Picking goes
 * through a permission check and the Matisse picker. Chosen files are rotation-fixed and uploaded
 * on a worker thread, and each returned address is appended to list on the main thread through
 * handler. The adapter draws that same list as a three-column grid, so adding or removing an
 * address changes what is submitted. Submitting sends the reason with the list joined by commas,
 * and the screen closes once the server answers with code 1.
 */
package com.jalnovan.loversguard.view.sonview.my.refund;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.ImageAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.utils.MyGlideEngine;
import com.jalnovan.loversguard.utils.PhotoBitmapUtils;
import com.jalnovan.loversguard.utils.PutObjectSamples;
import com.jalnovan.loversguard.utils.SDCardUtil;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请退费：填写原因，最多上传六张凭证图片
 */
public class RefundEditActivity extends BaseActivity {
    /**
     * Both storage permissions are checked and, if any is missing, requested together; read comes
     * first, and onRequestPermissionsResult relies on that order.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageAdapter adapter;
    // ImageAdapter keeps this list itself, so its removals show here too
    private List<String> list = new ArrayList<>();
    /**
     * The handler is created while the activity is built on the main thread, so runnables posted
     * from the upload callbacks run there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_edit);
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
        RecyclerView rl = findViewById(R.id.rl);
        rl.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(this);
        // From here on, list and the grid should change only on the main thread, because the
        // adapter reads the list during layout.
        adapter.setDatas(list);
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int listid, String imageurl) {
                // Tapping a thumbnail opens its uploaded address full-size; the entries in list
                // are remote addresses, not local paths.
                startActivity(new Intent(RefundEditActivity.this, ImageActivity.class).putExtra("title", "凭证图片").putExtra("urlimage", imageurl));
            }

            @Override
            public void onLongClick(View view, int listid) {
            }

            @Override
            public void deleteposition(int listid, String url) {
                adapter.remove(listid);
            }

            @Override
            public void addonClick() {
                // If a permission is still missing, the system dialog is shown and the gallery
                // opens later from onRequestPermissionsResult instead.
                if (checkDangerousPermissions()) {
                    callGallery();
                }
            }
        });
        rl.setAdapter(adapter);
        EditText reasonedt = findViewById(R.id.reasonedt);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonedt.getText().toString();
                // Only the reason is required; with zero pictures the request still goes out and
                // sends an empty string as the image list.
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(RefundEditActivity.this, "请填写退费原因", Toast.LENGTH_SHORT).show();
                } else {
                    applyrefund(reason);
                }
            }
        });
    }

    public void applyrefund(String reason) {
        // Only addresses whose upload has already succeeded are in list, and they are joined by
        // commas, so two uploads give "u1,u2".
        ApiRetrofit.getInstance().getApiService()
                .applyRefund(SharedUtil.getString("userID"), getString(R.string.joinType), reason, TextUtils.join(",", list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(RefundEditActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Code 1 means success and closes the screen; any other code keeps the
                        // form open so the user can retry after reading the server's message.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(RefundEditActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(RefundEditActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public boolean checkDangerousPermissions() {
        // Below Marshmallow, storage permissions are granted at install, so the picker opens
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : mPermissionList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // The loop stops at the first missing permission and asks for the whole list at
                // once under request code 111.
                ActivityCompat.requestPermissions(this, mPermissionList, 111);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked here. grantResults[0] matches READ_EXTERNAL_STORAGE, the
        // first entry in mPermissionList, and a grant there opens the gallery.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callGallery();
        } else {
            Toast.makeText(this, "请前往设置界面打开读取存储权限,需要授权才能访问相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With two pictures already uploaded, maxSelectable is 6 - 2 = 4. The result comes back under
     * request code 1, which onActivityResult matches.
     */
    private void callGallery() {
        // Only as many as still fit in the six places
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(6 - list.size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .captureStrategy(
                        new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result code other than RESULT_OK and is ignored, as is a
        // missing intent.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            final List<String> listpath = new ArrayList<>();
            for (Uri u : Matisse.obtainResult(data)) {
                // Picker results are content Uris; SDCardUtil turns each into a file path, which
                // both the rotation fix and the upload take.
                listpath.add(SDCardUtil.getphonepath(this, u));
            }
            // Rotation fixing and uploading run off the main thread, one image after another. A success
            // comes back through handler; a failure already arrives on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String path : listpath) {
                        // Each picture first goes through amendRotatePhoto on this worker thread,
                        // and the result is handed to PutObjectSamples with the "refundimage/"
                        // prefix.
                        new PutObjectSamples(RefundEditActivity.this, "weituyun", "refundimage/", PhotoBitmapUtils.amendRotatePhoto(path, RefundEditActivity.this), new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(final String url) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is changed here on the main thread and then the
                                        // adapter is notified, which keeps the grid and the
                                        // submitted list in step.
                                        list.add(url);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(RefundEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }).asyncPutObjectFromLocalFile();
                    }
                }
            }).start();
        }
    }
}
