/*
 * Form for adding a commemoration day. addJilianri posts a text, a date picked in a dialog and a
 * remind choice from a RadioGroup, together with the stored userID. The header repeats the list
 * screen's names, avatars and days-together count. cal holds the chosen date for both the first
 * datetexts value and the picker dialog, while datetexts holds the string that is sent. A code 1
 * answer finishes the screen, so the list screen below reloads in its onResume.
 */
package com.jalnovan.loversguard.view.sonview.home.commemorationday;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;
import com.ycuwq.datepicker.date.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommemorationdayeditActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup radioGroup1;
    /**
     * The value sent as the remind argument; onCheckedChanged sets it to "1" or "2", and any other
     * id leaves it as it was.
     */
    private String remind="1";
    private DatePicker datePicker;
    private AlertDialog alertDialog;
    private TextView datetexts;
    /**
     * Starts as today with hour, minute and second cleared; showdate seeds the picker from it, and
     * the confirm button overwrites year, month and day while keeping those cleared time fields.
     */
    private Calendar cal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commemorationdayedit);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        if (SharedUtil.getString("headimgurl").contains("icon_groupsendheard")){
            Glide.with(this).load(R.drawable.icon_headimg).into(imagemyheard);
        }else {
            Glide.with(this).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        ImageView imagemyheards=findViewById(R.id.imagemyheards);
        TextView startdatetext=findViewById(R.id.startdatetext);
        if (SharedUtil.getString("headimgurls").contains("icon_groupsendheard")){
            Glide.with(this).load(R.drawable.icon_headimgss).into(imagemyheards);
        }else {
            Glide.with(this).load(SharedUtil.getString("headimgurls")).into(imagemyheards);
        }
        try {
            //一天的毫秒值对天数之间的换算
//            date.getTime()获取的是毫秒值，这个时间是格林威治时间
            long  diff=new Date().getTime()-new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("bangtime")).getTime();
            // Same rule as the list header: 36 hours since "bangtime" gives 1 whole day, shown as
            // 2; a future or unparseable start leaves datetext unchanged.
            if (diff>0){
                datetext.setText("我们在一起已经"+((int)(diff/1000/60/60/24)+1)+"天了");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startdatetext.setText("起始日："+SharedUtil.getString("bangtime"));
        // Clearing the time fields puts the seeded date at 00:00:00 today, so choosing today in
        // the picker stays below System.currentTimeMillis() and passes the future-date check.
        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        radioGroup1 = findViewById(R.id.rg1);
        //给RadioGroup添加监听
        radioGroup1.setOnCheckedChangeListener(this);
        // The listener is attached first so that this click reaches onCheckedChanged and sets
        // remind from the button it checks.
        radioGroup1.getChildAt(0).performClick();

        findViewById(R.id.selecteddate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdate();
            }
        });

        datetexts=findViewById(R.id.datetexts);
        // The text of datetexts is exactly what addJilianri sends, so its "yyyy-MM-dd" format is
        // what the server receives.
        datetexts.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime().getTime()));
        EditText editText=findViewById(R.id.diaryedt);
        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contents=editText.getText().toString();
                // Only an empty text is rejected here; text made only of spaces is not empty and
                // is sent.
                if (!TextUtils.isEmpty(contents)){
                    addJilianri(contents);
                }else {
                    Toast.makeText(CommemorationdayeditActivity.this, "请编辑纪念日内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.gb1:
                remind="1";
                break;
            case R.id.gb2:
                remind="2";
                break;
            default:
                break;
        }
    }

    /**
     * On an error the form stays open with its input intact.
     */
    public void addJilianri(String contents){
        // Sends the stored userID, the text, the exact string shown in datetexts and the current
        // remind value.
        ApiRetrofit.getInstance().getApiService().addJilianri(SharedUtil.getString("userID"),
                                                                         contents,
                                                    datetexts.getText().toString(),
                                                                         remind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(CommemorationdayeditActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        // Code 1 closes the screen with a success toast; any other code shows the
                        // server's msg and leaves the form as it was for another try.
                        if (codeentity.getCode()==1){
                            finish();
                            Toast.makeText(CommemorationdayeditActivity.this, "编写成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(CommemorationdayeditActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a new dialog on every call and seeds its picker from cal. The picker counts months
     * from 1 while Calendar counts from 0, so cal's MONTH 2 (March) shows as 3 here, and the
     * confirm handler subtracts 1 again.
     */
    public void showdate() {
        View viewEmpty = View.inflate(this, R.layout.dialog_birthday, null);
        datePicker = viewEmpty.findViewById(R.id.datePicker);
       datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        //时间选择器点击此按钮时回调
        viewEmpty.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Cancel dismisses without touching cal or datetexts, then resets this picker to
                // today.
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR),  Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            }
        });
        //时间选择器点击此按钮时回调
        viewEmpty.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // cal is updated before the future check, so a rejected date stays in cal:
                // datetexts keeps the last accepted string while the next dialog opens on the
                // rejected date.
                cal.set(datePicker.getYear(),datePicker.getMonth()-1,datePicker.getDay());
                // For example, picking today gives midnight today, which is below the current time
                // and accepted; picking tomorrow gives a time after now and only raises the toast.
                if (cal.getTime().getTime()>System.currentTimeMillis()) {
                    Toast.makeText(CommemorationdayeditActivity.this, "纪念日必须小于当前时间", Toast.LENGTH_SHORT).show();
                }else {
                    datetexts.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime().getTime()));
                }
            }
        });
        // The dialog is kept in alertDialog so that both button handlers above, which run later,
        // can dismiss it.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(viewEmpty)
                .create();
        alertDialog.show();
    }
}
