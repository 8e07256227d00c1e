package app.ui.media;

import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;

/**
 * Holds the refresh layout it was created for.
 */
public final class RefreshListener implements DefaultRefreshHeaderCreator {
    public final MyRefreshLayout layout;

    public RefreshListener(MyRefreshLayout layout) {
        this.layout = layout;
    }
}
