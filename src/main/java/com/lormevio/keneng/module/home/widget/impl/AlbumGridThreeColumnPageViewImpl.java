/*
 * Shows a group of albums from a JSON response in a RecyclerView, and can open a detail screen
 * with more of them. getDataContainer creates the list and must run before loadContent, because
 * loadContent configures that same recycleView. loadContent parses the response and keeps it in
 * json. It then sets purchaseAvailable, uses a horizontal list on pads or a three-column grid
 * elsewhere, and hands album_contents to AlbumGridAdapter. onReset builds a request string from
 * the stored json for CollectionDetailActivity, so it does nothing until loadContent has run.
 */
package com.lormevio.keneng.module.home.widget.impl;

import common.util.UiUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GridDividerDecoration;
import app.home.listeners.item.AlbumItemClickListener;
import app.image.ImageLoaderKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.home.widget.BasePageView;
import com.lormevio.keneng.widget.FixGridLayoutManager;

import java.util.Set;

/**
 * 包含多个专辑的分组，以三列的Grid显示
 */
public final class AlbumGridThreeColumnPageViewImpl extends BasePageView {
    /**
     * Replaced by each getDataContainer call and null before the first one.
     */
    public RecyclerView recycleView;

    /**
     * The whole parsed response, kept by loadContent so that onReset can read its more-data keys
     * later.
     */
    public JSONObject json;
    /**
     * Only ever set to true, and only when collection_purchase_available_album is exactly "YES"
     * (case-sensitive); a later response without that key leaves an earlier true in place.
     */
    public boolean purchaseAvailable;

    public AlbumGridThreeColumnPageViewImpl(Context context) {
        super(context);
    }

    @Override
    public View getDataContainer() {
        recycleView = new RecyclerView(getContext());
        // Turning off nested scrolling keeps this list from taking part in nested scrolling with a
        // scrolling parent.
        recycleView.setNestedScrollingEnabled(false);
        return recycleView;
    }

    @Override
    public void onReset() {
        if (json != null) {
            Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
            // Example: a function of getAlbums, a kid id of 5 and parameters {page: 2} give
            // "index.php/?function=getAlbums&kid_id=5&page=2".
            String httpRequest = "index.php/?function=" +
                    json.getString("more_data_request_function") +
                    "&kid_id=" + getKidId();

            JSONObject params = json.getJSONObject("more_data_request_parameters");
            if (params != null) {
                Set<String> keys = params.keySet();
                // Each parameter is appended as &key=value in keySet order, with the value turned
                // into text by string concatenation.
                for (String key : keys) {
                    httpRequest += ("&" + key + "=" + params.get(key));
                }
            }

            intent.putExtra("url", httpRequest);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void loadContent(String response) {
        json = JSON.parseObject(response);
        // containsKey is checked first so that equals is not called on a null from getString.
        if (json.containsKey("collection_purchase_available_album") && json.getString("collection_purchase_available_album").equals("YES")) {
            purchaseAvailable = true;
        }

        JSONObject map = json;
        JSONArray array = map.getJSONArray("album_contents");
        Context pContext = getContext();
        // Pads get a single horizontal row and other devices a three-column grid; both use the
        // same row and column spacing and white dividers.
        if (UiUtils.isPad(pContext)) {
            LinearLayoutManager pLayoutManager = new LinearLayoutManager(getContext());
            pLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleView.setLayoutManager(pLayoutManager);

            Resources pResource = getContext().getResources();
            int rowPadding = pResource.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
            int columnPadding = pResource.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
            GridDividerDecoration pGridLineInfo = new GridDividerDecoration(rowPadding, columnPadding, Color.WHITE, true, null);
            recycleView.addItemDecoration(pGridLineInfo);
        } else {
            recycleView.setLayoutManager(new FixGridLayoutManager(getContext(), 3));

            Resources pResource = getContext().getResources();
            int rowPadding = pResource.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
            int columnPadding = pResource.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
            GridDividerDecoration pGridLineInfo = new GridDividerDecoration(rowPadding, columnPadding, Color.WHITE, true, null);
            recycleView.addItemDecoration(pGridLineInfo);
        }

        recycleView.setAdapter(new AlbumGridAdapter(array));
    }

    public final class AlbumGridAdapter extends RecyclerView.Adapter<AlbumGridAdapter.AlbumGridViewHolder> {
        public final JSONArray items;
        public final AlbumGridThreeColumnPageViewImpl pageView = AlbumGridThreeColumnPageViewImpl.this;

        public AlbumGridAdapter(JSONArray array) {
            this.items = array;
        }

        @Override
        public AlbumGridViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_three_column, parent, false);
            return new AlbumGridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AlbumGridViewHolder holder, int position) {
            // Each item is one album object; its album_songs array decides the count line, so 8
            // songs show "共8个内容".
            JSONObject obj = items.getJSONObject(position);
            JSONArray subobjs = obj.getJSONArray("album_songs");
            holder.albumNameView.setText(obj.getString("album_name"));

            //专题下面的“共x个内容”布局
            holder.contentNumView.setText("共" + subobjs.size() + "个内容");

            // 图片为圆角显示
            ImageView ivCover = holder.coverImage;
            Context context = getContext();
            JSONObject image = obj;
            // The corner radius of 6 is passed straight to the image loader with the album's
            // cover_pic_url.
            ImageLoaderKt.loadRoundedCorners(ivCover, context, image.getString("cover_pic_url"), 6);
        }

        @Override
        public int getItemCount() {
            // The size comes from the array passed in, so the grid shows every entry of
            // album_contents.
            return items.size();
        }

        public final class AlbumGridViewHolder extends RecyclerView.ViewHolder {
            public final ImageView coverImage;
            public final TextView albumNameView;
            public final TextView contentNumView;
            public final AlbumGridAdapter albumGridAdapter = AlbumGridAdapter.this;

            /**
             * The cover id is read from com.wuyuan.keneng.R and the text ids from
             * com.lormevio.keneng.R. All three must exist in item_grid_three_column. The click
             * listener is created once per holder and receives the holder itself.
             */
            public AlbumGridViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(com.wuyuan.keneng.R.id.ivCover);
                albumNameView = itemView.findViewById(R.id.album_name);
                contentNumView = itemView.findViewById(R.id.contentNum);

                // 置专项Grid Item的点击事件
                itemView.setOnClickListener(new AlbumItemClickListener(this));
            }
        }
    }
}
