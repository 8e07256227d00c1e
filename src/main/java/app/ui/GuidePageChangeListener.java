/*
 * Watches the guide ViewPager and posts a GuideFinishRunnable with a 300 ms delay once scrolling
 * reaches the last page.
 */
package app.ui;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.GuideActivity;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final GuideActivity activity;
    /**
     * Makes sure the finish runnable is posted once; onPageScrolled fires repeatedly while the
     * last page settles, and without this flag each call would post another navigation.
     */
    private boolean finishPosted;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Leave the guide shortly after the last page is reached
        if(!finishPosted && position == GuideActivity.getPageViews(activity).size() - 1) {
            finishPosted = true;
            (new Handler()).postDelayed((Runnable)(new GuideFinishRunnable(this)), 300L);
        }

    }


    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public GuidePageChangeListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }
}
