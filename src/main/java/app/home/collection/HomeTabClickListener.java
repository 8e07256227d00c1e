/*
 * Switches a FoundFragment's ViewPager to the fixed page index this listener was created with,
 * when its title view is tapped.
 */
package app.home.collection;

import android.view.View;

/**
 * 首页 tab 点击
 */
public final class HomeTabClickListener implements View.OnClickListener {
  public final HomeTabAdapter owner;
  public final int position;

  public HomeTabClickListener(HomeTabAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override public final void onClick(View it) {
    // Passing false jumps straight to the page with no smooth-scroll animation.
    FoundFragment.getViewPager(this.owner.fragment).setCurrentItem(this.position, false);
  }
}
