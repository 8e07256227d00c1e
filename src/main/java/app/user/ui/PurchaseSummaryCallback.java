/*
 * Shows the purchase summary on MyPurchaseListActivity from one JSON object.
 * "album_purchase_count" is formatted into the total albums text, and "surpass_percent" into the
 * surpass text. In each, the leading characters that hold the number are enlarged by a 1.33
 * relative size span, and the result is set on its text view.
 */
package app.user.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.user.MyPurchaseListActivity;

import app.http.subscriber.LoadingSubscriber;

import common.text.DataBinder;

public final class PurchaseSummaryCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MyPurchaseListActivity activity;

    public PurchaseSummaryCallback(MyPurchaseListActivity myPurchaseListActivity, Context mContext, boolean isLoading, boolean isForceLogin) {
        super(mContext, isLoading, isForceLogin);
        this.activity = myPurchaseListActivity;
    }

    @Override
    public void onSuccess(BaseNewResponse baseNewResponse) {
        JSONObject parseObject = JSON.parseObject(baseNewResponse.getData());
        String string = parseObject.getString("album_purchase_count");
        SpannableString spannableString = new SpannableString(DataBinder.format("", string, ""));
        // The span covers the first count-length characters of the formatted text; for example, a
        // count of "12" enlarges characters 0 to 2. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at either edge is not enlarged.
        spannableString.setSpan(new RelativeSizeSpan(1.33f), 0, string.length(), 33);
        TextView textView = (TextView) this.activity.findCachedView(R.id.tvTotalAlbums);
        textView.setText(spannableString);
        String surpassPercent = parseObject.getString("surpass_percent");
        // a missing or empty percentage counts as 0
        int parseFloat = (int) (Float.parseFloat(surpassPercent == null || TextUtils.isEmpty(surpassPercent) ? "0" : surpassPercent) * 100.0f);
        // parseFloat holds the fraction times 100, truncated toward zero; for example, "0.5" gives
        // 50 and "0.123" gives 12.
        SpannableString percentString = new SpannableString("" + parseFloat + "％ " + "的小朋友！");
        // Only the digits of the percentage are enlarged, such as two characters for 50; the
        // percent sign and the text after it stay at normal size.
        percentString.setSpan(new RelativeSizeSpan(1.33f), 0, String.valueOf(parseFloat).length(), 33);
        TextView textView2 = (TextView) this.activity.findCachedView(R.id.tvSurpassPencent);
        textView2.setText(percentString);
    }

    @Override
    public void logApiException(ApiException apiException) {
    }
}
