/*
 * Callback for a dialog shown by GuideActivity that decides whether the guide goes on or the
 * activity closes.
 */
package app.ui;

import app.update.callback.DismissableCallback;
import app.update.LormevioDataManager;

import com.lormevio.keneng.module.GuideActivity;

public final class GuideDismissCallback implements DismissableCallback {
    public final GuideActivity activity;

    @Override
    public void onSuccess(Object result) {
        Integer appStartCount;
        if(result != null && (appStartCount = (Integer)result) != null && appStartCount.intValue() == 0) {
            LormevioDataManager.Companion.getGetInstance().setShowPrivacy(false);
            GuideActivity.proxyShowGuidePages(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDismiss() {
        // Dismissing the dialog without a result also closes the activity.
        this.activity.finish();
    }

    public GuideDismissCallback(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }
}
