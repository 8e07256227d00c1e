/*
 * Handles the response of the tab-list request. The response data is parsed as JSON, the
 * "homepages_array" array is pulled out, and that array is handed to FoundFragment.onTabsLoaded to
 * build the tabs.
 */
package app.home.collection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;

import app.http.subscriber.LoadingSubscriber;

/**
 * 首页 tab 列表请求回调
 */
public final class HomepageCallback extends LoadingSubscriber<BaseNewResponse> {
  public final FoundFragment fragment;

  public HomepageCallback(FoundFragment fragment, @NonNull Context context, boolean showProgressDialog, boolean isOnlyLoadInWifi) {
    super(context, showProgressDialog, isOnlyLoadInWifi);

    this.fragment = fragment;
  }

  @Override public void onSuccess(@NonNull BaseNewResponse response) {
    // OrderedField keeps the keys in the order they appear in the text, so parsed objects keep the
    // server's field order.
    JSONObject json = JSON.parseObject(response.getData(), Feature.OrderedField);
    FoundFragment.onTabsLoaded(fragment, json.getJSONArray("homepages_array"));
  }

  /**
   * Empty body, so API exceptions passed to this hook are not logged here.
   */
  @Override public void logApiException(@NonNull ApiException apiException) {

  }
}
