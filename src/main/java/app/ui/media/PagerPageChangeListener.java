/*
 * Listener on an ImageViewPager's inner ViewPager that passes each scroll, selection and
 * scroll-state event on to the ImageViewPager's own listener when one is set. On selection it
 * first stores the position as the current index, so the index is updated even when no listener is
 * set.
 */
package app.ui.media;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.widget.ImageViewPager;

public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (ImageViewPager.getPageChangeListener(this.pager) != null) {
            ImageViewPager.getPageChangeListener(this.pager).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before forwarding, so code run by the forwarded event already reads the new
        // index.
        ImageViewPager.setCurrentIndex(this.pager, position);
        if (ImageViewPager.getPageChangeListener(this.pager) != null) {
            ImageViewPager.getPageChangeListener(this.pager).onPageSelected(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ImageViewPager.getPageChangeListener(this.pager) != null) {
            ImageViewPager.getPageChangeListener(this.pager).onPageScrollStateChanged(state);
        }

    }

    public PagerPageChangeListener(ImageViewPager pager) {

        this.pager = pager;

    }

    public final ImageViewPager pager;
}
