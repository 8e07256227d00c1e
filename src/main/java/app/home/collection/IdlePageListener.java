/*
 * Implements ViewPager.OnPageChangeListener with empty bodies, so it ignores every page scroll,
 * selection and state change.
 */
package app.home.collection;

import androidx.viewpager.widget.ViewPager;

public final class IdlePageListener implements ViewPager.OnPageChangeListener {
  @Override public void onPageScrolled(int i, float v, int i1) {

  }

  @Override public void onPageSelected(int position) {
  }

  @Override public void onPageScrollStateChanged(int state) {
  }
}
