/*
 * Renders an album's detail JSON as four vertical sections of styled paragraphs. A caller first
 * stores the JSON through setDetailInfo. When initView runs, it binds the four LinearLayouts from
 * fragment_album_detail and empties them. It then fills each one from its own JSON array, in a
 * fixed key order. If no detail has been stored when initView runs, the layouts are bound but left
 * untouched, so setDetailInfo has to come first for any content to appear.
 */
package app.album.detail;

import common.util.UiUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fragment.BaseFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wuyuan.keneng.R;

import d.b.b.g_2;

import java.util.HashMap;
import java.util.Iterator;

public final class AlbumDetailFragment extends BaseFragment {
    /**
     * Stays null until setDetailInfo is called; initView reads it once per call and skips all
     * filling while it is null.
     */
    public JSONObject detailInfo;
    /**
     * Only ever emptied here, by clearViewCache, and only when it is non-null.
     */
    public HashMap viewCache;
    /**
     * Despite the ids, the four layouts hold, in order, the simple_intro, highlights, values and
     * targets paragraphs.
     */
    public LinearLayout songs1Layout;
    public LinearLayout songs2Layout;
    public LinearLayout songs3Layout;
    public LinearLayout songs4Layout;

    /**
     * A null argument never reaches the field, so a stored detail can only be replaced by another
     * non-null object.
     */
    public final void setDetailInfo(JSONObject albumDetail) {
        if (albumDetail == null) {
            g_2.a("albumDetail");
            throw null;
        } else {
            detailInfo = albumDetail;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // With a null view nothing happens, and the layout fields keep whatever an earlier call
        // bound.
        if (view != null) {
            View llSongs1 = view.findViewById(R.id.llSongs1);
            g_2.a(llSongs1, "findViewById(R.id.llSongs1)");
            // The cast assumes the id names a LinearLayout in the inflated layout; any other view
            // type fails here with ClassCastException.
            songs1Layout = (LinearLayout) llSongs1;
            View llSongs2 = view.findViewById(R.id.llSongs2);
            g_2.a(llSongs2, "findViewById(R.id.llSongs2)");
            songs2Layout = (LinearLayout) llSongs2;
            View llSongs3 = view.findViewById(R.id.llSongs3);
            g_2.a(llSongs3, "findViewById(R.id.llSongs3)");
            songs3Layout = (LinearLayout) llSongs3;
            View llSongs4 = view.findViewById(R.id.llSongs4);
            g_2.a(llSongs4, "findViewById(R.id.llSongs4)");
            songs4Layout = (LinearLayout) llSongs4;
            JSONObject detail = detailInfo;
            if (detail != null) {
                JSONArray paragraphs;
                Iterator iterator;
                if (songs1Layout == null) {
                    g_2.b("llSongs1");
                    throw null;
                }

                // Clearing first lets initView run again without stacking a second copy of every
                // paragraph under the first.
                songs1Layout.removeAllViews();
                if (songs2Layout == null) {
                    g_2.b("llSongs2");
                    throw null;
                }

                songs2Layout.removeAllViews();
                if (songs3Layout == null) {
                    g_2.b("llSongs3");
                    throw null;
                }

                songs3Layout.removeAllViews();
                if (songs4Layout == null) {
                    g_2.b("llSongs4");
                    throw null;
                }

                songs4Layout.removeAllViews();

                // Each paragraph becomes a TextView indented by two ideographic spaces;
                // all but the first get a top margin.
                paragraphs = detail.getJSONArray("simple_intro_paragraphs");
                // The counter restarts for each section, so the first paragraph of every section
                // sits flush and later ones are spaced, e.g. three paragraphs get margins 0, 15dp,
                // 15dp.
                int introIndex = 0;

                // iterator() is called directly on the fetched array, so each of the four keys
                // must hold an array for rendering to get past this point.
                for (iterator = paragraphs.iterator(); iterator.hasNext(); ++introIndex) {
                    // Elements need not be strings; numbers or nested objects are shown through
                    // their toString form.
                    Object paragraph = iterator.next();
                    TextView textView = new TextView(view.getContext());
                    textView.setTextColor(Color.parseColor("#FF454651"));
                    // The float overload is in sp, so the text scales with the user's font-size
                    // setting.
                    textView.setTextSize(14.0F);
                    // Adds 5 extra pixels between lines while leaving the line-height multiplier
                    // at 1.
                    textView.setLineSpacing(5.0F, 1.0F);
                    textView.setText("\u3000\u3000" + paragraph.toString());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (introIndex != 0) {
                        Context context = view.getContext();
                        if (context == null) {
                            g_2.a();
                            throw null;
                        }

                        // The float from dpToPx is truncated by the int cast, e.g. 41.25 becomes
                        // 41.
                        params.topMargin = (int) UiUtils.dpToPx(context, 15.0F);
                    }

                    if (songs1Layout == null) {
                        g_2.b("llSongs1");
                        throw null;
                    }

                    songs1Layout.addView(textView, params);
                }

                // Same rendering as the first section, reusing the paragraphs and iterator
                // variables, but added to songs2Layout.
                paragraphs = detail.getJSONArray("highlights_paragraphs");
                int highlightIndex = 0;

                for (iterator = paragraphs.iterator(); iterator.hasNext(); ++highlightIndex) {
                    Object paragraph = iterator.next();
                    TextView textView = new TextView(view.getContext());
                    textView.setTextColor(Color.parseColor("#FF454651"));
                    textView.setTextSize(14.0F);
                    textView.setLineSpacing(5.0F, 1.0F);
                    textView.setText("\u3000\u3000" + paragraph.toString());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (highlightIndex != 0) {
                        Context context = view.getContext();
                        if (context == null) {
                            g_2.a();
                            throw null;
                        }

                        params.topMargin = (int) UiUtils.dpToPx(context, 15.0F);
                    }

                    if (songs2Layout == null) {
                        g_2.b("llSongs2");
                        throw null;
                    }

                    songs2Layout.addView(textView, params);
                }

                // Third section, identical rendering, into songs3Layout.
                paragraphs = detail.getJSONArray("values_paragraphs");
                int valueIndex = 0;

                for (iterator = paragraphs.iterator(); iterator.hasNext(); ++valueIndex) {
                    Object paragraph = iterator.next();
                    TextView textView = new TextView(view.getContext());
                    textView.setTextColor(Color.parseColor("#FF454651"));
                    textView.setTextSize(14.0F);
                    textView.setLineSpacing(5.0F, 1.0F);
                    textView.setText("\u3000\u3000" + paragraph.toString());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (valueIndex != 0) {
                        Context context = view.getContext();
                        if (context == null) {
                            g_2.a();
                            throw null;
                        }

                        params.topMargin = (int) UiUtils.dpToPx(context, 15.0F);
                    }

                    if (songs3Layout == null) {
                        g_2.b("llSongs3");
                        throw null;
                    }

                    songs3Layout.addView(textView, params);
                }

                // Fourth and last section, into songs4Layout; a missing key here fails after the
                // first three sections are already filled.
                paragraphs = detail.getJSONArray("targets_paragraphs");
                int targetIndex = 0;

                for (iterator = paragraphs.iterator(); iterator.hasNext(); ++targetIndex) {
                    Object paragraph = iterator.next();
                    TextView textView = new TextView(view.getContext());
                    textView.setTextColor(Color.parseColor("#FF454651"));
                    textView.setTextSize(14.0F);
                    textView.setLineSpacing(5.0F, 1.0F);
                    textView.setText("\u3000\u3000" + paragraph.toString());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (targetIndex != 0) {
                        Context context = view.getContext();
                        if (context == null) {
                            g_2.a();
                            throw null;
                        }

                        params.topMargin = (int) UiUtils.dpToPx(context, 15.0F);
                    }

                    if (songs4Layout == null) {
                        g_2.b("llSongs4");
                        throw null;
                    }

                    songs4Layout.addView(textView, params);
                }
            }

        }
    }

    @Override
    public void clearViewCache() {
        // The null check lets this run safely even when nothing ever assigned a map.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_detail;
    }

    /**
     * The visibility flag is ignored; all content is built in initView instead.
     */
    @Override
    public void lazyLoad(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, so the cache is emptied last.
        this.clearViewCache();
    }
}
