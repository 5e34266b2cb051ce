/*
 * Shows a bottom sheet built by Sharepayment with two targets, WeChat friends and moments. A tap
 * sends a plain text message through the WeChat SDK. The sheet closes before the share starts,
 * because setbutton dismisses it first.
 */
package com.jalnovan.loversguard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares the app to WeChat friends or moments.
 */
public class ShareArticle {

    public void showDialog(final Activity activity) {
        Dialog dialog = Sharepayment.showbottom(activity);
        ((TextView) dialog.findViewById(R.id.title)).setText("分享到");
        Sharepayment.setbutton(dialog, R.id.btn1, "微信好友", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, SendMessageToWX.Req.WXSceneSession);
            }
        });
        Sharepayment.setbutton(dialog, R.id.btn2, "朋友圈", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
    }

    private void share(Activity activity, int scene) {
        // The API is created and registered with the same app id on every share; nothing is kept
        // between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "用户未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = "我在用" + activity.getString(R.string.app_name) + "，记录我们的恋爱日记、纪念日和时光相册，快来一起吧！";
        WXMediaMessage msg = new WXMediaMessage(textObject);
        // The description repeats the text, and the scene passed in by the button decides between
        // friends and moments.
        msg.description = textObject.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time gives each request its own transaction tag, so two shares never
        // share a tag.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
