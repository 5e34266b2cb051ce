package com.jalnovan.loversguard.view.sonview.my;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnovan.loversguard.R;

/**
 * Shown instead of the partner's login log to a non-member.
 */
public class NotviploginActivity extends NotvipActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, and then the text it chose from type is replaced.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.viptext)).setText("开通会员后即可查看TA的登录记录");
    }
}
