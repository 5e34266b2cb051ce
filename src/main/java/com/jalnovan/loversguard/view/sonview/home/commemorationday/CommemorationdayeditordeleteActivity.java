/*
 * Lets the user edit or delete one commemoration-day record, which arrives as the intent extra
 * "data". onCreate fills the title, the date and the reminder choice from that record. Save sends
 * the edited title, the shown date text and the reminder code with the record id. Delete first
 * asks for confirmation. On a response with code 1, either request closes the activity registered
 * as "CommemorationdaydetailsActivity" and then this one; any other code only shows the server's
 * message. A date-picker dialog changes the shown date, but it rejects any day after today.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.utils.DestroyActivityUtil;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.ycuwq.datepicker.date.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 纪念日编辑、删除
 */
public class CommemorationdayeditordeleteActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Shared between showdate and its button listeners, which dismiss it when clicked; it is
     * reassigned each time the picker opens.
     */
    private AlertDialog alertDialog;
    private DatePicker datePicker;
    /**
     * The picker's working date. It starts as today with hour, minute and second cleared, and
     * after each confirm it keeps the picked day.
     */
    private Calendar cal;
    private RadioGroup radioGroup1;
    private TextView datetexts;
    private TextView content;
    /**
     * Reminder code sent on save: "1" for the first radio option, "2" for the second, set only
     * through onCheckedChanged.
     */
    private String remind ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commemorationdayeditordelete);
        //设置透明状态栏
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);//清零
        cal.set(Calendar.HOUR_OF_DAY, 0);//清零
        cal.set(Calendar.MINUTE, 0);//清零
        radioGroup1 =  findViewById(R.id.rg1);
        radioGroup1.setOnCheckedChangeListener(this);
        // The listener is attached on the line above, so this click runs onCheckedChanged and sets
        // remind from the radio group itself rather than relying on the field's initial value.
        radioGroup1.getChildAt(0).performClick();
        findViewById(R.id.selecteddate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开选择器
                showdate();
            }
        });
        // The starting intent must carry a Lovedateentity.InfoBean under "data"; the code below
        // reads it with no null check, and the click listeners keep using it for the record id.
        Lovedateentity.InfoBean date= (Lovedateentity.InfoBean) getIntent().getSerializableExtra("data");
        // The record's own reminder option is checked, so a save without touching it keeps it.
        if ("2".equals(date.getRemind())) {
            radioGroup1.getChildAt(1).performClick();
        }
        content= findViewById(R.id.content);
        content.setText(date.getTitle());
        datetexts= findViewById(R.id.datetexts);
        datetexts.setText(date.getStartDate());
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title shows a prompt and sends nothing; the date and reminder are read
                // later, inside updateJilianri.
                String contents=content.getText().toString();
                if(!TextUtils.isEmpty(contents)){
                    updateJilianri(contents,date.getId());
                }else{
                    Toast.makeText(CommemorationdayeditordeleteActivity.this,"请编辑纪念日内容",Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only determine() sends the delete request; cancelling leaves the screen as it
                // is.
                new Showdiog().showdeletecomment(CommemorationdayeditordeleteActivity.this, "是否删除该条纪念日", new Showdiog.OnClickListeners() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void determine() {
                        deleteJilianri(date.getId());
                    }
                });
            }
        });
        findViewById(R.id.contently).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog opens with the current title, and onedit writes the result back
                // into content, which is the text the save button reads.
                new Showdiog().showeditlovedate(CommemorationdayeditordeleteActivity.this, content.getText().toString(), new Showdiog.OnClickeditListeners() {
                    @Override
                    public void onedit(String contentlovedate) {
                        content.setText(contentlovedate);
                    }
                });
            }
        });
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two options leave remind unchanged.
        switch (checkedId) {
            case R.id.gb1:
                remind ="1";
                break;

            case R.id.gb2:
                remind ="2";
                break;
        }
    }
    public void deleteJilianri(String id) {
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the callbacks below can show toasts and finish the activity.
        ApiRetrofit.getInstance().getApiService().deleteJilianri(SharedUtil.getString("userID"),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    /**
                     * 打印请求失败日志
                     * @param e
                     */
                    @Override
                    public void onError(Throwable e) {
                        // The screen stays open.
                        System.out.println(e);
                        Toast.makeText(CommemorationdayeditordeleteActivity.this,"网络故障，请检查网络",Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode()== 1) {
                            //关闭其他界面
                            DestroyActivityUtil.destoryActivity("CommemorationdaydetailsActivity");
                            finish();
                            Toast.makeText(CommemorationdayeditordeleteActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-1 code leaves the screen open and shows the message the server
                            // sent.
                            Toast.makeText(CommemorationdayeditordeleteActivity.this,codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {


                    }
                });
    }
    public void updateJilianri(String content,String id) {
        // The date sent is whatever datetexts shows: the record's original start date, or a
        // yyyy-MM-dd string from a confirmed picker choice.
        ApiRetrofit.getInstance().getApiService().updateJilianri(SharedUtil.getString("userID"), content,datetexts.getText().toString(),remind,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    /**
                     * 打印请求失败日志
                     * @param e
                     */
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(CommemorationdayeditordeleteActivity.this,"网络故障，请检查网络",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        // Code 1 counts as success. The details screen is closed along with this
                        // one, so both leave the back stack together.
                        if (codeentity.getCode()== 1) {
                            //关闭其他界面
                            DestroyActivityUtil.destoryActivity("CommemorationdaydetailsActivity");
                            finish();
                            Toast.makeText(CommemorationdayeditordeleteActivity.this,"编辑成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommemorationdayeditordeleteActivity.this,codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {


                    }
                });
    }

    public void showdate() {
        // The dialog layout is inflated again on every call, so the datePicker and alertDialog
        // fields always point to the dialog that is currently open.
        View view = View.inflate(this, R.layout.dialog_birthday,null);
        datePicker = view.findViewById(R.id.datePicker);

        // Calendar months start at 0 and the picker's start at 1. For March, Calendar gives 2, and
        // the picker is set to 3.
        datePicker.setDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        // 点击取消
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves both cal and datetexts unchanged.
                alertDialog.dismiss();
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            }
        });
        // 点击确定
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //给定的日历时间
                cal.set(datePicker.getYear(),datePicker.getMonth() - 1, datePicker.getDay());
                // Today passes, because its midnight is not later than the current time. After a
                // rejection cal still holds the rejected day, so the next time the picker opens it
                // shows that day.
                if(cal.getTime().getTime()>System.currentTimeMillis()){
                    Toast.makeText(CommemorationdayeditordeleteActivity.this,"纪念日必须小于当前时间",Toast.LENGTH_SHORT).show();
                }else{

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    datetexts.setText(sdf.format(cal.getTime().getTime()));
                }
            }
        });
        // The dialog is assigned before it is shown, so the button listeners above can find it
        // when they are clicked.
        alertDialog = new AlertDialog.Builder(this,R.style.TransparentDialog).setView(view).create();
        alertDialog.show();
    }
}
