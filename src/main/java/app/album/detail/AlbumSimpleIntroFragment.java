/*
 * Shows an album's simple_intro_paragraphs as a column of indented TextViews inside llSimpleIntro.
 * setViewData stores the detail JSON, and initView reads it when it runs. Nothing is built if no
 * detail is stored by then. Each element becomes one 14sp TextView, and every one after the first
 * gets a 15dp top margin. New views are appended to whatever the layout already holds, because it
 * is not emptied first.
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

public final class AlbumSimpleIntroFragment extends BaseFragment {
    /**
     * Null until setViewData runs; initView skips rendering while it is null.
     */
    public JSONObject detailInfo;
    public HashMap viewCache;
    public LinearLayout introLayout;

    /**
     * Rejects null, so once set the field always refers to some detail object.
     */
    public final void setViewData(JSONObject albumDetail) {
        if (albumDetail == null) {
            g_2.a("albumDetail");
            throw null;
        } else {
            detailInfo = albumDetail;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (view != null) {
            View llSimpleIntro = view.findViewById(R.id.llSimpleIntro);
            g_2.a(llSimpleIntro, "findViewById(R.id.llSimpleIntro)");
            // The cast requires llSimpleIntro to be a LinearLayout in fragment_album_simple_intro.
            introLayout = (LinearLayout) llSimpleIntro;
            JSONObject detail = detailInfo;
            if (detail != null) {
                // Each paragraph becomes a TextView indented by two ideographic spaces;
                // all but the first get a top margin.
                JSONArray paragraphs = detail.getJSONArray("simple_intro_paragraphs");
                int index = 0;

                for (Iterator iterator = paragraphs.iterator(); iterator.hasNext(); ++index) {
                    Object paragraph = iterator.next();
                    TextView textView = new TextView(view.getContext());
                    textView.setTextColor(Color.parseColor("#FF454651"));
                    textView.setTextSize(14.0F);
                    textView.setLineSpacing(5.0F, 1.0F);
                    textView.setText("\u3000\u3000" + paragraph.toString());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only index 0 skips the margin, e.g. two paragraphs get 0 and then 15dp,
                    // truncated to whole pixels.
                    if (index != 0) {
                        Context context = view.getContext();
                        if (context == null) {
                            g_2.a();
                            throw null;
                        }

                        params.topMargin = (int) UiUtils.dpToPx(context, 15.0F);
                    }

                    if (introLayout == null) {
                        g_2.b("llSimpleIntro");
                        throw null;
                    }

                    // Appended below any children the layout already has; a second initView call
                    // adds the whole list again.
                    introLayout.addView(textView, params);
                }

            }
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_simple_intro;
    }

    @Override
    public void lazyLoad(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so the cache is emptied once the view is gone.
        this.clearViewCache();
    }
}
