/*
 * Handles the pull-to-refresh gesture by calling the collection activity's loadData. The refresh
 * layout passed in is ignored, so finishing the spinner is left to the request's callbacks.
 */
package app.collect;

import com.lormevio.keneng.module.collect.CollectActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public final class CollectRefreshListener implements OnRefreshListener {
    public final CollectActivity activity;

    public CollectRefreshListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout it) {
        activity.loadData();
    }
}
