/*
 * Click listener that shows a fixed toast about the course request only when the status given at
 * construction is 1. That is the same value CourseApplyCallback passes to showPurchaseState; any
 * other status does nothing.
 */
package app.album;

import android.view.View;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import common.util.UiUtils;

public final class CourseApplyHintListener implements View.OnClickListener {

    public final AlbumDetailActivity activity;

    public final int status;

    public CourseApplyHintListener(AlbumDetailActivity albumDetailActivity, int i) {
        this.activity = albumDetailActivity;
        this.status = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.status == 1) {
            UiUtils.showToast(this.activity, "已向家长申请安排课程");
        }
    }
}
