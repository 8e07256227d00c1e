package app.user.ui;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.user.ExpTaskActivity;

/**
 * b forwards the page position to invokeSelectTab. The two a overloads do nothing.
 */
public final class ExpTaskPageListener implements ViewPager.e_2 {

    public final ExpTaskActivity activity;

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int position) {
        ExpTaskActivity.invokeSelectTab(this.activity, position);
    }

    public ExpTaskPageListener(ExpTaskActivity activity) {
        this.activity = activity;
    }
}
