/*
 * PagerAdapter over a fixed list of views. In loop mode it reports Integer.MAX_VALUE pages and
 * maps each position back onto the list by modulo, so paging seems endless.
 */
package app.ui.media;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
    public List<View> pages = null;
    public int count = 0;
    public boolean loop = false;

    @Override
    public int getCount() {
        return this.loop ? Integer.MAX_VALUE : this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (this.loop) {
            // For example, with 3 pages, position 7 maps to page 1.
            position %= this.count;
        }

        // destroyItem leaves views attached, so a view is detached from its current parent first,
        // because addView rejects a child that already has a parent.
        if (this.pages.get(position).getParent() != null) {
            ViewPager parent = (ViewPager) this.pages.get(position).getParent();
            parent.removeView(this.pages.get(position));
        }

        ((ViewPager) container).addView(this.pages.get(position), 0);
        return this.pages.get(position);
    }

    public LoopPagerAdapter(List<View> pages, boolean loop) {
        this.pages = pages;
        this.count = pages.size();
        this.loop = loop;
    }
}
