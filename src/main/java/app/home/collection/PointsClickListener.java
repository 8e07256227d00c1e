/*
 * Opens the exchange dialog for the owning MyFragment when clicked. A MinePurchaseUpdater built
 * around this listener is passed along with the fragment's activity.
 */
package app.home.collection;

import android.app.Activity;
import android.view.View;

import app.dialog.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * 兑换点击
 */
public final class PointsClickListener implements View.OnClickListener {
  public final MyFragment owner;

  public PointsClickListener(MyFragment owner) {
    this.owner = owner;
  }

  @Override public final void onClick(View it) {
    DialogHelper dialogHelper = DialogHelper.instance;
    Activity activity = this.owner.getActivity();
    // getActivity returns null once the fragment is detached; in that case a NullPointerException
    // is thrown instead of opening the dialog.
    if (activity == null) {
      Intrinsics.throwNpe();
    }
    dialogHelper.showExchangeRole(activity, new MinePurchaseUpdater(this));
  }
}
