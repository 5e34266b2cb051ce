/*
 * Shows a loading dialog that holds a spinning ProgressBar, either plain or tinted with a fixed
 * colour, and closes it through closedialog. Each instance tracks one dialog, and the show methods
 * return this so a caller can keep the instance for closing.
 */
package com.jalnovan.loversguard.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.jalnovan.loversguard.R;

/**
 * Loading dialog.
 */
public class Showbuffer {
    private Dialog dialog;

    public Showbuffer showdialog(Context context) {
        return show(context, new ProgressBar(context));
    }

    public Showbuffer showdialoggolden(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(0xFFE3B76B));
        return show(context, progressBar);
    }

    private Showbuffer show(Context context, ProgressBar progressBar) {
        // Closing first keeps at most one dialog per instance; otherwise the earlier dialog would
        // lose its reference and stay open.
        closedialog();
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(progressBar);
        dialog.show();
        return this;
    }

    // Dialog.dismiss posts itself to the dialog's thread, so upload callbacks may call this off the main thread.
    public void closedialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
