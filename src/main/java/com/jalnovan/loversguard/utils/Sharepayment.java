/*
 * Builds the app's bottom sheets. showbottom inflates and shows the shared layout, setbutton fills
 * one of its buttons, and showDialog combines them into the pay sheet. ShareArticle reuses the two
 * package-level helpers for its share sheet. The sheet is already on screen when its buttons are
 * filled.
 */
package com.jalnovan.loversguard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.MemberPricesBean;

/**
 * Bottom sheet for paying a plan: a WeChat and an Alipay button, each only when its flag is true.
 */
public class Sharepayment {

    public void showDialog(Activity activity, MemberPricesBean.PersonalvipBean bean, boolean wx, boolean zfb, final OnClicklistener listener) {
        // showbottom has already shown the sheet and wired cancel. The cancel listener set below
        // replaces that one, so onCancel is reported as well.
        final Dialog dialog = showbottom(activity);
        ((TextView) dialog.findViewById(R.id.title)).setText(bean.getDaytitle());
        TextView price = dialog.findViewById(R.id.price);
        // The price string is shown as given; a price of 30 shows as ￥30.
        price.setText("￥" + bean.getPrice());
        price.setVisibility(View.VISIBLE);
        // wx and zfb decide only visibility. A button hidden with GONE keeps its listener but
        // takes no space and can't be tapped.
        setbutton(dialog, R.id.btn1, "微信支付", wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickwx();
            }
        });
        setbutton(dialog, R.id.btn2, "支付宝支付", zfb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickzfb();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
    }

    // A button of the bottom sheet that closes it before doing its job.
    static void setbutton(final Dialog dialog, int id, String text, boolean shown, final View.OnClickListener job) {
        TextView button = dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the sheet is gone even if job opens another screen or
                // throws.
                dialog.dismiss();
                job.onClick(v);
            }
        });
    }

    // The bottom sheet of dialog_bottom, full width; its cancel button closes it.
    static Dialog showbottom(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom, null);
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Read after setContentView, which attaches the view and gives it layout params. Inflating
        // with a null parent leaves them null until then. Setting the width to the screen width
        // makes the sheet span edge to edge.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onCancel();
    }
}
