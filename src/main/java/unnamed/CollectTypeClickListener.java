/*
 * Click handler that opens the collect screen in one of two modes. Action 0 launches it with the
 * favourites type and action 1 with the recently type; both type values are read from
 * CollectActivity.Companion.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lormevio.keneng.module.collect.CollectActivity;

import d.b.b.Intrinsics;

public final class CollectTypeClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Here the target is a View, not an activity; only its context is used, and that context is
     * what launches the collect screen.
     */
    public final Object target;

    public CollectTypeClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final CollectActivity.Companion companion = CollectActivity.Companion;
                Context c = ((View) target).getContext();
                Intrinsics.a(c, "context");
                companion.launch(c, CollectActivity.Companion.getTYPE_FAV());
                break;
            }
            case 1: {
                final CollectActivity.Companion companion = CollectActivity.Companion;
                Context c1 = ((View) target).getContext();
                Intrinsics.a(c1, "context");
                companion.launch(c1, CollectActivity.Companion.getTYPE_RECENTLY());
                break;
            }
            default:
                throw null;
        }
    }
}
