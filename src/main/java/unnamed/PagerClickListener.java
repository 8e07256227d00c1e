/*
 * Tab handler for ExpTaskActivity. Mode 0 shows page 0 and mode 1 shows page 1 of the ViewPager
 * stored under the recycleView id, which is looked up through findCachedView on each click.
 */
package unnamed;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.user.ExpTaskActivity;

final public class PagerClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
    public PagerClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
        case 0: {
            ((ViewPager) ((ExpTaskActivity) this.activity).findCachedView(R.id.recycleView)).setCurrentItem(0);
            break;
        }
        case 1: {
            ViewPager viewPager = (ViewPager) ((ExpTaskActivity) this.activity).findCachedView(R.id.recycleView);
            viewPager.setCurrentItem(1);
            break;
        }
        // Any other mode throws NullPointerException, because throw null raises one.
        default: throw null;
        }
    }
}
