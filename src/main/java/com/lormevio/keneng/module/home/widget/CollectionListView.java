/*
 * Shows one collection from a JSON string, as either a horizontal row of collection tiles or a
 * vertical list of cards. loadCollection parses the string and stores the collection id, which
 * getCollectionId exposes. It then picks the tablet or phone layout and attaches either a
 * PadCollectionAdapter or a CollectionAdapter over the "collection_contents" array. Both adapters
 * count entries by "album_ids" and choose a cover in the same order: an explicit "cover_pic_url",
 * then album covers from "album_contents", then an empty URL with the default album image. The
 * phone cards can also draw a four-cover mosaic.
 */
package com.lormevio.keneng.module.home.widget;

import common.device.util.DeviceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoaderKt;
import app.kit.core.module.home.widget.CollectionClickListener;
import app.kit.core.module.home.widget.CollectionDetailClickListener;
import app.kit.core.module.home.widget.PadCollectionClickListener;
import app.dialog.GridDividerDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

public final class CollectionListView extends RelativeLayout {

    /**
     * Given its layout manager, decoration and adapter only in loadCollection, so it is empty
     * until that call.
     */
    public RecyclerView collectionRecyclerView;

    public TextView detailText;

    /**
     * Null until loadCollection runs; it is set from the "$id" string inside the JSON "_id" object
     * and read back through getCollectionId.
     */
    public String collectionId;

    /**
     * Cached from the layout; no code in this class writes its text, so callers reach it through
     * this public field.
     */
    public TextView moreText;

    public TextView nameText;

