/*
 * Click handler for one achievement hall tab. It jumps the activity's ViewPager straight to the
 * stored index; smoothScroll is false, so there is no animation.
 */
package app.user.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import com.lormevio.keneng.R;

public final class AchieveHallTabClickListener implements View.OnClickListener
{
	public final AchieveHallTabAdapter hall;
	/**
	 * Set once at construction from the position getTitleView was called with.
	 */
	public final int index;

	@Override
	public final void onClick(View view) {
		((ViewPager) this.hall.activity.findCachedView(R.id.viewPager)).setCurrentItem(this.index, false);
	}

	public AchieveHallTabClickListener( AchieveHallTabAdapter achieveHallTabAdapter, int i) {
		this.hall = achieveHallTabAdapter;
		this.index = i;
	}
}
