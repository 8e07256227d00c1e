/*
 * Lists the collections in a JSON response as vertical rows, and can open the full list screen for
 * the whole group. loadContent parses the response, stores its _id.$id in collectionId and passes
 * collection_contents to CollectionListAdapter. It uses recycleView, so getDataContainer has to
 * run first. onReset starts CollectionListActivity with that id and does nothing before a response
 * has been loaded. Each row shows a name, an intro, an album count and a cover, which
 * onBindViewHolder chooses per row as either one image or a four-image mosaic.
 */
package com.lormevio.keneng.module.home.widget.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.listeners.item.CollectionItemClickListener;
import app.image.ImageLoaderKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.module.collect.CollectionListActivity;
import com.lormevio.keneng.module.home.widget.BasePageView;

public final class CollectionListPageViewImpl extends BasePageView {
    public RecyclerView recycleView;

    /**
     * Null until loadContent runs, and onReset uses that null to skip starting the activity.
     */
    public String collectionId;

    public CollectionListPageViewImpl(Context context) {
        super(context);
    }

    @Override
    public void onReset() {
        if (collectionId != null) {
            CollectionListActivity.start(getContext(), collectionId);
        }
    }

    @Override
    public View getDataContainer() {
        recycleView = new RecyclerView(getContext());
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // a scrolling parent.
        recycleView.setNestedScrollingEnabled(false);
        return recycleView;
    }

    @Override
    public void loadContent(String response) {
        JSONObject json = JSON.parseObject(response);

        // The id is read from the $id field of the _id object; if _id is absent, getJSONObject
        // returns null and this line throws.
        collectionId=json.getJSONObject("_id").getString("$id");

        // A plain vertical list, the same on pads and phones.
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(new CollectionListAdapter(json.getJSONArray("collection_contents")));
    }

    public final class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.CollectionListViewHolder> {
        public final JSONArray items;
        public final CollectionListPageViewImpl pageView = CollectionListPageViewImpl.this;

        public CollectionListAdapter(JSONArray array) {
            this.items = array;
        }

