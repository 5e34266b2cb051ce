/*
 * Fills a read-only refund detail screen from a Refundentity.DataBean passed as the "dataBean"
 * extra, then builds one tappable image view per evidence address. Each tap opens ImageActivity
 * for that single picture under a fixed title. The screen and the viewer share nothing beyond the
 * intent extras.
 */
package com.jalnovan.loversguard.view.sonview.my.refund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Refundentity;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 退费详情：订单号、状态、原因、时间和凭证图片
 */
public class RefundDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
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
        // The extra must be present, since every line below reads dataBean directly.
        Refundentity.DataBean dataBean = (Refundentity.DataBean) getIntent().getSerializableExtra("dataBean");
        ((TextView) findViewById(R.id.idnumber)).setText(dataBean.getOrderNumber());
        ((TextView) findViewById(R.id.typetext)).setText(dataBean.getStateName());
        ((TextView) findViewById(R.id.reasontext)).setText(dataBean.getReason());
        ((TextView) findViewById(R.id.timetext)).setText(dataBean.getAddTime());
        LinearLayout imagely = findViewById(R.id.imagely);
        // imgUrls holds the evidence image addresses joined by ","
        if (!TextUtils.isEmpty(dataBean.getImgUrls())) {
            // String.split drops trailing empty pieces, so "a.png,b.png," yields two views in the
            // order written.
            for (String url : dataBean.getImgUrls().split(",")) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                // setAdjustViewBounds keeps each picture's aspect ratio, and the 20-pixel bottom
                // padding spaces out the stacked images.
                image.setPadding(0, 0, 0, 20);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own url, so tapping the second image opens
                        // the second address.
                        startActivity(new Intent(RefundDetailsActivity.this, ImageActivity.class).putExtra("title", "凭证图片").putExtra("urlimage", url));
                    }
                });
                imagely.addView(image);
                Glide.with(this).load(url).into(image);
            }
        }
    }
}
