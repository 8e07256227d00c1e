/*
 * Advances the banner's pager by exactly one page each time it runs, unless the banner reports
 * itself paused, in which case the run does nothing.
 */
package app.home.listeners;

import com.lormevio.keneng.module.home.widget.BannerView;

public final class BannerAutoScrollTask implements Runnable {

  public final BannerView bannerView;

  public BannerAutoScrollTask(BannerView bannerView) {
    this.bannerView = bannerView;
  }

  @Override public final void run() {
    if (!BannerView.isPaused(bannerView)) {
      BannerView.getViewPager(bannerView).setCurrentItem(BannerView.getViewPager(bannerView).getCurrentItem() + 1);
    }
  }
}
