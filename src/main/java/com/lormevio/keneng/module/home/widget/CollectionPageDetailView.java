/*
 * Inflates a collection detail card into this RelativeLayout and sends its two click targets, the
 * "more" text and the whole card, to a CollectionDetailHandler. Callers must assign data and
 * helper before the first click, because both listeners read these fields only when clicked.
 */
package com.lormevio.keneng.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.core.module.home.CollectionDetailHandler;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

public final class CollectionPageDetailView extends RelativeLayout {
    /**
     * Read at click time rather than captured at construction, so reassigning it later changes
     * what the next click sends to the handler.
     */
    public JSONObject data;
    /**
     * Must be non-null before any click; each listener dereferences it directly and would throw a
     * NullPointerException otherwise.
     */
    public CollectionDetailHandler helper;
    public TextView moreText;

    public CollectionPageDetailView(Context context) {
        // Passes a null attribute set and style 0 through to the three-argument constructor, where
        // all setup happens.
        this(context, null, 0);
    }

    public CollectionPageDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionPageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this view, which is what
        // lets the findViewById calls below search this view directly.
        LayoutInflater.from(context).inflate(R.layout.layout_collection_page_detail_view, this, true);

        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivCoverPic);
        this.<LinearLayout>findViewById(com.wuyuan.keneng.R.id.llCoverPicContainer);
        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivBg);
        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivAlbumCover1);
        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivAlbumCover2);
        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivAlbumCover3);
        this.<ImageView>findViewById(com.wuyuan.keneng.R.id.ivAlbumCover4);

        this.<TextView>findViewById(R.id.tvCollectionName);
        this.<TextView>findViewById(R.id.tvIntro);
        moreText = findViewById(R.id.tvMore);

        this.<RecyclerView>findViewById(R.id.albumRecycleView);
        this.<LinearLayout>findViewById(R.id.llAlbumSec);

        // The text view has its own listener, so a tap on it is handled there and does not also
        // fire the card-wide listener below.
        moreText.setOnClickListener(v -> helper.showDetailPage(data));

        // Any tap on the card outside the "more" text opens the collection page detail for the
        // current data.
        setOnClickListener(v -> helper.showCollectionPageDetail(data));
    }
}
