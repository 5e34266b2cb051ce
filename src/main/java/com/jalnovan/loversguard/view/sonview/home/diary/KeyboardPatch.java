package com.jalnovan.loversguard.view.sonview.home.diary;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Pads the content's bottom by the soft keyboard's height while it shows, so that a field at the
 * bottom of a screen drawn under the status bar stays visible.
 */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;
    /**
     * One listener instance is kept in a field because removal only detaches the exact object that
     * was added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // The part of the screen below the visible frame is the keyboard.
            setbottom(Math.max(0, decorView.getResources().getDisplayMetrics().heightPixels - r.bottom));
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        // Resetting to 0 keeps the content from staying lifted after detaching. Any bottom padding
        // from the layout is not restored; while enabled, the bottom padding is always the
        // keyboard height.
        setbottom(0);
    }

    private void setbottom(int bottom) {
        // Padding is only set when it differs, because setPadding lays the view out again and
        // would fire onGlobalLayout once more.
        if (contentView.getPaddingBottom() != bottom) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), bottom);
        }
    }
}
