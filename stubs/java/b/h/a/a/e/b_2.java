// Stands for SmartRefreshLayout 1.x's OnLoadMoreListener under its obfuscated name (b.h.a.a.e.b_2),
// whose onLoadMore is b(i_2).
package b.h.a.a.e;

import b.h.a.a.a.i_2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface b_2 extends OnLoadMoreListener {
    void b(i_2 refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        b((i_2) refreshLayout);
    }
}
