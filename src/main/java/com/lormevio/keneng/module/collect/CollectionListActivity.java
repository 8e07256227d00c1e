/*
 * Shows one list of collections. start puts the list id into an Intent under list_id, and onCreate
 * reads it back, sets up the title bar and sends the collection-list request. That request is
 * chained with the two scheduler objects and a CollectionListCallback built around this activity.
 * updateFrom hands a JSON object to bindData, which fills the header name and intro and totals the
 * albums. bindData then either shows the no-data view or installs a vertical RecyclerView backed
 * by CollectionAdapter. The adapter binds one row per collection and picks between a single cover
 * and a four-image grid. Activity views are looked up through findCachedView, which keeps them by
 * id.
 */
package com.lormevio.keneng.module.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.image.ImageLoaderKt;
import app.collect.CollectionItemClickListener;
import app.collect.CollectionListCallback;
import app.update.ServiceFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import common.text.DataBinder;

import d.b.b.g_2;

import java.util.HashMap;

public final class CollectionListActivity extends BaseActivity {
    /**
     * Id-to-view cache used by findCachedView; it is null until the first lookup creates it.
     */
    public HashMap viewCache21;

    // Lets the request callback hand the loaded list back to the activity.
    public static final void updateFrom(CollectionListActivity collectionListActivity, JSONObject jSONObject) {
        collectionListActivity.bindData(jSONObject);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collection_list);
        // The key must match the one start writes; a launch without this extra gives null here.
        String stringExtra = getIntent().getStringExtra("list_id");
        ((Titlebar) findCachedView(R.id.titleBar)).setTitle("合集列表");
        ((Titlebar) findCachedView(R.id.titleBar)).setup();
        g_2.a(stringExtra, "list_id");
        CollectionListCallback collectionListCallback = new CollectionListCallback(this, AppContext.Companion.getApplicationContext());
        // The request goes out on every onCreate, so a recreated activity asks for the list again.
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).getCollectionList(stringExtra).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(collectionListCallback);
    }

    /**
     * Fills the header from list_name and list_intro, then branches on collection_contents. A
     * missing or empty array hides the list, shows llNoData and returns before the count views and
     * adapter are set.
     */
    public final void bindData(JSONObject jSONObject) {
        DataBinder.bindText((TextView) findCachedView(R.id.tvCollectionListName), "tvCollectionListName", jSONObject, "list_name");
        TextView textView = (TextView) findCachedView(R.id.tvCollectionListIntro);
        g_2.a(textView, "tvCollectionListIntro");
        textView.setText(jSONObject.getString("list_intro"));
        JSONArray jSONArray = jSONObject.getJSONArray("collection_contents");
        if (jSONArray == null || jSONArray.size() <= 0) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycleView);
            g_2.a(recyclerView, "recycleView");
            recyclerView.setVisibility(View.GONE);
            View noDataView = findCachedView(R.id.llNoData);
            g_2.a(noDataView, "llNoData");
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        // The album total is the sum of each collection's album_ids size; for collections with 2,
        // 5 and 3 ids the album count reads 10.
        int size = jSONArray.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
            // An exception while reading one entry, such as calling size on a null album_ids, is
            // printed and that entry adds nothing, so the loop still reaches the rest.
            try {
                jSONObject2.getJSONArray("album_contents");
                i += jSONObject2.getJSONArray("album_ids").size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView textView2 = (TextView) findCachedView(R.id.tvCollectionsCount);
        g_2.a(textView2, "tvCollectionsCount");
        // The collection count comes from the array itself and is independent of the album total.
        DataBinder.bindCount(jSONArray, new StringBuilder().append('\u5171'), "个合集", textView2);
        TextView textView3 = (TextView) findCachedView(R.id.tvAlbumCount);
        g_2.a(textView3, "tvAlbumCount");
        // Built by plain concatenation because i is an int total, not an array like the one
        // bindCount receives above.
        textView3.setText("共" + i + "个专辑");
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recycleView);
        g_2.a(recyclerView2, "recycleView");
        // A new layout manager and adapter are set on each call, so binding again replaces the
        // whole list.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(R.id.recycleView);
        g_2.a(recyclerView3, "recycleView");
        recyclerView3.setAdapter(new CollectionAdapter(jSONArray));
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache21 == null) {
            this.viewCache21 = new HashMap();
        }
        View view = (View) this.viewCache21.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache21.put(i, view);
        }
        return view;
    }

    /**
     * Both arguments are checked before the Intent is built, so nothing launches with a null
     * context or id.
     */
    public static final void start(Context context, String str) {
        if (context == null) {
            g_2.a("context");
            throw null;
        } else if (str != null) {
            Intent intent = new Intent(context, CollectionListActivity.class);
            intent.putExtra("list_id", str);
            context.startActivity(intent);
        } else {
            g_2.a("list_id");
            throw null;
        }
    }

    public final class CollectionAdapter extends RecyclerView.Adapter {
        /**
         * The same array bindData received; rows index into it directly, so its size is the row
         * count.
         */
        public final JSONArray collections;
        public final CollectionListActivity activity = CollectionListActivity.this;

        public CollectionAdapter(JSONArray jSONArray) {
            super();
            if (jSONArray != null) {
                this.collections = jSONArray;
            } else {
                g_2.a("array");
                throw null;
            }
        }

        @Override
        public int getItemCount() {
            return this.collections.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (viewGroup != null) {
                // Every row uses the same item layout; the view type i is not used.
                return new CollectionViewHolder(DataBinder.inflate(viewGroup, R.layout.item_collectionlist_1, viewGroup, false, "LayoutInflater.from(pare…ionlist_1, parent, false)"));
            }
            g_2.a("parent");
            throw null;
        }

        // Shows the collection's own cover, or a 2x2 grid of album covers when it has at least four albums.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // A null holder casts to null and then reaches the null check below.
            CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
            if (holder != null) {
                JSONObject jSONObject = this.collections.getJSONObject(i);
                DataBinder.bindText(holder.tvCollectionName, "holder.tvCollectionName", jSONObject, "collection_name");
                TextView textView = holder.tvCollectionIntro;
                g_2.a(textView, "holder.tvCollectionIntro");
                textView.setText(jSONObject.getString("collection_intro"));
                JSONArray jSONArray = jSONObject.getJSONArray("album_ids");
                String str = "holder.tvAlbumCount";
                TextView textView2 = holder.tvAlbumCount;
                g_2.a(textView2, str);
                DataBinder.bindCount(jSONArray, new StringBuilder().append('\u5171'), "个专辑", textView2);
                String str2 = "";
                String str3 = "holder.ivCoverPic";
                // A missing cover_pic_url becomes an empty string, so isEmpty below treats missing
                // and empty alike and falls through to the album covers.
                String string = jSONObject.getString("cover_pic_url") != null ? jSONObject.getString("cover_pic_url") : str2;
                g_2.a(string, "content.getString(\"cover_pic_url\")");
                if (!TextUtils.isEmpty(string)) {
                    ImageView imageView = holder.ivCoverPic;
                    g_2.a(imageView, str3);
                    imageView.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = holder.llCoverPicContainer;
                    String str4 = "holder.llCoverPicContainer";
                    g_2.a(linearLayout, str4);
                    linearLayout.setVisibility(View.GONE);
                    ImageView imageView2 = holder.ivCoverPic;
                    g_2.a(imageView2, str3);
                    // The single cover and the grid images are all loaded with the same radius,
                    // 12.0f.
                    ImageLoaderKt.loadRoundedCornersForAlbum(imageView2, CollectionListActivity.this, string, 12.0f, R.mipmap.icon_default_album);
                } else {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("album_contents");
                    // The single image is hidden and the grid shown first; the empty branch and
                    // the one-to-three branch below switch these back.
                    ImageView imageView3 = holder.ivCoverPic;
                    g_2.a(imageView3, str3);
                    imageView3.setVisibility(View.GONE);
                    LinearLayout linearLayout2 = holder.llCoverPicContainer;
                    String str5 = "holder.llCoverPicContainer";
                    g_2.a(linearLayout2, str5);
                    linearLayout2.setVisibility(View.VISIBLE);
                    // With no album_contents, the single image is loaded with an empty url and the
                    // default album icon resource, and the method returns.
                    if (jSONArray2 == null || jSONArray2.size() <= 0) {
                        ImageView imageView4 = holder.ivCoverPic;
                        g_2.a(imageView4, str3);
                        imageView4.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout3 = holder.llCoverPicContainer;
                        g_2.a(linearLayout3, str5);
                        linearLayout3.setVisibility(View.GONE);
                        ImageView imageView5 = holder.ivCoverPic;
                        g_2.a(imageView5, str3);
                        ImageLoaderKt.loadRoundedCornersForAlbum(imageView5, CollectionListActivity.this, str2, 12.0f, R.mipmap.icon_default_album);
                        return;
                    } else if (jSONArray2.size() >= 4) {
                        ImageView imageView6 = holder.ivCoverPic;
                        g_2.a(imageView6, str3);
                        imageView6.setVisibility(View.GONE);
                        LinearLayout linearLayout4 = holder.llCoverPicContainer;
                        g_2.a(linearLayout4, str5);
                        linearLayout4.setVisibility(View.VISIBLE);
                        ImageView imageView7 = holder.ivAlbumCover1;
                        g_2.a(imageView7, "holder.ivAlbumCover1");
                        str2 = jSONArray2.getJSONObject(0).getString("cover_pic_url");
                        int i2 = R.mipmap.icon_default_album;
                        ImageLoaderKt.loadRoundedCornersExceptCorners(imageView7, CollectionListActivity.this, str2, 12.0f, false, true, true, true, i2);
                        ImageView imageView9 = holder.ivAlbumCover2;
                        g_2.a(imageView9, "holder.ivAlbumCover2");
                        ImageLoaderKt.loadRoundedCornersExceptCorners(imageView9, CollectionListActivity.this, jSONArray2.getJSONObject(1).getString("cover_pic_url"), 12.0f, true, false, true, true, i2);
                        ImageView imageView10 = holder.ivAlbumCover3;
                        g_2.a(imageView10, "holder.ivAlbumCover3");
                        ImageLoaderKt.loadRoundedCornersExceptCorners(imageView10, CollectionListActivity.this, jSONArray2.getJSONObject(2).getString("cover_pic_url"), 12.0f, true, true, false, true, i2);
                        ImageView imageView11 = holder.ivAlbumCover4;
                        g_2.a(imageView11, "holder.ivAlbumCover4");
                        ImageLoaderKt.loadRoundedCornersExceptCorners(imageView11, CollectionListActivity.this, jSONArray2.getJSONObject(3).getString("cover_pic_url"), 12.0f, true, true, true, false, i2);
                    } else {
                        // One to three albums: with two albums, for example, the single image
                        // shows the first album's cover and the second album's cover is not shown.
                        ImageView imageView12 = holder.ivCoverPic;
                        g_2.a(imageView12, str3);
                        imageView12.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout5 = holder.llCoverPicContainer;
                        g_2.a(linearLayout5, str5);
                        linearLayout5.setVisibility(View.GONE);
                        ImageView imageView13 = holder.ivCoverPic;
                        g_2.a(imageView13, str3);
                        ImageLoaderKt.loadRoundedCornersForAlbum(imageView13, CollectionListActivity.this, jSONArray2.getJSONObject(0).getString("cover_pic_url"), 12.0f, R.mipmap.icon_default_album);
                    }
                }
            } else {
                g_2.a("holder");
                throw null;
            }
        }

        /**
         * Finds the row's views once per holder, so binding does not search the tree again. The
         * click listener is also attached here, once per holder rather than on each bind.
         */
        public final class CollectionViewHolder extends RecyclerView.ViewHolder {
            public final CollectionAdapter adapter = CollectionAdapter.this;
            public final ImageView ivAlbumCover1;
            public final ImageView ivAlbumCover2;
            public final ImageView ivAlbumCover3;
            public final ImageView ivAlbumCover4;
            public final ImageView ivCoverPic;
            public final LinearLayout llCoverPicContainer;
            public final TextView tvAlbumCount;
            public final TextView tvCollectionIntro;
            public final TextView tvCollectionName;

            public CollectionViewHolder(View view) {
                super(view);
                if (view != null) {
                    this.tvCollectionName = (TextView) view.findViewById(com.wuyuan.keneng.R.id.tvCollectionName);
                    this.tvCollectionIntro = (TextView) view.findViewById(com.wuyuan.keneng.R.id.tvCollectionIntro);
                    this.tvAlbumCount = (TextView) view.findViewById(com.wuyuan.keneng.R.id.tvAlbumCount);
                    this.ivAlbumCover1 = (ImageView) view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover1);
                    this.ivAlbumCover2 = (ImageView) view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover2);
                    this.ivAlbumCover3 = (ImageView) view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover3);
                    this.ivAlbumCover4 = (ImageView) view.findViewById(com.wuyuan.keneng.R.id.ivAlbumCover4);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llAlbumSec);
                    this.ivCoverPic = (ImageView) view.findViewById(com.wuyuan.keneng.R.id.ivCoverPic);
                    this.llCoverPicContainer = (LinearLayout) view.findViewById(com.wuyuan.keneng.R.id.llCoverPicContainer);
                    view.setOnClickListener(new CollectionItemClickListener(this));
                    return;
                }
                g_2.a("itemView");
                throw null;
            }
        }
    }
}
