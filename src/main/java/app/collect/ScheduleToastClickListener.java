package app.collect;

import common.util.UiUtils;
import android.view.View;

import com.lormevio.keneng.module.collect.CollectionDetailActivity;

public final class ScheduleToastClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Only passes a fixed message to UiUtils.showToast. The clicked view is ignored and nothing else happens
        // here.
        UiUtils.showToast(this.activity, "已向家长申请安排课程");
    }

    public ScheduleToastClickListener(CollectionDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final CollectionDetailActivity activity;
}
