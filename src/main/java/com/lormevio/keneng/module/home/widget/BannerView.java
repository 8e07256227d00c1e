/*
 * Shows an image carousel on a ViewPager whose adapter maps a practically unbounded page index
 * onto a JSON array of ads and reuses ImageViews between pages. setBannerData installs a new
 * adapter and page change listener, then posts autoScrollTask on the view's Handler after 3000 ms.
 * pauseAutoScroll, resumeAutoScroll and onDetachedFromWindow manage that pending post together
 * with the paused flag. The ViewPager is looked up only in onFinishInflate, so data can be set
 * only after inflation from XML has finished.
 */
package com.lormevio.keneng.module.home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoaderKt;
import app.home.listeners.BannerAutoScrollTask;
import app.home.listeners.BannerJumpClickListener;
import app.home.listeners.BannerPageChangeListener;

import com.alibaba.fastjson.JSONArray;
import com.wuyuan.keneng.R;

import java.util.ArrayList;

public final class BannerView extends RelativeLayout {
    /**
     * Set to false when a delayed post is scheduled and to true when pending posts are removed;
     * other code reads it through isPaused.
     */
    public boolean paused;
    public BannerAdapter mAdapter;
    public View layoutView;
    public ViewPager viewPager;
    public final Handler handler;
    public Runnable autoScrollTask;
    private BannerPageChangeListener pageChangeListener;

    public final class BannerAdapter extends PagerAdapter {

        public final JSONArray mAdURL;
        /**
         * Holds ImageViews handed back by destroyItem. instantiateItem takes them first-in
         * first-out, so paging does not keep creating new views.
         */
        public final ArrayList<ImageView> mImageViewCacheList;
        public final BannerView bannerView = BannerView.this;

        public BannerAdapter(JSONArray mAdURL) {
            this.mAdURL = mAdURL;
            mImageViewCacheList = new ArrayList<>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page index wraps with modulo: with 3 ads, position 7 reads entry 7 % 3 = 1. The
            // size is never zero here, because setBannerData builds an adapter only for a
            // non-empty array.
            String url = mAdURL.getJSONObject(position % mAdURL.size()).getString("banner_pic_address");
            ImageView imageView;
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = mImageViewCacheList.remove(0);
            }
            // The listener receives the raw position, not the wrapped index.
            imageView.setOnClickListener(new BannerJumpClickListener(this, position));
            imageView.setTag(url);
            container.addView(imageView);

            ImageLoaderKt.loadRoundedCorners(imageView, getContext(), url, 15f);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            // Detached from the pager and queued in the cache so a later instantiateItem can reuse
            // it.
            viewPager.removeView(view);
            mImageViewCacheList.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        // Practically endless paging; positions wrap around the ad list
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }


    }

    public static final ViewPager getViewPager(BannerView view) {
        return view.viewPager;
    }

    public static final boolean isPaused(BannerView view) {
        return view.paused;
    }

    // Restarts the auto scroll after a 3 second delay
    public static final void resumeAutoScroll(BannerView view) {
        view.paused = false;
        view.handler.postDelayed(view.autoScrollTask, 3000L);
    }

    public static final void stopAutoScroll(BannerView view) {
        view.pauseAutoScroll();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // setBannerData calls viewPager directly, so this lookup must run first. The framework
        // calls onFinishInflate only when the view is inflated from XML.
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending auto scroll post so the task does not run after the view leaves the
        // window.
        pauseAutoScroll();
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutView = LayoutInflater.from(context).inflate(com.lormevio.keneng.R.layout.layout_banner, this, false);
        addView(layoutView);
        handler = new Handler();
        autoScrollTask = new BannerAutoScrollTask(this);
    }

    public final void pauseAutoScroll() {
        paused = true;
        // Removing callbacks as well as setting the flag stops a post that was queued earlier from
        // firing while paused.
        handler.removeCallbacks(autoScrollTask);
    }

    public final void setBannerData(JSONArray ads) {
        // Pausing first clears any earlier post, so a second call cannot leave two delayed tasks
        // queued. With a null or empty array the banner stays paused and keeps its old adapter.
        pauseAutoScroll();
        if (ads != null && ads.size() > 0) {
            mAdapter = new BannerAdapter(ads);
            viewPager.setAdapter(mAdapter);
            // Detaching the previous listener keeps repeated calls from stacking listeners on the
            // same pager.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new BannerPageChangeListener(this);
            viewPager.addOnPageChangeListener(pageChangeListener);
            paused = false;
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

}
