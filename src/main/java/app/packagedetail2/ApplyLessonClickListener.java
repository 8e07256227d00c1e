/*
 * Click handler for the detail page that only shows the applied-to-parent toast and sends no
 * request, unlike CollectClickListener, which calls the server first.
 */
package app.packagedetail2;

import common.util.UiUtils;

import android.view.View;

import com.lormevio.keneng.module.package_.PackageDetailActivity;

public final class ApplyLessonClickListener implements View.OnClickListener {
    public final PackageDetailActivity activity;

    public ApplyLessonClickListener(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UiUtils.showToast(activity, "已向家长申请安排课程");
    }
}
