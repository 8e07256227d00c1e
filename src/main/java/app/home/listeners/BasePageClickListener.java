/*
 * Resets its base page view by calling onReset on every tap, whichever view was clicked.
 */
package app.home.listeners;

import android.view.View;

import com.lormevio.keneng.module.home.widget.BasePageView;

public final class BasePageClickListener implements View.OnClickListener {

  public final BasePageView basePageView;

  public BasePageClickListener(BasePageView basePageView) {
    this.basePageView = basePageView;
  }

  @Override public final void onClick(View view) {
    basePageView.onReset();
  }
}
