/*
 * Builds the tab strip for the achievement hall. The tab count and every title come from the
 * activity's getTitles list. Each title is a new ScaleTextView whose click moves the activity's
 * ViewPager to that tab's index, and a single line indicator is drawn under the selected tab.
 * getTitles must keep the same size between getCount and getTitleView, since get(i) throws for an
 * index at or past its end.
 */
package app.user.ui;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import app.ui.media.ScaleTextView;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import com.wuyuan.keneng.R;
import d.b.b.Intrinsics;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class AchieveHallTabAdapter extends CommonNavigatorAdapter {
	public final AchieveHallActivity activity;

	@Override
	public IPagerTitleView getTitleView(Context context, int i) {
		if (context == null) {
			Intrinsics.a("context");
			throw null;
		}
		// A new view is made for every call, and the listener captures i, so each tab keeps its
		// own page index.
		ScaleTextView scaleTextView = new ScaleTextView(context);
		scaleTextView.setText((CharSequence) this.activity.getTitles().get(i));
		scaleTextView.setNormalColor(ContextCompat.getColor(context, R.color.achieve_hall_tab_color_normal));
		scaleTextView.setSelectedColor(ContextCompat.getColor(context, R.color.achieve_hall_tab_color_selected));
		// The normal size is 14 and the selected size percent is 1.3; PurchaseTabAdapter uses the
		// same values.
		scaleTextView.setNormalTextSize(14.0f);
		scaleTextView.setSelectedTextSizePercent(1.3f);
		scaleTextView.setOnClickListener(new AchieveHallTabClickListener(this,i));
		return scaleTextView;
	}

	@Override
	public int getCount() {
		return this.activity.getTitles().size();
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		if (context == null) {
			Intrinsics.a("context");
			throw null;
		}
		LinePagerIndicator indicator = new LinePagerIndicator(context);
		// Mode 2 is LinePagerIndicator's exact-width mode, which is why setLineWidth below fixes
		// the line's width instead of fitting it to the title.
		indicator.setMode(2);
		// Sizes are given in dp and converted for this context's density: a 26 by 5 dp bar with
		// 2.5 dp corners becomes 78 by 15 px on a screen with density 3.0.
		indicator.setLineHeight(UIUtil.dip2px(context, 5.0));
		indicator.setLineWidth(UIUtil.dip2px(context, 26.0));
		indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
		// These two interpolators shape how the line moves between tabs while the pager scrolls;
		// the end uses a deceleration factor of 2.
		indicator.setStartInterpolator(new AccelerateInterpolator());
		indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
		indicator.setColors(ContextCompat.getColor(context, R.color.achieve_hall_indicator));
		return indicator;
	}

	public AchieveHallTabAdapter( AchieveHallActivity achieveHallActivity) {
		this.activity = achieveHallActivity;
	}
}