    /**
     * Bit 2 of {@code defaultMask} drops {@code attrs}, bit 4 resets {@code defStyleAttr} to 0.
     */
    public CollectionListView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask) {
        super(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
        // Attaching the inflated layout to this view lets the findViewById calls below resolve its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_collection_list_view, this, true);
        View view = this.findViewById(R.id.tvName);
        this.nameText = (TextView)view;
        view = this.findViewById(R.id.tvMore);
        this.moreText = (TextView)view;
        view = this.findViewById(R.id.tvDetail);
        this.detailText = (TextView)view;
        view = this.findViewById(R.id.recycleView);
        this.collectionRecyclerView = (RecyclerView)view;
        RecyclerView recyclerView = this.collectionRecyclerView;
        recyclerView.setNestedScrollingEnabled(false);
        TextView detail = this.detailText;
        // The detail click listener receives this view and the construction context; it is
        // attached once here, not each time a collection is loaded.
        detail.setOnClickListener(new CollectionDetailClickListener(this, context));
    }

    public static final String getCollectionId(CollectionListView view) {
        return view.collectionId;
    }

    /**
     * Static entry point that only forwards the raw JSON string to loadCollection.
     */
    public static final void bindCollection(CollectionListView view, String json) {
        view.loadCollection(json);
    }

    /**
     * Parses the JSON text, records the collection id, then configures the list for the device
     * type. Both branches replace the adapter, so calling this again with new JSON rebinds the
     * whole list.
     */
    public final void loadCollection(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        // Requires an "_id" object in the JSON; the id string is read from its "$id" key.
        this.collectionId = jsonObject.getJSONObject("_id").getString("$id");
        JSONArray albums;
        Context context = this.getContext();
        LinearLayoutManager layoutManager;
        // On a tablet the tiles scroll horizontally with grid spacing. On a phone they stack
        // vertically with no decoration added.
        if(DeviceUtils.isTablet(context)) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager = manager;
            RecyclerView recyclerView = this.collectionRecyclerView;
            recyclerView.setLayoutManager(layoutManager);

            Resources resources = getContext().getResources();
            int rowPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_row_padding);
            int columnPadding = resources.getDimensionPixelSize(R.dimen.home_grid_three_column_padding);
            GridDividerDecoration decoration = new GridDividerDecoration(rowPadding, columnPadding, -1, true, null);

            GridDividerDecoration itemDecoration = decoration;
            recyclerView = this.collectionRecyclerView;
            // Any earlier GridDividerDecoration is removed before the new one is added, so
            // repeated loads do not stack spacing. The loop walks from the last index down, so
            // each removal only shifts decorations it has already passed.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof GridDividerDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            recyclerView.addItemDecoration(itemDecoration);

            recyclerView = this.collectionRecyclerView;
            albums = jsonObject.getJSONArray("collection_contents");
            recyclerView.setAdapter(new CollectionListView.PadCollectionAdapter(albums));
        } else {
            RecyclerView recyclerView = this.collectionRecyclerView;
            Context context1 = this.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context1));
            recyclerView = this.collectionRecyclerView;

            albums = jsonObject.getJSONArray("collection_contents");
            // The phone branch uses a different adapter and item layout over the same
            // "collection_contents" array.
            recyclerView.setAdapter(new CollectionListView.CollectionAdapter(albums));
        }

    }

    /**
     * Tablet tile adapter: binds each collection object to a name, an entry count and one cover
     * image.
     */
    public final class PadCollectionAdapter extends RecyclerView.Adapter<CollectionListView.PadCollectionAdapter.PadCollectionViewHolder> {

        public final JSONArray collections;

        public PadCollectionAdapter(JSONArray collections) {
            this.collections = collections;
        }

        @Override
        public void onBindViewHolder(PadCollectionViewHolder padCollectionViewHolder, int position) {
            // This local shadows the adapter's collections field, so inside this method it means
            // the single collection at this position.
            JSONObject collections = this.collections.getJSONObject(position);
            TextView albumNameText = padCollectionViewHolder.albumNameText;
            albumNameText.setText(collections.getString("collection_name"));

            TextView contentNumText;
            JSONArray albumContents = collections.getJSONArray("album_contents");
            JSONArray albumIds = collections.getJSONArray("album_ids");

            // The count comes from the size of "album_ids", not from "album_contents". For
            // example, five ids with two loaded album objects still show 5.
            int contentNum = albumIds.size();
            contentNumText = padCollectionViewHolder.contentNumText;
            contentNumText.setText("共"+ contentNum + "个内容");

            String coverPicUrl;
            // A missing key becomes an empty string. TextUtils.isEmpty below treats both null and
            // empty as no explicit cover.
            if(collections.containsKey("cover_pic_url")) {
                coverPicUrl = collections.getString("cover_pic_url");
            } else {
                coverPicUrl = "";
            }

            ImageView coverImage;
            Context context;
            // Cover priority: the explicit URL, then the first album's cover, then an empty URL.
            // The last falls back to icon_default_album, which is also passed as the default in
            // every branch.
            if(!TextUtils.isEmpty(coverPicUrl)) {
                coverImage = padCollectionViewHolder.coverImage;
                context = getContext();

                ImageLoaderKt.loadRoundedCornersForAlbum(coverImage, context, coverPicUrl, 6.0F, R.mipmap.icon_default_album);
            } else if(albumContents != null && albumContents.size() > 0) {
                coverImage = padCollectionViewHolder.coverImage;
                context = getContext();

                JSONObject albumJson = albumContents.getJSONObject(0);
                ImageLoaderKt.loadRoundedCornersForAlbum(coverImage, context, albumJson.getString("cover_pic_url"), 6.0F , R.mipmap.icon_default_album);
            } else {
                coverImage = padCollectionViewHolder.coverImage;
                context = getContext();

                ImageLoaderKt.loadRoundedCornersForAlbum(coverImage, context, "", 6.0F, R.mipmap.icon_default_album);
            }
        }

        @Override
        public int getItemCount() {
            return this.collections.size();
        }

        @Override
        public PadCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_list_view_pad, parent, false);
            return new PadCollectionViewHolder(view);
        }


        public final class PadCollectionViewHolder extends RecyclerView.ViewHolder {
            public final ImageView coverImage;
            public final TextView albumNameText;
            public final TextView contentNumText;

            public PadCollectionViewHolder(View view) {
                super(view);
                coverImage = (ImageView)itemView.findViewById(R.id.ivCover);
                albumNameText = (TextView) itemView.findViewById(R.id.album_name);
                contentNumText = (TextView) itemView.findViewById(R.id.contentNum);
                // Clicks go to a listener built from this holder.
                itemView.setOnClickListener(new PadCollectionClickListener(this));
            }
        }
    }

    /**
     * Phone card adapter: binds a name, an intro, an album count and either one cover image or a
     * two-by-two mosaic of album covers.
     */
    public final class CollectionAdapter extends RecyclerView.Adapter<CollectionListView.CollectionAdapter.CollectionViewHolder> {

        public final JSONArray collections;

        public CollectionAdapter(JSONArray collections) {
            this.collections = collections;
        }

        @Override
        public void onBindViewHolder(CollectionViewHolder collectionViewHolder, int position) {
            JSONObject collection = this.collections.getJSONObject(position);
            collectionViewHolder.collectionNameText.setText(collection.getString("collection_name"));

            TextView introText = collectionViewHolder.introText;
            introText.setText(collection.getString("collection_intro"));

            JSONArray albumContents = collection.getJSONArray("album_contents");
            JSONArray albumIds = collection.getJSONArray("album_ids");
            String coverPicUrl;
            int contentNum = albumIds.size();
            TextView collectionsCount = collectionViewHolder.collectionsCountText;
            // Uses the same album_ids count as the tablet tile, placed inside a different fixed
            // label.
            collectionsCount.setText("共"+ contentNum + "个专辑");

            if(collection.containsKey("cover_pic_url")) {
                coverPicUrl = collection.getString("cover_pic_url");
            } else {
                coverPicUrl = "";
            }

            // Visibility of the single image and of the mosaic container is set again in every
            // branch. Holders are recycled, so a card could otherwise keep the layout of the
            // collection bound before it.
            if(!TextUtils.isEmpty(coverPicUrl)) {
                ImageView coverPic = collectionViewHolder.coverPicImage;
                coverPic.setVisibility(View.VISIBLE);
                LinearLayout container = collectionViewHolder.coverPicContainer;
                container.setVisibility(View.GONE);
                coverPic = collectionViewHolder.coverPicImage;
                Context context = getContext();

                ImageLoaderKt.loadRoundedCornersForAlbum(coverPic, context, coverPicUrl, 12.0F, R.mipmap.icon_default_album);
            } else {
                ImageView coverPic = collectionViewHolder.coverPicImage;
                coverPic.setVisibility(View.GONE);
                LinearLayout linearLayout = collectionViewHolder.coverPicContainer;
                linearLayout.setVisibility(View.VISIBLE);
                if(albumContents != null && albumContents.size() > 0) {
                    // The mosaic is used only when at least four album covers exist, and only the
                    // first four are drawn. With fewer, the single-image branch below is used.
                    if(albumContents.size() >= 4) {
                        ImageView coverImage1 = collectionViewHolder.albumCover1;
                        Context context1 = getContext();

                        // Each of the four mosaic calls passes false in a different one of the
                        // four boolean positions, first through fourth in order, so each tile gets
                        // its own flag pattern.
                        ImageLoaderKt.loadRoundedCornersExceptCorners(coverImage1, context1,
                                albumContents.getJSONObject(0).getString("cover_pic_url"),
                                12.0F,
                                false,
                                true,
                                true,
                                true,
                                R.mipmap.icon_default_album);

                        ImageView coverImage2 = collectionViewHolder.albumCover2;
                        Context context2 = getContext();

                        ImageLoaderKt.loadRoundedCornersExceptCorners(coverImage2, context2,
                                albumContents.getJSONObject(1).getString("cover_pic_url"),
                                12.0F,
                                true,
                                false,
                                true,
                                true,
                                R.mipmap.icon_default_album);

                        ImageView coverImage3 = collectionViewHolder.albumCover3;
                        Context context3 = getContext();

                        ImageLoaderKt.loadRoundedCornersExceptCorners(coverImage3, context3,
                                albumContents.getJSONObject(2).getString("cover_pic_url"),
                                12.0F,
                                true,
                                true,
                                false,
                                true,
                        R.mipmap.icon_default_album);

                        ImageView coverImage4 = collectionViewHolder.albumCover4;
                        Context context4 = getContext();

                        ImageLoaderKt.loadRoundedCornersExceptCorners(coverImage4, context4,
                                albumContents.getJSONObject(3).getString("cover_pic_url"),
                                12.0F,
                                true,
                                true,
                                true,
                                false,
                                R.mipmap.icon_default_album);
                    } else {
                        // With one to three albums the card reverts to the single image showing
                        // the first album's cover, undoing the mosaic visibility set just above.
                        ImageView coverImage = collectionViewHolder.coverPicImage;
                        coverImage.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout2 = collectionViewHolder.coverPicContainer;
                        linearLayout2.setVisibility(View.GONE);
                        coverImage = collectionViewHolder.coverPicImage;
                        Context context1 = getContext();
                        ImageLoaderKt.loadRoundedCornersForAlbum(coverImage, context1,
                                albumContents.getJSONObject(0).getString("cover_pic_url"),
                                12.0F,
                                R.mipmap.icon_default_album);
                    }
                } else {
                    // No explicit cover and no album contents: the single image gets an empty URL,
                    // leaving the loader's icon_default_album default.
                    ImageView coverImage = collectionViewHolder.coverPicImage;
                    coverImage.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout2 = collectionViewHolder.coverPicContainer;
                    linearLayout2.setVisibility(View.GONE);
                    coverImage = collectionViewHolder.coverPicImage;
                    Context context1 = getContext();

                    ImageLoaderKt.loadRoundedCornersForAlbum(coverImage, context1,
                            "",
                            12.0F,
                            R.mipmap.icon_default_album);
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.collections.size();
        }

        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_list_view, parent, false);
            return new CollectionViewHolder(view);
        }


        /**
         * Holds every view the card might use; onBindViewHolder decides which of the single image
         * or the mosaic container is visible.
         */
        public final class CollectionViewHolder extends RecyclerView.ViewHolder {

            public final TextView collectionNameText;
            public final TextView introText;
            public final TextView collectionsCountText;
            public final LinearLayout coverPicContainer;
            public final ImageView albumCover1;
            public final ImageView albumCover2;
            public final ImageView albumCover3;
            public final ImageView albumCover4;
            public final ImageView coverPicImage;

            public CollectionViewHolder(View view) {
                super(view);
                collectionNameText = (TextView)itemView.findViewById(R.id.tvCollectionName);
                introText = (TextView) itemView.findViewById(R.id.tvIntro);
                collectionsCountText = (TextView) itemView.findViewById(R.id.tvCollectionsCount);
                coverPicContainer = (LinearLayout) itemView.findViewById(R.id.llCoverPicContainer);
                albumCover1 = (ImageView) itemView.findViewById(R.id.ivAlbumCover1);
                albumCover2 = (ImageView) itemView.findViewById(R.id.ivAlbumCover2);
                albumCover3 = (ImageView) itemView.findViewById(R.id.ivAlbumCover3);
                albumCover4 = (ImageView) itemView.findViewById(R.id.ivAlbumCover4);
                coverPicImage = (ImageView) itemView.findViewById(R.id.ivCoverPic);

                // As with the tablet holder, the click listener receives the holder rather than
                // the collection JSON.
                itemView.setOnClickListener(new CollectionClickListener(this));
            }
        }
    }
}
