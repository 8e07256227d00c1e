/*
 * Switches a product page between two title-bar layouts as its scroll view moves. Each scroll
 * event measures where the magic_indicator tab strip sits on screen and compares that with a
 * threshold from MagProductActivity.getPosition. The chosen branch flips five views in the
 * activity together, so the two layouts never show at once.
 */
package app.mag.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.mag.MagProductActivity;
import com.lormevio.keneng.widget.JudgeNestedScrollView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TitleBarScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final MagProductActivity activity;

    public TitleBarScrollListener(MagProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int[] location = new int[2]; // 保存位置的全局坐标

        ((MagicIndicator) activity.findCachedView(R.id.magic_indicator)).getLocationOnScreen(location);
        // Only the screen y of the strip's top-left corner is used; the x in location[0] is
        // ignored.
        int y = location[1];
        int position = MagProductActivity.getPosition(activity);
        // Only a y strictly below the threshold counts as scrolled past. With a threshold of 200,
        // y = 150 shows the pull-up bar and the title indicator and passes false to setNeedScroll,
        // while y = 200 keeps the normal bar and passes true.
        if (y < position) {
            ((LinearLayout) activity.findCachedView(R.id.ll_top)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) activity.findCachedView(R.id.titlebarPullUp)).setVisibility(View.VISIBLE);
            ((ImageView) activity.findCachedView(R.id.titlebarNormal)).setVisibility(View.GONE);
            ((MagicIndicator) activity.findCachedView(R.id.magic_indicator_title)).setVisibility(View.VISIBLE);
            ((JudgeNestedScrollView) activity.findCachedView(R.id.scrollView)).setNeedScroll(false);
        } else {
            ((LinearLayout) activity.findCachedView(R.id.ll_top)).setVisibility(View.VISIBLE);
            ((RelativeLayout) activity.findCachedView(R.id.titlebarPullUp)).setVisibility(View.GONE);
            ((ImageView) activity.findCachedView(R.id.titlebarNormal)).setVisibility(View.VISIBLE);
            ((MagicIndicator) activity.findCachedView(R.id.magic_indicator_title)).setVisibility(View.GONE);
            ((JudgeNestedScrollView) activity.findCachedView(R.id.scrollView)).setNeedScroll(true);
        }

    }
}