        @Override
        public CollectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectionListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_list_view, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(CollectionListViewHolder holder, int position) {
            JSONObject collection = items.getJSONObject(position);

            holder.nameView.setText(collection.getString("collection_name"));
            holder.introView.setText(collection.getString("collection_intro"));

            JSONArray pics = collection.getJSONArray("album_contents");
            // The count uses the length of album_ids, not album_contents. For example, 5 ids show
            // "共5个专辑" even when only 4 album objects are present.
            int countOfAlbum = collection.getJSONArray("album_ids").size();
            holder.countView.setText("共" + countOfAlbum + "个专辑");

            // A missing cover_pic_url is treated the same as an empty one; both lead to the
            // album-based cover below.
            String coverPic = "";
            if (collection.containsKey("cover_pic_url")) {
                coverPic = collection.getString("cover_pic_url");
            }

            // Every branch sets the visibility of both coverPic and coverContainer, because a
            // recycled holder keeps whatever visibility its previous binding left.
            if (!TextUtils.isEmpty(coverPic)) {
                ImageView ivCoverPic = holder.coverPic;
                ivCoverPic.setVisibility(View.VISIBLE);

                LinearLayout llCoverPicContainer = holder.coverContainer;
                llCoverPicContainer.setVisibility(View.GONE);

                ImageView ivCoverPic2 = holder.coverPic;
                Context context = getContext();
                // Each image load checks the context first and throws NullPointerException if it
                // is null, before the loader is called.
                if (context == null) {
                    throw new NullPointerException();
                }
                // The collection's own cover is shown as one image with a radius of 12, and
                // icon_default_album is the error image.
                ImageLoaderKt.loadRoundedCornersForAlbum(ivCoverPic2, context, coverPic, 12, R.mipmap.icon_default_album);
            } else {
                ImageView ivCoverPic = holder.coverPic;
                ivCoverPic.setVisibility(View.GONE);

                LinearLayout llCoverPicContainer = holder.coverContainer;
                llCoverPicContainer.setVisibility(View.VISIBLE);

                int cnt;
                // The mosaic needs at least 4 album objects. With 1 to 3, the first album's cover
                // is shown alone, and with none or a null array, an empty URL is passed.
                if (pics != null && (cnt = pics.size()) > 0) {
                    if (cnt >= 4) {
                        // Only entries 0 to 3 are drawn, into coverView1 to coverView4 in order,
                        // and any later entries are ignored.
                        ImageView ivAlbumCover1 = holder.coverView1;
                        Context context = getContext();
                        if (context == null) {
                            throw new NullPointerException();
                        }
                        JSONArray picArray = pics;
                        int leftTopRadius = 12;
                        // All four mosaic loads pass a radius of 12 and differ only in their
                        // corner flags: image 1 passes false for left-top, image 2 for
                        // left-bottom, image 3 for right-top and image 4 for right-bottom.
                        boolean isLeftTopRadius = false;
                        boolean isLeftBottomRadius = true;
                        boolean isRightTopRadius = true;
                        boolean isRightBottomRadius = true;
                        int errorImgId = R.mipmap.icon_default_album;
                        ImageLoaderKt.loadRoundedCornersExceptCorners(ivAlbumCover1, context, picArray.getJSONObject(0).getString("cover_pic_url"), leftTopRadius, isLeftTopRadius, isLeftBottomRadius, isRightTopRadius, isRightBottomRadius, errorImgId);
                        ImageView ivAlbumCover2 = holder.coverView2;
                        Context context2 = getContext();
                        if (context2 == null) {
                            throw new NullPointerException();
                        }
                        JSONArray picArray2 = pics;
                        int leftTopRadius2 = 12;
                        boolean isLeftTopRadius2 = true;
                        boolean isLeftBottomRadius2 = false;
                        boolean isRightTopRadius2 = true;
                        boolean isRightBottomRadius2 = true;
                        int errorImgId2 = R.mipmap.icon_default_album;
                        ImageLoaderKt.loadRoundedCornersExceptCorners(ivAlbumCover2, context2, picArray2.getJSONObject(1).getString("cover_pic_url"), leftTopRadius2, isLeftTopRadius2, isLeftBottomRadius2, isRightTopRadius2, isRightBottomRadius2, errorImgId2);
                        ImageView ivAlbumCover3 = holder.coverView3;
                        Context context3 = getContext();
                        if (context3 == null) {
                            throw new NullPointerException();
                        }
                        JSONArray picArray3 = pics;
                        int leftTopRadius3 = 12;
                        boolean isLeftTopRadius3 = true;
                        boolean isLeftBottomRadius3 = true;
                        boolean isRightTopRadius3 = false;
                        boolean isRightBottomRadius3 = true;
                        int errorImgId3 = R.mipmap.icon_default_album;
                        ImageLoaderKt.loadRoundedCornersExceptCorners(ivAlbumCover3, context3, picArray3.getJSONObject(2).getString("cover_pic_url"), leftTopRadius3, isLeftTopRadius3, isLeftBottomRadius3, isRightTopRadius3, isRightBottomRadius3, errorImgId3);
                        ImageView ivAlbumCover4 = holder.coverView4;
                        Context context4 = getContext();
                        if (context4 == null) {
                            throw new NullPointerException();
                        }
                        JSONArray picArray4 = pics;
                        int leftTopRadius4 = 12;
                        boolean isLeftTopRadius4 = true;
                        boolean isLeftBottomRadius4 = true;
                        boolean isRightTopRadius4 = true;
                        boolean isRightBottomRadius4 = false;
                        int errorImgId4 = R.mipmap.icon_default_album;
                        ImageLoaderKt.loadRoundedCornersExceptCorners(ivAlbumCover4, context4, picArray4.getJSONObject(3).getString("cover_pic_url"), leftTopRadius4, isLeftTopRadius4, isLeftBottomRadius4, isRightTopRadius4, isRightBottomRadius4, errorImgId4);
                    } else {
                        // This branch hides the mosaic container that the outer else made visible,
                        // so with 3 albums only the single cover of album 0 appears.
                        ImageView ivCoverPic3 = holder.coverPic;
                        ivCoverPic3.setVisibility(View.VISIBLE);

                        LinearLayout llCoverPicContainer2 = holder.coverContainer;
                        llCoverPicContainer2.setVisibility(View.GONE);

                        ImageView ivCoverPic2 = holder.coverPic;
                        Context context = getContext();
                        if (context == null) {
                            throw new NullPointerException();
                        }

                        // Here only the first album's cover_pic_url is used, with the same radius
                        // of 12 and the same error image as the collection's own cover.
                        ImageLoaderKt.loadRoundedCornersForAlbum(ivCoverPic2, context, pics.getJSONObject(0).getString("cover_pic_url"), 12, R.mipmap.icon_default_album);
                    }
                } else {
                    ImageView ivCoverPic3 = holder.coverPic;
                    ivCoverPic3.setVisibility(View.VISIBLE);

                    LinearLayout llCoverPicContainer2 = holder.coverContainer;
                    llCoverPicContainer2.setVisibility(View.GONE);

                    ImageView ivCoverPic2 = holder.coverPic;
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }

                    // With no album objects there is no URL to show, so an empty string is passed
                    // together with icon_default_album as the error image.
                    ImageLoaderKt.loadRoundedCornersForAlbum(ivCoverPic2, context, "", 12, R.mipmap.icon_default_album);
                }
            }

        }

        public final class CollectionListViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView introView;
            public final TextView countView;
            public final LinearLayout coverContainer;
            public final ImageView coverView1;
            public final ImageView coverView2;
            public final ImageView coverView3;
            public final ImageView coverView4;
            public final ImageView coverPic;
            public final CollectionListAdapter collectionListAdapter = CollectionListAdapter.this;

            /**
             * Ids come from both com.wuyuan.keneng.R and com.lormevio.keneng.R. Each must exist in
             * item_collection_list_view.
             */
            public CollectionListViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(com.wuyuan.keneng.R.id.tvCollectionName);
                introView = itemView.findViewById(R.id.tvIntro);
                countView = itemView.findViewById(com.wuyuan.keneng.R.id.tvCollectionsCount);
                coverContainer = itemView.findViewById(com.wuyuan.keneng.R.id.llCoverPicContainer);
                coverView1 = itemView.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover1);
                coverView2 = itemView.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover2);
                coverView3 = itemView.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover3);
                coverView4 = itemView.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover4);
                coverPic = itemView.findViewById(com.wuyuan.keneng.R.id.ivCoverPic);
                // The listener is built once per holder and is handed this holder, not a position
                // or an item.
                itemView.setOnClickListener(new CollectionItemClickListener(this));
            }
        }
    }
}
