/*
 * Resets the lazy-loaded fragment at a page's index each time that page of the owner's ViewPager
 * becomes selected.
 */
package app.home.collection;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectedListener implements ViewPager.OnPageChangeListener {
  public final ScheduleHomeFragment owner;

  @Override
  public void onPageSelected(int i) {
    // Assumes the owner's fragment list lines up with the pager's pages; selecting page i resets
    // fragment i.
    this.owner.getFragments().get(i).onLazyReset();
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {
  }

  @Override
  public void onPageScrollStateChanged(int i) {
  }

  public PageSelectedListener(ScheduleHomeFragment owner) {
    this.owner = owner;
  }
}
