/*
 * Switches the ScheduleHomeFragment's ViewPager to this listener's fixed index when a
 * learning-record tab title is tapped. It reaches the pager through the adapter's owner.
 */
package app.home.collection;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 学习记录tab 点击
 */
public final class PurchaseTabClickListener implements View.OnClickListener {
  public final PurchaseTabAdapter owner;
  public final int position;

  public PurchaseTabClickListener(PurchaseTabAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override public final void onClick(View it) {
    ViewPager viewPager = this.owner.owner.getViewPager();

    // Passing false changes the page at once, with no smooth-scroll animation.
    viewPager.setCurrentItem(this.position, false);
  }
}
