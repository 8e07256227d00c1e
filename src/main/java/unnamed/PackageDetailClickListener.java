/*
 * Click handler for the package detail screen, covering one wish toggle and three pager tabs.
 * Action 0 passes the wish_status of the loaded detail to updateWish; actions 1 to 3 select pager
 * pages 0 to 2, so the page index is the action minus one.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.widget.WrapContentViewPager;

import d.b.b.Intrinsics;

public final class PackageDetailClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PackageDetailClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                JSONObject detail = ((PackageDetailActivity) target).getMCollectionDetail();
                // Skipped when the detail JSON has not loaded yet; the flag passed is the status
                // before the click, and any change is left to updateWish.
                if (detail != null) {
                    ((PackageDetailActivity) target).updateWish(detail.getBoolean("wish_status"));
                }
                break;
            case 1: {
                // The WrapContentViewPager is fetched by id on each click and used through its
                // ViewPager type; for example, action 3 sets page 2.
                ViewPager viewPager = (WrapContentViewPager) ((PackageDetailActivity) target).findCachedView(R.id.viewPager);
                Intrinsics.a(viewPager, "viewPager");
                viewPager.setCurrentItem(0);
                break;
            }
            case 2: {
                ViewPager viewPager = (WrapContentViewPager) ((PackageDetailActivity) target).findCachedView(R.id.viewPager);
                Intrinsics.a(viewPager, "viewPager");
                viewPager.setCurrentItem(1);
                break;
            }
            case 3: {
                ViewPager viewPager = (WrapContentViewPager) ((PackageDetailActivity) target).findCachedView(R.id.viewPager);
                Intrinsics.a(viewPager, "viewPager");
                viewPager.setCurrentItem(2);
                break;
            }
            default:
                throw null;
        }
    }
}
