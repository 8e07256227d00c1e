/*
 * Click handler that moves the pager on the album detail screen to a fixed page, so one class
 * serves three tab buttons. The action code is the page index: action 0, 1 or 2 calls
 * setCurrentItem with 0, 1 or 2.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import d.b.b.Intrinsics;

public final class AlbumTabClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AlbumTabClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The view is fetched by id on each click rather than kept in a field, so only the
                // activity is held; the id recycleViewSongs is cast to ViewPager, so it must name
                // a ViewPager or the cast fails.
                ViewPager view_pager = (ViewPager) ((AlbumDetailActivity) target).findCachedView(R.id.recycleViewSongs);
                Intrinsics.a(view_pager, "recycleViewSongs");
                view_pager.setCurrentItem(0);
                break;
            }
            case 1: {
                ViewPager view_pager = (ViewPager) ((AlbumDetailActivity) target).findCachedView(R.id.recycleViewSongs);
                Intrinsics.a(view_pager, "recycleViewSongs");
                view_pager.setCurrentItem(1);
                break;
            }
            case 2: {
                ViewPager view_pager = (ViewPager) ((AlbumDetailActivity) target).findCachedView(R.id.recycleViewSongs);
                Intrinsics.a(view_pager, "recycleViewSongs");
                view_pager.setCurrentItem(2);
                break;
            }
            default:
                throw null;
        }
    }
}
