/*
 * Handles the bottom tabs of HomeActivity: mode 0 selects the found tab, 1 the my tab and 2 the
 * schedule tab. It also maintains the activity's last click time. That time is set to the current
 * time when the found tab is already showing, and reset to 0 on every tab switch.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.home.HomeActivity;

final public class HomeNavClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
	public HomeNavClickListener(int mode, Object activity) {
		this.mode = mode;
		this.activity = activity;
	}
	@Override
    final public void onClick(View v) {
		switch (this.mode) {
		case 0: {
			// A click on the found tab while it is already shown does not swap fragments; it only
			// records the click time.
			if (HomeActivity.getCurrentFragment((HomeActivity) this.activity) == HomeActivity.TABS.getFRAGMENT_FOUND()) {
				long clickInterval = System.currentTimeMillis() - HomeActivity.getLastClickTime((HomeActivity) this.activity);
				if (clickInterval <= 350)
                    HomeActivity.setLastClickTime((HomeActivity) this.activity, System.currentTimeMillis());
                HomeActivity.setLastClickTime((HomeActivity) this.activity, System.currentTimeMillis());
			} else {
				((HomeActivity) this.activity).setFragment(HomeActivity.TABS.getFRAGMENT_FOUND());
				// Once the time is reset to 0, the next interval computed above equals the full
				// current time in milliseconds, far beyond the 350 ms limit.
				HomeActivity.setLastClickTime((HomeActivity) this.activity, 0L);
			}
			break;
		}
		case 1: {
            HomeActivity.setLastClickTime((HomeActivity) this.activity, 0L);
			((HomeActivity) this.activity).setFragment(HomeActivity.TABS.getFRAGMENT_MY());
			break;
		}
		case 2: {
            HomeActivity.setLastClickTime((HomeActivity) this.activity, 0L);
			((HomeActivity) this.activity).setFragment(HomeActivity.TABS.getFRAGMENT_SCHEDULE());
			break;
		 }
		// Any other mode throws NullPointerException.
		default:throw null;
		}
	}
}
