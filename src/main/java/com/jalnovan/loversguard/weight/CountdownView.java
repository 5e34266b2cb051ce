/*
 * Shows the time left until a target moment as zero-padded hour, minute and second labels inflated
 * from view_countdown. setlongtime stores the target in System.currentTimeMillis milliseconds and
 * starts a CountDownTimer that refreshes the labels each second and sets all three to 00 at the
 * end. Detaching cancels and drops the timer. Attaching passes the stored target back to
 * setlongtime, so the count resumes from the real time left.
 */
package com.jalnovan.loversguard.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnovan.loversguard.R;

public class CountdownView extends FrameLayout {
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    /**
     * Target moment in epoch milliseconds. At 0 the remaining time is negative, so nothing starts.
     */
    private long time = 0;
    private CountDownTimer timer;

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CountdownView(@NonNull Context context) {
        this(context, null);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown, this, true);
        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    public long gettimelong() {
        // Negative once the target has passed.
        return time - System.currentTimeMillis();
    }

    public void setlongtime(final long time) {
        this.time = time;
        // A past target starts no timer and leaves the labels as they are. If a timer is already
        // running, only the stored target changes, and the running timer keeps its length until a
        // detach and attach restart it.
        if (time - System.currentTimeMillis() > 0) {
            if (null != timer) {
                return;
            }
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long l) {
                    hourid.setText(gethourid(l));
                    minuteid.setText(getminuteid(l));
                    secondid.setText(getsecondid(l));
                }

                @Override
                public void onFinish() {
                    hourid.setText("00");
                    minuteid.setText("00");
                    secondid.setText("00");
                }
            }.start();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped by a detach starts again towards the same target.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public String gethourid(long longt) {
        // Hours are not wrapped at 24, so 100 hours left shows 100; for 3,725,000 ms (3725 s) this
        // gives 1, shown as 01.
        int houridint = (int) (longt / 1000 / 60 / 60);// 计算并获取多少小时
        if (houridint < 10) {
            return "0" + houridint;
        } else {
            return houridint + "";
        }
    }

    public String getminuteid(long longt) {
        // Modulo 3600 drops whole hours first; for 3725 s that leaves 125, and 125 / 60 gives 2,
        // shown as 02.
        int minuteidint = (int) (longt / 1000 % 3600 / 60);//计算并获取多少分钟
        if (minuteidint < 10) {
            return "0" + minuteidint;
        } else {
            return minuteidint + "";
        }
    }

    public String getsecondid(long longt) {
        // For 3725 s, 3725 % 60 gives 5, shown as 05.
        int secondidint = (int) (longt / 1000 % 60);//获取多少秒
        if (secondidint < 10) {
            return "0" + secondidint;
        } else {
            return secondidint + "";
        }
    }


}
