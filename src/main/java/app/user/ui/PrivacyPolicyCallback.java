/*
 * Fills MyPrivacyPolicyActivity from one JSON object. "name" sets the title bar text, and
 * "content" is rendered from HTML into the privacy policy text view. Any exception while filling
 * the views shows a fixed toast and closes the activity. An API error shows its message, if any,
 * and also closes it.
 */
package app.user.ui;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyPrivacyPolicyActivity;
import com.lormevio.keneng.widget.Titlebar;

import app.http.subscriber.LoadingSubscriber;

import common.util.UiUtils;

public final class PrivacyPolicyCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MyPrivacyPolicyActivity activity;

    public PrivacyPolicyCallback(MyPrivacyPolicyActivity myPrivacyPolicyActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = myPrivacyPolicyActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        // Parsing sits outside the try block, so an exception it throws is not handled by this
        // method's catch.
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        // A null parsed object fails on the first getString and lands in the catch, closing the
        // activity.
        try {
            ((Titlebar) this.activity.findCachedView(R.id.titleBar)).setTitle(parseObject.getString("name"));
            TextView textView = (TextView) this.activity.findCachedView(R.id.tvPrivacyPolicy);
            textView.setText(Html.fromHtml(parseObject.getString("content")));
        } catch (Exception e) {
            UiUtils.showToast(this.activity, "");
            this.activity.finish();
        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        String message = apiException.getMessage();
        if (message != null) {
            UiUtils.showToast(this.activity, message);
        }
        // The activity is closed even when the exception has no message, in which case no toast
        // appears.
        this.activity.finish();
    }
}
