/*
 * Completes a collection purchase. On success the screen switches to its purchased state, then a
 * success dialog shows the collection's displayed title and the points remaining. Dismissing that
 * dialog hands the stored name to payCollection through UnlockDismissListener. On failure, error
 * code "-1" opens the activity's insufficient dialog and any other error shows a toast.
 */
package app.collect;

import android.content.Context;
import android.widget.TextView;

import app.dialog.DialogHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;

import app.http.subscriber.LoadingSubscriber;
import common.util.UiUtils;

public final class PurchaseCallback extends LoadingSubscriber<BaseNewResponse> {
    public final CollectionDetailActivity activity;
    public final String name;

    public PurchaseCallback(CollectionDetailActivity activity,String name,
                         Context context, boolean showProgress, boolean showToast) {
        super(context,showProgress,showToast);
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        activity.showPurchasedState(0);
        // The data must be a JSON object. points_after is read as a string and is null when the
        // key is absent.
        JSONObject buyResponse = JSON.parseObject(response.getData());
        String pointsAfter = buyResponse.getString("points_after");
        TextView tvName = (TextView) activity.findCachedView(R.id.tv_collection_name);
        // The dialog text uses the title shown in tv_collection_name, not the name field. The name
        // field is only used after the dialog is dismissed.
        CharSequence remove = tvName.getText();
        DialogHelper.instance.showPurchaseSuccess(activity,"恭喜你解锁"+remove,pointsAfter,new UnlockDismissListener(this));
    }

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException.getErrorCode().equals("-1")) {
            activity.showInsufficientDialog();
        }else {
            String msg = apiException.getMessage();
            if(msg!=null) {
                UiUtils.showToast(activity,msg);
            }else {
                UiUtils.showToast(activity,"购买异常！");
            }
        }
    }

}
