/*
 * ViewPager listener that reacts only to page selection. It passes the new page index to the album
 * detail screen so it can update its tab icons; scroll progress and scroll state changes are
 * ignored.
 */
package app.album;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.songs.AlbumDetailActivity;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final AlbumDetailActivity activity;

    public PageChangeListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        // i is the zero-based index of the page just selected.
        this.activity.setTabIcons(i);
    }
}
