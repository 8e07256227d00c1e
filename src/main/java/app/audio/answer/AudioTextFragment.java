/*
 * Shows a song's name, subtitle and lyric paragraphs, and can lock scrolling behind a hint.
 * initView looks up four views from the inflated layout and stores them in fields. bindLyrics and
 * setIsAnswerView both read those fields, so initView must run before either of them. bindLyrics
 * rebuilds the lyrics container with one TextView per paragraph, and setIsAnswerView sets
 * scrolling and the hint from the login state and its flag. Views found through findCachedView are
 * kept in viewCache5, which onDestroy empties.
 */
package app.audio.answer;

import common.util.UiUtils;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.LockableNestedScrollView;

import app.fragment.BaseFragment;
import app.update.LormevioDataManager;
import common.text.DataBinder;
import d.b.b.g_2;

import java.util.HashMap;

/**
 * 音频答案页面
 */
public final class AudioTextFragment extends BaseFragment {

    public TextView noAnswerText;
    public LinearLayout lyricsContainer;
    public LinearLayout rootLayout;
    public LockableNestedScrollView nestedScrollView;

    /**
     * Rebuilds the lyrics area from a song JSON object. A null song leaves the container empty,
     * because the old views are removed before the null check.
     */
    public final void bindLyrics(JSONObject song) {
        if (lyricsContainer == null) {
            g_2.b("lrcContainer");
            throw null;
        }
        // Clearing first means a second call replaces the paragraphs instead of adding to them.
        lyricsContainer.removeAllViews();

        if (song != null) {
            DataBinder.bindText((TextView) findCachedView(R.id.tvSongName), "tvSongName", song, "song_name");

            TextView tvSongSubName = (TextView) findCachedView(R.id.tvSongSubName);
            g_2.a(tvSongSubName, "tvSongSubName");
            tvSongSubName.setText(song.getString("song_name_sub"));
            // Each element of the song_lyrics_paragraph array becomes its own TextView, and its
            // toString() output is used as the text.
            JSONArray lyrics = song.getJSONArray("song_lyrics_paragraph");
            int len = lyrics.size();
            for (int i = 0; i < len; i++) {
                TextView paragraphTextView = new TextView(getContext());
                paragraphTextView.setTextColor(Color.parseColor("#FF454651"));
                paragraphTextView.setTextSize(16.0F);
                // Adds 3 px of extra space between lines and keeps the line-height multiplier at
                // 1.0.
                paragraphTextView.setLineSpacing(3, 1.0f);

                Object paragraph = lyrics.get(i);
                // Every paragraph gets the same fixed prefix in front of its text.
                paragraphTextView.setText("　　" + paragraph.toString());

                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only paragraphs after the first get a 15 dp top margin, so the first sits flush
                // at the top. With 3 paragraphs there are 2 gaps of 15 dp each.
                if (i != 0) {
                    Context ctx = this.getContext();
                    if (ctx == null) {
                        g_2.a();
                        throw null;
                    }

                    g_2.a(ctx, "context!!");
                    linearLayoutParams.topMargin = (int) UiUtils.dpToPx(ctx, 15.0F);
                }

                if (lyricsContainer == null) {
                    g_2.b("lrcContainer");
                    throw null;
                }
                lyricsContainer.addView(paragraphTextView, linearLayoutParams);
            }

        }

    }

    @Override
    public int getLayoutId() {
        return com.wuyuan.keneng.R.layout.fragment_audio_text;
    }

    @Override
    public void lazyLoad(boolean isSetUser) {
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // With a null contentView, no fields are set and no click listener is attached. Later
        // calls to bindLyrics or setIsAnswerView then reach their null-field branches and throw.
        if (contentView != null) {
            View found = contentView.findViewById(com.wuyuan.keneng.R.id.tvShowNoAnswer);
            g_2.a(found, "findViewById(R.id.tvShowNoAnswer)");
            this.noAnswerText = (TextView) found;
            found = contentView.findViewById(com.wuyuan.keneng.R.id.lrcContainer);
            g_2.a(found, "findViewById(R.id.lrcContainer)");
            this.lyricsContainer = (LinearLayout) found;
            found = contentView.findViewById(com.wuyuan.keneng.R.id.mLLRootView);
            g_2.a(found, "findViewById(R.id.mLLRootView)");
            this.rootLayout = (LinearLayout) found;    //要设置 onclick 的 view
            found = contentView.findViewById(com.wuyuan.keneng.R.id.nestedScrollView);
            g_2.a(found, "findViewById(R.id.nestedScrollView)");
            this.nestedScrollView = (LockableNestedScrollView) found;

            if (this.rootLayout == null) {
                g_2.b("mLLRootView");
                throw null;
            }
            this.rootLayout.setOnClickListener(new SecondModeClickListener(contentView));

        }

    }

    /**
     * Scrolling is disabled and the hint shown in only one case: the user is logged in and
     * isAnswer is false. Logged-out users always get scrolling and a hidden hint, whatever
     * isAnswer is.
     */
    public final void setIsAnswerView(boolean isAnswer) {
        if (LormevioDataManager.Companion.getGetInstance().isLoggedIn()) {
            if (isAnswer) {
                if (this.nestedScrollView == null) {
                    g_2.b("nestedScrollView");
                    throw null;
                }
                this.nestedScrollView.setScrollingEnabled(true);    //允许滚动
                if (this.noAnswerText == null) {
                    g_2.b("tvShowNoAnswer");
                    throw null;
                }
                this.noAnswerText.setVisibility(View.GONE); //隐藏未解锁提示
            } else {
                if (this.nestedScrollView == null) {
                    g_2.b("nestedScrollView");
                    throw null;
                }
                this.nestedScrollView.setScrollingEnabled(false);    //禁止滚动
                if (this.noAnswerText == null) {
                    g_2.b("tvShowNoAnswer");
                    throw null;
                }
                this.noAnswerText.setVisibility(View.VISIBLE); //显示未解锁提示
            }
        } else {
            if (this.nestedScrollView == null) {
                g_2.b("nestedScrollView");
                throw null;
            }
            this.nestedScrollView.setScrollingEnabled(true);    //允许滚动
            if (this.noAnswerText == null) {
                g_2.b("tvShowNoAnswer");
                throw null;
            }
            this.noAnswerText.setVisibility(View.GONE); //隐藏未解锁提示
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // Empties the map but keeps the same instance, so findCachedView can refill it without
        // creating a new one.
        HashMap cache = this.viewCache5;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Looks a view up by id once and then serves it from viewCache5. The map is created lazily on
     * the first call. If the fragment has no root view yet, it returns null and stores nothing.
     */
    public View findCachedView(int id) {
        if (viewCache5 == null) viewCache5 = new HashMap();

        View cached = (View) viewCache5.get(id);
        if (cached == null) {
            View root = getView();
            if (root == null) return null;

            cached = root.findViewById(id);
            // A null result from findViewById is still stored. Since a null entry reads the same
            // as a missing one, that id is looked up again on the next call.
            viewCache5.put(id, cached);
        }

        return cached;
    }

    public AudioTextFragment() {
        super();
    }

    /**
     * The id-to-view map shared by findCachedView and clearViewCache. It stays null until the
     * first lookup.
     */
    public HashMap viewCache5;

}
