/*
 * Stops the banner's auto scrolling when the user starts dragging the pager and resumes it once
 * the pager returns to idle; the scroll and selection callbacks are empty.
 */
package app.home.listeners;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.home.widget.BannerView;

public final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

  public final BannerView bannerView;

  public BannerPageChangeListener(BannerView bannerView) {
    this.bannerView = bannerView;
  }

  @Override public void onPageScrolled(int i, float v, int i1) {

  }

  @Override public void onPageSelected(int i) {

  }

  /**
   * The settling state changes nothing, so auto scroll stays stopped until the pager is idle.
   */
  @Override public void onPageScrollStateChanged(int i) {
    if (i == ViewPager.SCROLL_STATE_IDLE) {
      BannerView.resumeAutoScroll(bannerView);
    }
    if (i == ViewPager.SCROLL_STATE_DRAGGING) {
      BannerView.stopAutoScroll(bannerView);
    }
  }
}
