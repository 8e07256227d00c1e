/*
 * Builds the tab strip for the purchase list from the array that
 * MyPurchaseListActivity.getTabTitles returns for the activity. There is one ScaleTextView per
 * title, each switching pages through a TabPageClickListener that carries its index, plus one
 * rounded line indicator. The layout matches AchieveHallTabAdapter; only the title source and the
 * color resources differ.
 */
package app.user.ui;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import app.ui.media.ScaleTextView;
import com.lormevio.keneng.module.user.MyPurchaseListActivity;
import com.wuyuan.keneng.R;
import d.b.b.Intrinsics;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class PurchaseTabAdapter extends CommonNavigatorAdapter {
	public final MyPurchaseListActivity activity;
	@Override
	public IPagerTitleView getTitleView(Context context, int i) {
		if (context == null) {
			Intrinsics.a("context");
			throw null;
		}
		final ScaleTextView t = new ScaleTextView(context);
		// getTabTitles is static and takes the activity. It is called again on every call here,
		// and i must stay below the array length, which is the count getCount reports.
		t.setText(MyPurchaseListActivity.getTabTitles(activity)[i]);
		t.setNormalColor(ContextCompat.getColor(context, R.color.purchase_tab_color_normal));
		t.setSelectedColor(ContextCompat.getColor(context, R.color.purchase_tab_color_selected));
		// Normal size 14 with a selected size percent of 1.3, the same values as the achievement
		// hall tabs.
		t.setNormalTextSize(14f);
		t.setSelectedTextSizePercent(1.3f);
		// The listener is given this adapter and the fixed index i, so each tab targets its own
		// page.
		t.setOnClickListener(new TabPageClickListener(this,i));
		return t;
	}

	@Override
	public int getCount() {
		return MyPurchaseListActivity.getTabTitles(activity).length;
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		if (context == null) {
			Intrinsics.a("context");
			throw null;
		}
		LinePagerIndicator indicator = new LinePagerIndicator(context);
		// Exact-width mode again: dip2px turns the 26 dp width, 5 dp height and 2.5 dp corner
		// radius into pixels for the current screen density.
		indicator.setMode(2);
		indicator.setLineHeight(UIUtil.dip2px(context, 5.0));
		indicator.setLineWidth(UIUtil.dip2px(context, 26.0));
		indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
		indicator.setStartInterpolator(new AccelerateInterpolator());
		indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
		indicator.setColors(ContextCompat.getColor(context, R.color.purchase_indicator));
		return indicator;
	}

	public PurchaseTabAdapter( MyPurchaseListActivity activity) {
		this.activity = activity;
	}
}
