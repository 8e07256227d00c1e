/*
 * Gives the wallet screen's charge button a fixed size just before it is drawn. As a pre-draw
 * listener, onPreDraw looks up R.id.btnCharge through the activity's cached view lookup, edits its
 * layout params, unregisters itself from the button's ViewTreeObserver and then applies the edited
 * params.
 */
package app.net.callback;

import common.util.UiUtils;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.pay.MyWalletActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChargeButtonSizer implements ViewTreeObserver.OnPreDrawListener {

    public final MyWalletActivity activity;

    // Sizes the charge button once, then stops listening.
    @Override
    public boolean onPreDraw() {
        Button button = (Button) activity.findCachedView(R.id.btnCharge);
        Intrinsics.checkNotNullExpressionValue(button, "btnCharge");
        ViewGroup.LayoutParams layoutLoc = button.getLayoutParams();
        // The fixed sizes go through UiUtils.dpToPx with the activity before being set as pixel sizes.
        layoutLoc.width = (int) UiUtils.dpToPx(activity, 374.0f);
        layoutLoc.height = (int) UiUtils.dpToPx(activity, 56.0f);
        Button button2 = (Button) activity.findCachedView(R.id.btnCharge);
        Intrinsics.checkNotNullExpressionValue(button2, "btnCharge");
        // The listener is removed before setLayoutParams so that the relayout this triggers does
        // not call onPreDraw again.
        button2.getViewTreeObserver().removeOnPreDrawListener(this);
        Button button3 = (Button) activity.findCachedView(R.id.btnCharge);
        Intrinsics.checkNotNullExpressionValue(button3, "btnCharge");
        button3.setLayoutParams(layoutLoc);
        // Returning false cancels the current draw pass, so the frame is drawn again with the new
        // size.
        return false;
    }

    public ChargeButtonSizer(MyWalletActivity activity) {
        this.activity = activity;
    }
}
