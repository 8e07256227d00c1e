/*
 * Wraps a ViewPager that fills this frame and shows a list of page views. Page changes and touches
 * on the inner pager go to PagerPageChangeListener and PagerTouchListener, both built with this
 * view. The static methods read and write this view's private fields, each taking the instance as
 * its first argument. onItemClick turns a tap into a click on this view.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.media.LoopPagerAdapter;
import app.ui.media.PagerPageChangeListener;
import app.ui.media.PagerTouchListener;

import java.util.List;

/**
 * A ViewPager of image pages (the guide). Pages do not loop; page events go to the listener set
 * with setOnPagerChangeListener, taps count as clicks on this view.
 */
public class ImageViewPager extends FrameLayout {
    private final ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay;
    private boolean loopRunning;
    private int currentIndex;

    public ImageViewPager(Context context) {
        this(context, null);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A ViewPager created in code has no id, so it gets one here; the view hierarchy saves and
        // restores a view's state by its id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
        viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    public void setViewPagerViews(List<View> views) {
        // Each call installs a new adapter over the given views, replacing any earlier pages.
        viewPager.setAdapter(new LoopPagerAdapter(views, false));
    }

    public void setOnPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public static ViewPager getViewPager(ImageViewPager pager) {
        return pager.viewPager;
    }

    public static ViewPager.OnPageChangeListener getPageChangeListener(ImageViewPager pager) {
        // Returns null until setOnPagerChangeListener has been called.
        return pager.pageChangeListener;
    }

    public static void setCurrentIndex(ImageViewPager pager, int index) {
        pager.currentIndex = index;
    }

    public static void setAutoPlay(ImageViewPager pager, boolean autoPlay) {
        pager.autoPlay = autoPlay;
    }

    public static void setLoopRunning(ImageViewPager pager, boolean running) {
        pager.loopRunning = running;
    }

    public static void onItemClick(ImageViewPager pager) {
        pager.performClick();
    }
}
