/*
 * Shows a named list of collections as horizontally paged fragments with a row of dot indicators.
 * bindData parses the JSON, sets the title, installs an adapter that builds one
 * CollectionPageFragment per array element through createPage, and rebuilds one dot per element. A
 * CollectionPageChangeListener created with this view is attached to the pager, and
 * selectIndicator recolors the dots. presenter must be set before bindData, because the adapter
 * takes its child fragment manager on construction.
 */
package com.lormevio.keneng.module.home.widget;

import common.util.UiUtils;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.core.module.home.fragment.CollectionListFragment;
import app.main.core.module.home.fragment.CollectionPageFragment;
import app.main.core.module.home.listener.CollectionPageCallback;
import app.main.core.module.home.listener.CollectionPageChangeListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

import java.util.ArrayList;

public final class CollectionPageView extends RelativeLayout {
    /**
     * Its child FragmentManager hosts the page fragments; it is read only when bindData builds a
     * new adapter.
     */
    public CollectionListFragment presenter;
    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    public TextView nameView;
    private CollectionPageChangeListener pageChangeListener;

    // Bit 2 of defaultsMask drops attributeSet, bit 4 drops defStyleAttr
    public CollectionPageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // For example, mask 6 calls super(context, null, 0), while mask 0 passes both arguments
        // through unchanged.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_collection_page_view, this, true);
        this.nameView = findViewById(R.id.tvName);
        this.viewPager = findViewById(R.id.collectionViewPager);
        this.indicatorContainer = findViewById(R.id.indicatorContainer);
    }

    public final CollectionPageFragment createPage(int position, JSONObject data) {
        CollectionPageFragment page = new CollectionPageFragment();
        // Each page gets a new callback bound to this view together with its own index.
        page.setData(data, new CollectionPageCallback(this), position);
        return page;
    }

    public final void selectIndicator(int position) {
        // A position outside 0 to childCount-1, such as -1, leaves every dot unselected.
        int childCount = this.indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            this.indicatorContainer.getChildAt(i).setBackgroundResource(position == i ? R.drawable.indicator_selected : R.drawable.indicator_unselected);
        }
    }

    public final void bindData(String json) {
        JSONObject data = JSON.parseObject(json);
        this.nameView.setText(data.getString("list_name"));
        // Both "list_name" and "collection_contents" are read from the top-level object; the
        // array's size sets the page count and the dot count.
        JSONArray collections = data.getJSONArray("collection_contents");
        int size = collections.size();
        new ArrayList<>();
        // Setting the limit to the page count keeps every page alive once created; ViewPager
        // raises values below 1 to 1, so an empty list still works here.
        this.viewPager.setOffscreenPageLimit(size);
        this.viewPager.setNestedScrollingEnabled(false);
        this.viewPager.setAdapter(new CollectionPagerAdapter(collections));
        this.viewPager.setCurrentItem(0);
        Context context = getContext();
        this.viewPager.setPageMargin((int) UiUtils.dpToPx(context, 8.0f));
        // The previous listener is removed first so that repeated bindData calls leave exactly one
        // listener attached.
        if (this.pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.pageChangeListener = new CollectionPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.indicatorContainer.removeAllViews();
        // Each dot is a 6dp square followed by a 6dp right margin; three collections produce three
        // dots, 36dp wide in total including the margins.
        int dpValue = (int) UiUtils.dpToPx(getContext(), 6.0f);
        for (int i = 0; i < size; ++i) {
            View v = new View(getContext());
            v.setBackgroundResource(R.drawable.indicator_unselected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpValue, dpValue);
            layoutParams.rightMargin = dpValue;
            this.indicatorContainer.addView(v, layoutParams);
        }
        // Highlights the first dot to match setCurrentItem(0) above.
        this.selectIndicator(0);
    }

    /**
     * A new adapter is built on every bindData call and keeps the array it was given.
     */
    private final class CollectionPagerAdapter extends FragmentStatePagerAdapter {
        public final JSONArray collections;

        public CollectionPagerAdapter(JSONArray collections) {
            super(CollectionPageView.this.presenter.getChildFragmentManager());
            this.collections = collections;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager requests pages lazily, so each fragment is built from its array element
            // only when first needed.
            JSONObject data = this.collections.getJSONObject(position);
            return createPage(position, data);
        }

        @Override
        public int getCount() {
            return this.collections.size();
        }
    }

}
