/*
 * Receives one page of the collection song list and hands the parsed array to the activity. On
 * failure it shows a message and stops the refresh layout's spinner. Page 0 marks a
 * pull-to-refresh request and any other page a load-more request, and that decides which spinner
 * is finished.
 */
package app.collect;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectActivity;
import com.lormevio.keneng.widget.MyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

public final class CollectListCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectActivity activity;
    public final int page;

    public CollectListCallback(CollectActivity activity,int page,Context context,
                         boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        activity.renderSongs(JSON.parseArray(response.getData()),page);
    }

    @Override
    public void logApiException(ApiException apiException) {
        String msg = apiException.getMessage();
        // A null exception message falls back to a fixed generic toast, so a failure always shows
        // some text.
        if(msg!=null) {
            UiUtils.showToast(activity,msg);
        }else {
            UiUtils.showToast(activity,"异常！");
        }
        // Only the animation that matches the request kind is finished: finishRefresh for page 0
        // and finishLoadMore otherwise, for example page 1 from the load-more listener. A missing
        // cached view skips this step.
        if(page==0){
            SmartRefreshLayout layout = (MyRefreshLayout)activity.findCachedView(R.id.refreshLayout);
            if(layout!=null) {
                layout.finishRefresh();
            }
        }else{
            SmartRefreshLayout layout = (MyRefreshLayout)activity.findCachedView(R.id.refreshLayout);
            if(layout!=null){
                layout.finishLoadMore();
            }
        }
    }
}
