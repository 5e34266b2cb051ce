/*
 * Builds centred dialogs on one layout. show inflates, shows and sizes it and gives both buttons a
 * plain close, then each public method replaces the listeners it needs. Confirm dialogs report
 * through OnClickListeners, text dialogs hand the entered text to OnClickeditListeners, and
 * shownovip opens MemberActivity. Every dialog is already shown when a public method returns.
 */
package com.jalnovan.loversguard.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.view.sonview.my.MemberActivity;

/**
 * The app's centred dialogs: a message with 确定 (and 取消), or a text field.
 */
public class Showdiog {

    public void showdeletecomment(Context context, String message, final OnClickListeners listeners) {
        // cancel true keeps 取消 visible. Both listeners below replace show's plain close, so each
        // button closes the dialog and then reports.
        final Dialog dialog = show(context, message, true);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listeners.onCancel();
            }
        });
        dialog.findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listeners.determine();
            }
        });
    }

    public void showeditcomment(Context context, String text, OnClickeditListeners listeners) {
        showedit(context, "修改留言", text, listeners);
    }

    public void showeditlovedate(Context context, String text, OnClickeditListeners listeners) {
        showedit(context, "修改纪念日", text, listeners);
    }

    public void showaddalbum(Context context, OnClickeditListeners listeners) {
        // Starts with an empty field, unlike the edit dialogs, which prefill the current text.
        showedit(context, "新建相册", "", listeners);
    }

    public void showontrialmess(Context context, String message) {
        // Message-only dialogs hide 取消, and 确定 keeps show's listener, so it just closes.
        show(context, message, false);
    }

    public void showTipssDialog(Context context) {
        show(context, "您已有退款申请正在审核中，请耐心等待", false);
    }

    public void shownovip(final Context context) {
        // Only 确定 is replaced here; 取消 still just closes, with no callback.
        final Dialog dialog = show(context, "退款仅限会员申请，是否开通会员？", true);
        TextView determine = dialog.findViewById(R.id.determine);
        determine.setText("开通会员");
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, MemberActivity.class));
            }
        });
    }

    private void showedit(Context context, String title, String text, final OnClickeditListeners listeners) {
        final Dialog dialog = show(context, title, true);
        final EditText edit = dialog.findViewById(R.id.edit);
        // Only the text dialogs make the field visible; the other dialogs leave it as the layout
        // sets it.
        edit.setVisibility(View.VISIBLE);
        edit.setText(text);
        dialog.findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text is read on tap, after dismissal, and passed as typed, possibly empty,
                // with no trimming or checks.
                listeners.onedit(edit.getText().toString());
            }
        });
    }

    // Both buttons close the dialog until a caller sets its own listener.
    private Dialog show(Context context, String title, boolean cancel) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(View.inflate(context, R.layout.dialog_showdiog, null));
        // Sized after show to four fifths of the screen width, with the division done first: 1080
        // px gives 216 * 4 = 864. The height wraps the content.
        dialog.show();
        dialog.getWindow().setLayout((context.getResources().getDisplayMetrics().widthPixels / 5) * 4, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.cancel).setOnClickListener(dismiss);
        // cancel hides only 取消; 确定 is always shown.
        dialog.findViewById(R.id.cancel).setVisibility(cancel ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.determine).setOnClickListener(dismiss);
        return dialog;
    }

    public interface OnClickListeners {
        void determine();

        void onCancel();
    }

    public interface OnClickeditListeners {
        void onedit(String content);
    }
}
