/*
 * A loading subscriber that feeds a successful response's data string into its base page view
 * through loadContent, and replaces API error logging with an empty method.
 */
package app.home.listeners;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.home.widget.BasePageView;

public final class BasePageResponseCallback extends LoadingSubscriber<BaseNewResponse> {

  public final BasePageView basePageView;

  public BasePageResponseCallback(BasePageView basePageView, Context ctx, boolean isCancelable,
      boolean isShowDialog) {
    super(ctx, isCancelable, isShowDialog);
    this.basePageView = basePageView;
  }

  @Override public void onSuccess(BaseNewResponse response) {
    String data = response.getData();
    // A response without data throws here instead of handing null to loadContent.
    if (data == null) {
      throw new NullPointerException();
    }

    basePageView.loadContent(data);
  }

  @Override public void logApiException(ApiException apiException) {
  }
}
