/*
 * Shows navigation entries from a JSON array in a RecyclerView, in one horizontal row on tablets
 * and a four-column grid otherwise. bindNavis is the entry point. Its first call sets the layout
 * manager, the spacing decoration and the adapter, and later calls refill the existing adapter and
 * refresh it. The adapter reads each entry's "avatar_pic_url" and "name" keys for the icon and
 * label, choosing a tablet or phone item layout. Each item view gets its click listener when its
 * holder is built.
 */
package com.lormevio.keneng.module.home.widget;

import common.util.UiUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GridDividerDecoration;
import app.home.listeners.NaviItemClickListener;
import app.image.ImageLoaderKt;

import common.text.DataBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.FixGridLayoutManager;

public final class NaviView extends RelativeLayout {

    public NaviAdapter adapter;

    public RecyclerView recyclerView;

    public NaviView(Context context) {
        this(context, null, 0);
    }

    public NaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.layout_home_navi, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.homeNaviRecyclerView);
    }

    /**
     * Setup happens only while adapter is null, so repeated calls never stack extra decorations or
     * layout managers. On later calls the adapter keeps the array it was first given, and the new
     * array's elements are copied into it.
     */
    public final void bindNavis(JSONArray array) {
        if (adapter != null) {
            adapter.items.clear();
            adapter.items.addAll(array);
            adapter.notifyDataSetChanged();
        } else {
            // Tablet detection is done here once at first bind, and again for every holder in
            // onCreateViewHolder, so item layouts follow the same choice as the orientation.
            if (UiUtils.isPad(getContext())) {
                // Tablets show the entries in a single horizontal row
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                Resources resources = getContext().getResources();
                int columnSpace = resources.getDimensionPixelSize(R.dimen.home_navi_column_padding);
                int rowSpace = resources.getDimensionPixelSize(R.dimen.home_navi_row_padding);
                // Both branches build the spacing from the same two dimension resources, so only
                // the layout manager differs between tablet and phone.
                GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(columnSpace, rowSpace, android.R.color.transparent, false, null);
                recyclerView.addItemDecoration(gridDividerDecoration);
            } else {
                // Four spans per row. For example, 10 entries fill two full rows and leave 2 on a
                // third.
                FixGridLayoutManager layoutManager = new FixGridLayoutManager(getContext(), 4);
                recyclerView.setLayoutManager(layoutManager);
                Resources resources = getContext().getResources();
                int columnSpace = resources.getDimensionPixelSize(R.dimen.home_navi_column_padding);
                int rowSpace = resources.getDimensionPixelSize(R.dimen.home_navi_row_padding);
                GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(columnSpace, rowSpace, android.R.color.transparent, false, null);
                recyclerView.addItemDecoration(gridDividerDecoration);
            }
            adapter = new NaviAdapter(array);
            recyclerView.setAdapter(adapter);
            // With nested scrolling off, this list does not take part in nested scrolling with its
            // parent.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public final class NaviAdapter extends RecyclerView.Adapter<NaviAdapter.NaviItemViewHolder> {

        public JSONArray items;
        public final NaviView naviView = NaviView.this;

        public NaviAdapter(JSONArray array) {
            items = array;
        }

        @NonNull
        @Override
        public NaviItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            NaviItemViewHolder holder;
            if (UiUtils.isPad(getContext())) {
                holder = new NaviItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_home_navi_pad, viewGroup, false));
            } else {
                holder = new NaviItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_home_navi, viewGroup, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NaviItemViewHolder viewHolder, int i) {
            // Position i indexes straight into items, which matches the count reported by
            // getItemCount.
            JSONObject item = items.getJSONObject(i);
            // The last argument, 5f, is passed to the loader as the corner radius for the icon.
            ImageLoaderKt.loadRoundedCorners(viewHolder.ivNaviIcon, getContext(), item.getString("avatar_pic_url"), 5f);
            // The label text comes from the entry's "name" key.
            DataBinder.bindText(viewHolder.tvNaviName, "holder.tvNaviName", item, "name");
        }

        @Override
        public int getItemCount() {
            // The count always reflects the current items, so the in-place clear and addAll
            // followed by notifyDataSetChanged keep the list consistent.
            return items.size();
        }

        public final class NaviItemViewHolder extends RecyclerView.ViewHolder {

            public final ImageView ivNaviIcon;
            public final TextView tvNaviName;
            public final NaviAdapter naviAdapter = NaviAdapter.this;

            public NaviItemViewHolder(@NonNull View itemView) {
                super(itemView);

                ivNaviIcon = (ImageView) itemView.findViewById(R.id.ivNaviIcon);

                tvNaviName = (TextView) itemView.findViewById(R.id.tvNaviName);

                // The listener is attached once, when the holder is created, not in
                // onBindViewHolder. A recycled holder therefore keeps the same listener object
                // across positions.
                itemView.setOnClickListener(new NaviItemClickListener(this));
            }

        }

    }

}
