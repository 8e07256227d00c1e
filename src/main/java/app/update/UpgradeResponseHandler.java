/*
 * Subscriber for the upgrade check that reads version fields from the response data and, when the
 * checks below pass, opens DownloadActivity with an UpgradeModel. API errors are ignored.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppContext;
import app.http.subscriber.LoadingSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.model.UpgradeModel;
import com.lormevio.keneng.module.DownloadActivity;

/**
 * Updater 的响应回调
 */
public final class UpgradeResponseHandler extends LoadingSubscriber<BaseNewResponse> {

    public UpgradeResponseHandler(Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
    }

    @Override
    public void handleNext(BaseNewResponse response) {

        try {
            JSONObject json = JSON.parseObject(response.getData());

            String url = json.getString("apk_address");

            String mode = json.getString("update_mode");

            // getIntValue gives 0 when version_number is missing, which never passes the check
            // below.
            int id = json.getIntValue("version_number");

            String info = json.getString("version_updates");

            String name = json.getString("version_code");

            if (!TextUtils.isEmpty(url)) {
                // Only a non-empty address with version_number above 105 opens the download
                // screen: 106 does, 105 does not.
                if (id > 105) {
                    final UpgradeModel model = new UpgradeModel(mode, url, info, name);
                    DownloadActivity.start(AppContext.Companion.getApplicationContext(), model);
                }
            }

        } catch (Exception e) {

            // Any parse or field error is printed and dropped, so no download screen opens and
            // nothing is rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void logApiException(ApiException apiException) {

    }

}
