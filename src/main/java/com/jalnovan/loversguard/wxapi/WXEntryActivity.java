package com.jalnovan.loversguard.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalnovan.loversguard.entity.FirstEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here with the result of a payment or a login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信开放平台的AppID
    public static final String WX_APP_ID = "YOUR_WECHAT_APPID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that is not WeChat's answer gets no onResp, so it would stay open.
        if (!WXAPIFactory.createWXAPI(this, WX_APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // MemberActivity waits for this sticky event; errCode 0 means paid.
            EventBus.getDefault().postSticky(new FirstEvent(resp.errCode == 0 ? "success" : "fail"));
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // A login only triggers a refresh for MyFragment. Nothing from resp is read here.
            EventBus.getDefault().post(new FirstEvent("MyFragment"));
        }
        // Every response closes this screen, whatever its type.
        finish();
    }
}
