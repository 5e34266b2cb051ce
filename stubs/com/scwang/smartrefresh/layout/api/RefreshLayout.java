// Stand-in for SmartRefreshLayout 1.x RefreshLayout: the calls the screens make.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setHeaderMaxDragRate(float rate);

    void setFooterMaxDragRate(float rate);

    void setOnRefreshListener(OnRefreshListener listener);

    void autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void setEnableLoadMore(boolean enabled);
}
