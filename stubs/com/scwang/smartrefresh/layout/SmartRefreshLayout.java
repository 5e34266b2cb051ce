// Stand-in for SmartRefreshLayout 1.x: an androidx SwipeRefreshLayout. A pull or autoRefresh calls
// the OnRefreshListener; there is no load-more footer, so its calls do nothing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // Spelled out: the bare name means SwipeRefreshLayout's own listener here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    public void setHeaderMaxDragRate(float rate) {
    }

    public void setFooterMaxDragRate(float rate) {
    }

    public void finishLoadMore() {
    }

    public void finishLoadMore(boolean success) {
    }

    public void setEnableLoadMore(boolean enabled) {
    }
}
