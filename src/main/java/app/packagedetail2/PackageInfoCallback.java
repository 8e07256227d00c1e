/*
 * Turns a successful reply's data into a JSON object and shows it in DialogHelper's must-read
 * dialog on the detail page. API errors are ignored, so a failed request shows nothing from here.
 */
package app.packagedetail2;

import android.content.Context;

import app.dialog.DialogHelper;
import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class PackageInfoCallback extends LoadingSubscriber<BaseNewResponse> {
    public final PackageDetailActivity activity;

    public PackageInfoCallback(PackageDetailActivity activity, Context context) {
        // both flags take their default values
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleNext(BaseNewResponse response) {
        String data = response.getData();
        // Null data throws NullPointerException out of handleNext. Unlike DetailDataCallback,
        // nothing here catches it.
        if (data == null) {
            throw new NullPointerException();
        }
        DialogHelper.instance.showMustRead(activity, JSON.parseObject(data));
    }

    @Override
    public void logApiException(ApiException apiException) {}
}
