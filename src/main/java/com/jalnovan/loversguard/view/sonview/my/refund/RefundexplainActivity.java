/*
 * Shows the refund rules and holds back the agree button until a countdown finishes, after which
 * the button opens RefundEditActivity. A background thread lowers seconds and posts label updates
 * to the main thread through handler. The click handler reads the same field, so the button works
 * only once the thread has brought it to 0. Agreeing also finishes this screen, so backing out of
 * the edit screen does not return here.
 */
package com.jalnovan.loversguard.view.sonview.my.refund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;

public class RefundexplainActivity extends BaseActivity {

    /**
     * Created during field initialization on the main thread, so posted runnables run on the main
     * looper.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundexplain);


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

        final TextView   gotostart= findViewById(R.id.gotostart);
        gotostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seconds is 0 only once the countdown has finished, so taps before that do nothing.
                if(seconds==0) {
                    startActivity(new Intent(RefundexplainActivity.this,RefundEditActivity.class));
                    finish();
                }
            }
        });

        //退款说明
        TextView textwcn= findViewById(R.id.textwcn);
        String textwcns="\t\t"+"(1)功能问题：App 内产品功能无法正常使用、卡顿、崩溃等问题；"+"\n"+
                "\t\t"+"(2)辅助证明材料：证明App 内功能或其他存在问题的图片或其他证明材料；"+"\n"+
                "\t\t"+"(3)退款须知：功能等问题申请取消付费会员服务时，均需要提供相关辅助证明材料，若您提供的辅助证明材料不足或不符合要求，均无法为您办理取消付费会员服务。";
        textwcn.setText(textwcns);


      // A background thread lowers seconds once per second. Label updates go through handler
      // because views may only be changed on the main thread.
      new Thread(){
          @Override
          public void run() {
              super.run();
              while (true) {
                  // Decrementing before the first post makes the label start at 9; the tenth
                  // decrement reaches 0 after nine one-second sleeps, so the wait is about nine
                  // seconds.
                  seconds--;
                  handler.post(new Runnable() {
                      @Override
                      public void run() {
                          // The runnable reads seconds when it runs, not when it was posted, so it
                          // shows the latest value; at 0 the count suffix is dropped.
                          gotostart.setText("我已详细阅读并同意(" + seconds + "秒)");
                          if (seconds == 0) {
                              gotostart.setText("我已详细阅读并同意");
                          }
                      }
                  });
                  // Leaving the loop ends the thread, so the countdown runs once per screen.
                  if (seconds == 0) {
                      break;
                  }
                  try {
                      sleep(1000);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
              }
          }
      }.start();
    }
    /**
     * Starts at 10; only the countdown thread changes it.
     */
    int seconds=10;

}
