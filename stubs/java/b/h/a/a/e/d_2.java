// Stands for SmartRefreshLayout 1.x's OnRefreshListener under its obfuscated name (b.h.a.a.e.d_2),
// whose onRefresh is a(i_2).
package b.h.a.a.e;

import b.h.a.a.a.i_2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {
    void a(i_2 refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        a((i_2) refreshLayout);
    }
}
