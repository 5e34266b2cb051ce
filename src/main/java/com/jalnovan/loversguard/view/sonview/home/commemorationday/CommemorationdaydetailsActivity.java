/*
 * Shows one commemoration day passed in by the list screen: its title, a day figure and its start
 * date. The edit icon opens CommemorationdayeditordeleteActivity with the same entry, and it is
 * shown only for entries whose owner contains "benren". The screen also registers itself with
 * DestroyActivityUtil under its class name.
 */
package com.jalnovan.loversguard.view.sonview.home.commemorationday;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.utils.DestroyActivityUtil;

public class CommemorationdaydetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commemorationdaydetails);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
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
        // The entry arrives as the Serializable extra "data" that CommemorationdayActivity puts
        // there on an item click.
        Lovedateentity.InfoBean data = (Lovedateentity.InfoBean) getIntent().getSerializableExtra("data");
        TextView textcontent = findViewById(R.id.textcontent);
        // The middle figure is 366 minus the entry's days value; for example, getDays() of 300
        // displays "已经66天".
        textcontent.setText(data.getTitle()+"\n已经"+(366-data.getDays())+"天\n"+data.getStartDate());
        ImageView editlovedate=findViewById(R.id.editlovedate);
        // Together the two checks keep the icon only when owner is non-null and contains "benren";
        // a null owner or any other value hides it.
        if (data.getOwner()!=null&&!data.getOwner().contains("benren")){
            editlovedate.setVisibility(View.GONE);
        }
        if (data.getOwner()==null){
            editlovedate.setVisibility(View.GONE);
        }
        editlovedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommemorationdaydetailsActivity.this, CommemorationdayeditordeleteActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        DestroyActivityUtil.addDestoryActivityToMap(this, "CommemorationdaydetailsActivity");
    }
}
