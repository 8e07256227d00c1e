/*
 * Reacts to page changes in the detail page's view pager. Only page selection is handled; the two
 * scroll callbacks are left empty.
 */
package app.packagedetail2;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.widget.WrapContentViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final PackageDetailActivity activity;

    public PageChangeListener(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        ((WrapContentViewPager) activity.findCachedView(R.id.viewPager)).resetHeight(position);
        // The pager's height is reset for the newly selected page first, and then the tab icons
        // are updated for the same position.
        activity.updateTabIcons(position);
    }
}
