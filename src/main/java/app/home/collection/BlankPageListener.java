/*
 * Implements ViewPager.OnPageChangeListener with empty bodies, so attaching it reacts to no
 * scroll, selection or scroll-state event.
 */
package app.home.collection;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 空白回调
 */
public final class BlankPageListener implements ViewPager.OnPageChangeListener {
  @Override public void onPageScrolled(int i, float v, int i1) {

  }

  @Override public void onPageSelected(int i) {

  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
