/*
 * Feeds a MagicIndicator CommonNavigator with the learning-record tabs: the tab count, one scaling
 * text title per entry of titles, and one rounded line indicator. Each title gets a
 * PurchaseTabClickListener that holds its index and goes through this adapter's owner to switch
 * the ScheduleHomeFragment's ViewPager. The order of titles must therefore match the pager's page
 * order.
 */
package app.home.collection;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.wuyuan.keneng.R;

import java.util.ArrayList;

import app.ui.media.ScaleTextView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 学习记录 tab adapter
 */
public final class PurchaseTabAdapter extends CommonNavigatorAdapter {
  /**
   * Read by PurchaseTabClickListener to reach the ViewPager that a tapped title switches.
   */
  public final ScheduleHomeFragment owner;
  /**
   * Raw list whose entries are cast to CharSequence when titles are built; its size is the tab
   * count.
   */
  public final ArrayList titles;

  @Override
  public int getCount() {
    return this.titles.size();
  }

  @Override
  @NonNull public IPagerTitleView getTitleView(@NonNull Context context, int index) {
    ScaleTextView scaleTextView = new ScaleTextView(context);
    scaleTextView.setText((CharSequence) this.titles.get(index));
    scaleTextView.setNormalColor(ContextCompat.getColor(context, R.color.purchase_tab_color_normal));
    scaleTextView.setSelectedColor(ContextCompat.getColor(context, R.color.purchase_tab_color_selected));
    scaleTextView.setNormalTextSize(14.0F);
    scaleTextView.setSelectedTextSizePercent(1.3F);
    // Each title view keeps its own index, so tapping the first title selects page 0.
    scaleTextView.setOnClickListener(new PurchaseTabClickListener(this, index));

    return scaleTextView;
  }

  @Override
  @NonNull public IPagerIndicator getIndicator(@NonNull Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    // Mode 2 is the library's exact-width mode, so the 26 dp line width is what sets the
    // indicator's width.
    indicator.setMode(2);
    // Converted to pixels by screen density; at density 2, 5 dp becomes a 10 px line height.
    indicator.setLineHeight(UIUtil.dip2px(context, 5.0));
    indicator.setLineWidth(UIUtil.dip2px(context, 26.0));
    indicator.setRoundRadius(UIUtil.dip2px(context, 2.5));
    indicator.setStartInterpolator(new AccelerateInterpolator());
    indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
    indicator.setColors(ContextCompat.getColor(context, R.color.purchase_indicator));

    return indicator;
  }

  public PurchaseTabAdapter(ScheduleHomeFragment owner, ArrayList titles) {
    this.owner = owner;
    this.titles = titles;
  }
}
