/*
 * Loads the product price list into ProductPricesListActivity. The response data is parsed as a
 * JSON array and passed to showProducts. On an ApiException the activity shows the message, or a
 * fixed fallback text when the message is null, and then finishes.
 */
package app.net.callback;

import common.util.UiUtils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class ProductPricesCallback extends LoadingSubscriber<BaseNewResponse> {

    public final ProductPricesListActivity activity;

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        ProductPricesListActivity productPricesListActivity = activity;
        // The data string is parsed as a JSON array, and if parseArray returns null, the check
        // below throws before showProducts is reached.
        JSONArray parseArray = JSON.parseArray(response.getData());
        Intrinsics.checkNotNullExpressionValue(parseArray, "JSON.parseArray(response.data)");
        ProductPricesListActivity.showProducts(productPricesListActivity, parseArray);
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.checkNotNullParameter(apiException, "apiException");
            throw null;
        }
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(activity, message);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
        // finish runs after the toast on both branches, so the list closes on any API error.
        activity.finish();
    }

    public ProductPricesCallback(ProductPricesListActivity activity, Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
        this.activity = activity;
    }
}
