/*
 * Scrolling news ticker. setNewsData turns each JSON entry into a NewsItem with its name, its
 * content parsed from HTML and its link. It hands the list to the MarqueeView and attaches a click
 * listener that receives the same list. Flipping stops before new data is applied and when the
 * view is detached. The MarqueeView is looked up in onFinishInflate, so setNewsData needs XML
 * inflation to have finished.
 */
package com.lormevio.keneng.module.home.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.home.listeners.NewsMarqueeItemListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;

public final class CollegeNews extends RelativeLayout {
    public View mView;
    public MarqueeView<NewsItem> marqueeView;


    public CollegeNews(Context context) {
        this(context, null);
    }

    public CollegeNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollegeNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.layout_college_news, this, false);
        addView(mView);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        marqueeView = findViewById(R.id.marqueeView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        marqueeView.stopFlipping();
    }

    public final void setNewsData(JSONArray newsList) {
        // Because flipping stops first, the ticker stays halted when newsList is null or empty,
        // and the earlier items stay in place.
        marqueeView.stopFlipping();
        if (newsList != null && newsList.size() > 0) {
            ArrayList<NewsItem> newsItems = new ArrayList<>();
            int size = newsList.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = newsList.getJSONObject(i);
                // Html.fromHtml turns the content markup into styled text, so content is held as a
                // CharSequence rather than the raw string.
                newsItems.add(new NewsItem(jsonObject.getString("name"), Html.fromHtml(jsonObject.getString("content")), jsonObject.getString("url_link")));
            }
            marqueeView.a(newsItems);
            // Each non-empty call sets a new listener, which replaces the previous one.
            marqueeView.setOnItemClickListener(new NewsMarqueeItemListener(this, newsItems));
        }
    }

    public static final class NewsItem implements b.i.a.a_2 {

        public String name;
        public CharSequence content;
        public String url_link;

        public final CharSequence getContent() {
            return this.content;
        }

        public final void setContent(CharSequence sequence) {
            this.content = sequence;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getUrl_link() {
            return this.url_link;
        }

        public final void setUrl_link(String url) {
            this.url_link = url;
        }

        public NewsItem(String name, CharSequence content, String url_link) {
            this.name = name;
            this.content = content;
            this.url_link = url_link;
        }

        /**
         * All fields start as null, so calling a() on an item built this way throws.
         */
        public NewsItem() {
            this(null, null, null);
        }

        @Override
        public CharSequence a() {
            // Throws NullPointerException at once rather than returning a null name.
            if (name == null) {
                throw new NullPointerException();
            }
            return name;
        }
    }

    public final View getMView() {
        return mView;
    }

    public final void setMView(View view) {
        mView = view;
    }

    public final MarqueeView<NewsItem> getMarqueeView() {
        return marqueeView;
    }

    public final void setMarqueeView(MarqueeView<NewsItem> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
