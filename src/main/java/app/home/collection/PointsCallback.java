/*
 * Fills MyFragment's points and level views from the points response, then hands the experience
 * values on to MyFragment.loadRecord. The points text is enlarged with a relative size span before
 * it is shown.
 */
package app.home.collection;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;
import kotlin.jvm.internal.Intrinsics;

/**
 * 请求积分数据回调
 */
public final class PointsCallback extends LoadingSubscriber<BaseNewResponse> {

  public final MyFragment host;

  public PointsCallback(Context hostContext, Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi, MyFragment host) {
    super(context, showProgressDialog, isOnlyLoadInWifi);
    this.host = host;
  }

  @Override public void onSuccess(@NonNull BaseNewResponse response) {
    JSONObject file = JSON.parseObject(response.getData());
    String points = file.getString("keneng_points");

    // Formatting happens before the null check, so a missing value would already have become the
    // text "null" here.
    SpannableString span = new SpannableString(String.format("%s%s", points, ""));
    RelativeSizeSpan span2 = new RelativeSizeSpan(3.8F);
    // Intrinsics.throwNpe throws a NullPointerException, so a response without "keneng_points"
    // stops here before any view changes.
    if (points == null) {
      Intrinsics.throwNpe();
    }

    // The span covers the whole points string; for "120" it covers characters 0 to 3, drawn at 3.8
    // times the base size.
    span.setSpan(span2, 0, points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.host.getTvPoints().setText(span);

    // getIntValue gives 0 when the key is missing, so absent values show up as level 0.
    int exp = file.getIntValue("exp_points");
    int expLevel = file.getIntValue("exp_level");
    this.host.getTvLevel().setText("" + expLevel);

    MyFragment.loadRecord(this.host, exp, expLevel);
  }

  @Override public void logApiException(@NonNull ApiException apiException) {

  }
}
