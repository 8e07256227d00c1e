/*
 * Handles the list's load-more gesture by requesting songs from the activity's last creation time,
 * tagged as page 1.
 */
package app.collect;

import com.lormevio.keneng.module.collect.CollectActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public final class CollectLoadMoreListener implements OnLoadMoreListener {
    public final CollectActivity activity;

    public CollectLoadMoreListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public  final  void onLoadMore(RefreshLayout it) {
        String fetchCreateTime = activity.getLastCreateTime();
        // With no last creation time nothing is requested, so the page-1 callback never runs for
        // this gesture.
        if(fetchCreateTime!=null) {
            activity.requestSongs(fetchCreateTime, 1);
        }
    }
}
