/*
 * Turns a created order into the checkout step. The response data is parsed as a JSON object, and
 * its nested _id.$id becomes the order id. That id, with the price, product name and points kept
 * from construction, is sent as ProductPayData to CreateNewOrderActivity, and the price list
 * screen then closes. An ApiException only shows a toast.
 */
package app.net.callback;

import common.util.UiUtils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.model.ProductPayData;
import com.lormevio.keneng.module.pay.CreateNewOrderActivity;
import com.lormevio.keneng.module.pay.ProductPricesListActivity;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

public final class ProductOrderCallback extends LoadingSubscriber<BaseNewResponse> {

    public final ProductPricesListActivity activity;
    /**
     * price, productName and points come from the constructor and are not read from the response.
     */
    public final String price;
    public final String productName;
    public final String points;

    @Override
    public void handleNext(BaseNewResponse response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        JSONObject orderObj = JSON.parseObject(response.getData());
        ProductPayData params = new ProductPayData(orderObj.getJSONObject("_id").getString("$id"), this.price,
                this.productName, this.points);
        CreateNewOrderActivity.Companion.launch(this.activity, params);
        // finish runs after launch, so going back from the order screen skips the price list.
        this.activity.finish();
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            Intrinsics.checkNotNullParameter(apiException, "apiException");
            throw null;
        }
        // A null message uses a fixed fallback text, and unlike ProductPricesCallback this
        // callback leaves the screen open.
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(activity, message);
        } else {
            UiUtils.showToast(activity, "异常！");
        }
    }

    public ProductOrderCallback(ProductPricesListActivity activity, String price, String productName, String points, Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
        this.activity = activity;
        this.price = price;
        this.productName = productName;
        this.points = points;
    }
}
