package app.ui.media;

import android.content.Context;

import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Holds the refresh layout it was created for.
 */
public final class RefreshListener implements DefaultRefreshHeaderCreator {
    public final MyRefreshLayout layout;

    public RefreshListener(MyRefreshLayout layout) {
        this.layout = layout;
    }

    /** Every layout gets the classic header of the layout this creator was made for. */
    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        return MyRefreshLayout.headerOf(this.layout);
    }
}
