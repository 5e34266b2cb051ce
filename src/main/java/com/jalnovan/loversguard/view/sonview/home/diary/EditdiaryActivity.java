/*
 * Lets the user write a new diary entry, or edit one passed in as the "data" extra, with an
 * optional single image and an optional place. Picking an image goes through a storage permission
 * check and the Matisse gallery (request 1); the chosen file is then processed and uploaded on a
 * background thread, and the returned URL is kept in photoPath. Picking a place uses request 2 and
 * fills address, latitude and longitude. Sending puts these fields into a sorted map, turns it
 * into a form body and posts it; on code 1 this screen and the details screen are closed.
 */
package com.jalnovan.loversguard.view.sonview.home.diary;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.utils.DestroyActivityUtil;
import com.jalnovan.loversguard.utils.MyGlideEngine;
import com.jalnovan.loversguard.utils.PhotoBitmapUtils;
import com.jalnovan.loversguard.utils.PutObjectSamples;
import com.jalnovan.loversguard.utils.SDCardUtil;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.jalnovan.loversguard.view.sonview.home.fencing.SelectaddressActivity;
import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *编辑日记界面
 * */
public class EditdiaryActivity extends AppCompatActivity {
    /**
     * Both storage permissions are requested together under request code 111 whenever either one
     * is missing.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView close1,idjust;
    /**
     * "x" marks that no image is attached and is sent as imgUrl unchanged; the remove button
     * resets it to "x".
     */
    private String photoPath="x";
    private TextView addresstext;
    private String    address;
    /**
     * Entry being edited, or null for a new entry; its id is only sent as rijiId when it is
     * non-null.
     */
    private Diaryentity.InfoBean data;
    /**
     * Kept as strings because they go straight into the form map; a picked place gives Double
     * values converted to text.
     */
    private String longitude;
    private String latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdiary);
        Window window = this.getWindow();
        // On 5.0 and later the layout is drawn behind a transparent status bar. Older versions
        // only get a translucent status bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {//5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //android6.0以后可以对状态栏文字颜色和图标进行修改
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

        // The header always shows today's date as yyyy-MM-dd, even when an existing entry is being
        // edited.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd"); //获取当前时间
        Date curDate2 = new Date(System.currentTimeMillis());//获取当前时间
        String str2 = formatter2.format(curDate2);
        ((TextView)findViewById(R.id.tv_sign_in)).setText(str2);
        EditText diaryedt = findViewById(R.id.diaryedt);
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens here only if permission is already held; otherwise a request
                // is made, and the gallery opens from onRequestPermissionsResult once it is
                // granted.
                if (checkDangerousPermissions(mPermissionList)) {
                    callGallery();
                }

            }
        });
        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the attached image by hiding this button, restoring the placeholder icon
                // and resetting photoPath to the no-image marker.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath="x";
            }
        });
        findViewById(R.id.senddiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String diary = diaryedt.getText().toString();
                // Text is required; the image and the place are optional.
                if(!TextUtils.isEmpty(diary)) {
                    senddiary(diary,photoPath);
                }else{
                    Toast.makeText(EditdiaryActivity.this,"请编辑日记内容",Toast.LENGTH_SHORT).show();
                }
            }
        });
        addresstext = findViewById(R.id.addresstext);
        findViewById(R.id.addresstextly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(EditdiaryActivity.this, SelectaddressActivity.class);
                // Request code 2 marks the address result in onActivityResult, apart from the
                // gallery's code 1.
                startActivityForResult(intent,2);
            }
        });
        data = (Diaryentity.InfoBean)getIntent().getSerializableExtra("data");
        if(data !=null){
            diaryedt.setText(data.getContent());
            // Place fields are copied only when placeName is non-null, so an entry without a place
            // leaves address null and no place is sent.
            if(data.getPlaceName()!=null){
                addresstext.setText(data.getPlaceName());
                address=data.getPlaceName();
                latitude= data.getLatitude();
                longitude=data.getLongitude();
            }
           // The stored image URL is kept as photoPath. The preview and remove button are shown
           // even if the entry has no image.
           photoPath=data.getImgUrl();
            Glide.with(EditdiaryActivity.this).load(photoPath).into(idjust);
            close1.setVisibility(View.VISIBLE);
        }

    }

    //编辑日记
    public void senddiary(String diary,String imgurl) {
        // Keys are kept in ascending string order, the same as natural String ordering, so the
        // body is always built in a fixed key order.
        TreeMap<String, String> map = new TreeMap<>(new Comparator<String>() {
            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("content", diary);
        map.put("imgUrl", imgurl);
        //地址信息上传日记
        if(address !=null&&latitude!=null&& longitude !=null){
            map.put("placeName",address );
            map.put("latitude",""+ latitude);
            map.put("longitude",""+ longitude);
        }
        if(data !=null) {
            map.put("rijiId", data.getId());
        }
        // SignForInster.maptobody turns the sorted map into the text sent as the form-urlencoded
        // body.
        String maptobody = SignForInster.maptobody(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), maptobody);
        // The request runs on an IO thread, and the callbacks below run on the main thread, so
        // they can touch views and show toasts.
        ApiRetrofit.getInstance().getApiService()
                .addOrUpdateRiji(requestBody)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Subscriber<Codeentity>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request or parsing failure ends here, and the user only sees a
                        // generic network message.
                        System.out.println(e);                                    //请求失败
                        Toast.makeText(EditdiaryActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());                //请求成功
                        // Code 1 means success: the activity registered as "DiarydetailsActivity"
                        // is closed through DestroyActivityUtil, then this one. Any other code
                        // shows the server's msg.
                        if(codeentity.getCode()==1){
                            DestroyActivityUtil.destoryActivity("DiarydetailsActivity");
                         finish();
                            Toast.makeText(EditdiaryActivity.this,"编写成功",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(EditdiaryActivity.this,codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Below Android 6.0 permissions are granted at install, so this returns true at once.
     * Otherwise each entry of mPermissionList is checked. The first missing one triggers a request
     * for the whole list and returns false.
     */
    public boolean checkDangerousPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : mPermissionList) {
            if (ContextCompat.checkSelfPermission(EditdiaryActivity.this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(EditdiaryActivity.this, mPermissionList, 111);
                return false;
            }
        }

        return true;
    }

    private void callGallery() {

        // Opens the picker for one JPEG, PNG or GIF image, with camera capture through the
        // FileProvider authority "<package>.provider". The result comes back under request code 1.
        Matisse.from(EditdiaryActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG,MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(  new MyGlideEngine())
                .captureStrategy(
                        new CaptureStrategy(true, EditdiaryActivity.this.getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    //选择地址或打开相册拿到图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing coordinate falls back to 0 and becomes the string "0.0"; for example a
        // Latitude of 31.5 becomes "31.5".
        if (resultCode == RESULT_OK&&requestCode==2) {
           address = data.getStringExtra("address");
           latitude = data.getDoubleExtra("Latitude", 0) + "";
           longitude = data.getDoubleExtra("Longitude", 0) + "";
            addresstext.setText(address);
        }
        // Gallery result: only the first Uri is used, since the picker allows one selection.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {

            List<Uri> uris = Matisse.obtainResult(data);
            Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + uris.get(0));

            // The content Uri is turned into a file path so the local file can be processed and
            // uploaded.
            final String photoPaths = SDCardUtil.getphonepath(EditdiaryActivity.this, uris.get(0));

            Log.d("printm", getClass().getSimpleName() + ">>>>----x--------->" + photoPaths);
            // The preview shows the local file right away, before the upload finishes.
            Glide.with(EditdiaryActivity.this).load(photoPaths).into(idjust);
            close1.setVisibility(View.VISIBLE);
            //对照片信息处理
            switch (requestCode) {
                case 1:
                    // The loading dialog stays up until the upload callback closes it.
                    final Showbuffer showbuffer = new Showbuffer().showdialog(this);
                    // PhotoBitmapUtils.amendRotatePhoto is run on the file, and the upload is
                    // started, on a new thread rather than the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PhotoBitmapUtils.amendRotatePhoto(photoPaths, EditdiaryActivity.this);

                            // On success the returned URL replaces photoPath, so the next send
                            // uses it. On failure photoPath keeps its previous value, even though
                            // the preview already shows the new picture. If the user sends before
                            // the upload finishes, the previous value is also sent.
                            new PutObjectSamples(EditdiaryActivity.this, "weituyun", "feedbackimage/", photoPaths, new PutObjectSamples.Putimage() {
                                @Override
                                public void onSuccess(String url) {
                                    photoPath = url;
                                    showbuffer.closedialog();

                                }
                                @Override
                                public void onFailure() {
                                    Toast.makeText(EditdiaryActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                                    showbuffer.closedialog();

                                }
                            }).asyncPutObjectFromLocalFile();
                        }
                    }).start();
                    break;
                default:
            }
        }

    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 111 is the code used by checkDangerousPermissions.
        switch (requestCode) {
            case 111:
                // Only the first result, read storage, decides whether the gallery opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callGallery();
                } else {
                    // When no rationale should be shown, the system will not ask again, so the
                    // user is told to grant the permission in settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "请前往设置界面打开读取存储权限,需要授权才能访问相册", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }
}
