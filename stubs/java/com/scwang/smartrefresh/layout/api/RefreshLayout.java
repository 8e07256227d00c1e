// Stands for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh, not served
// on Maven Central): the layout as its listeners and header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
