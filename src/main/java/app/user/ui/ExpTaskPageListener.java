/*
 * Keeps the experience task activity's tab selection in step with its ViewPager. Each page
 * selection passes the new position to selectTab, and scroll and scroll-state events are ignored.
 */
package app.user.ui;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.user.ExpTaskActivity;

/**
 * b forwards the page position to selectTab. The two a overloads do nothing.
 */
public final class ExpTaskPageListener implements ViewPager.OnPageChangeListener {

    public final ExpTaskActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0, and the value is passed on unchanged.
        this.activity.selectTab(position);
    }

    public ExpTaskPageListener(ExpTaskActivity activity) {
        this.activity = activity;
    }
}
