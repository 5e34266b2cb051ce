package com.jalnovan.loversguard.utils;

import android.view.View;

/**
 * Drops a click that comes within a second of the last accepted one.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes. The time is kept per listener instance.
     */
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A dropped click does not move the timer. With clicks at 600 ms and 1500 ms, the second
        // is dropped (900 ms gap), and one at 1600 ms passes.
        if (now - lastClickTime >= 1000) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
