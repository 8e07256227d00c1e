/*
 * Fragment that shows one song's titles, album cover and lyric paragraphs, filling its views from
 * fastjson objects. Views are reached through getCachedView, which keeps findViewById results in
 * viewCache until onDestroyView empties it, so a rebuilt hierarchy is looked up afresh. The
 * context field is set by either onAttach overload and cleared in onDetach, and bindSongInfo does
 * nothing while it is null. setIsAnswerView switches the no-answer notice and scroll locking,
 * while bindSongInfo fills the header and hands the song to bindLyrics.
 */
package app.audio.answer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fragment.BaseFragment;
import app.image.ImageLoaderKt;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.LockableNestedScrollView;

import common.util.UiUtils;

import d.b.b.g_2;

import java.util.HashMap;

public final class AudioPlayFragment2 extends  BaseFragment {
    /**
     * Maps view ids (boxed Integer keys) to views found under the fragment's root; created lazily
     * by getCachedView and emptied, not replaced, by clearViewCache.
     */
    public HashMap viewCache;
    /**
     * Attached host, held only between onAttach and onDetach; null means the fragment is detached.
     */
    public Context context;

    @Override
    public int getLayoutId() {
        return com.wuyuan.keneng.R.layout.fragment_audio_pad;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (view != null) {
            // Clicks anywhere on the root view go to a FirstModeClickListener bound to that root.
            view.setOnClickListener(new FirstModeClickListener(view));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed; clearing them makes the next
        // getCachedView search the new hierarchy instead of returning stale views.
        this.clearViewCache();
    }

    /**
     * Only when isKid is true can the page be locked: there a false argument shows the no-answer
     * notice and stops the nested scroll view from scrolling, and true hides the notice and lets
     * it scroll. Outside that mode the notice is hidden and scrolling enabled whatever the
     * argument.
     */
    public final void setIsAnswerView(boolean isAnswerView) {
        if(LormevioDataManager.Companion.getGetInstance().isKid()) {
            if(isAnswerView) {
                TextView noAnswerView = (TextView)this.getCachedView(R.id.tvShowNoAnswer);
                g_2.a(noAnswerView, "tvShowNoAnswer");
                noAnswerView.setVisibility(View.GONE);
                ((LockableNestedScrollView)this.getCachedView(R.id.nestedScrollView)).setScrollingEnabled(true);
            } else {
                TextView noAnswerView = (TextView)this.getCachedView(R.id.tvShowNoAnswer);
                g_2.a(noAnswerView, "tvShowNoAnswer");
                noAnswerView.setVisibility(View.VISIBLE);
                ((LockableNestedScrollView)this.getCachedView(R.id.nestedScrollView)).setScrollingEnabled(false);
            }
        } else {
            ((LockableNestedScrollView)this.getCachedView(R.id.nestedScrollView)).setScrollingEnabled(true);
            TextView noAnswerView = (TextView)this.getCachedView(R.id.tvShowNoAnswer);
            g_2.a(noAnswerView, "tvShowNoAnswer");
            noAnswerView.setVisibility(View.GONE);
        }

    }

    /**
     * Either object may be null, and its section is then skipped; nothing at all is bound while
     * the fragment is detached.
     */
    public final void bindSongInfo(JSONObject song, JSONObject album, String needFull) {
        if(this.context != null) {
            if(song != null) {
                TextView subNameView = (TextView)this.getCachedView(R.id.tvSongSubName);
                g_2.a(subNameView, "tvSongSubName");
                // The subtitle is a fixed prefix followed by the song's song_name_abbrev value.
                subNameView.setText(new StringBuilder().append("学会").append(song.getString("song_name_abbrev")).toString());
                TextView songNameView = (TextView)this.getCachedView(R.id.tvSongName);
                g_2.a(songNameView, "tvSongName");
                songNameView.setText(song.getString("song_name"));
                // Lyrics are rebuilt from the same song object, so binding a new song replaces the
                // old lyrics.
                this.bindLyrics(song);
            }

            if(album != null) {
                TextView albumNameView = (TextView)this.getCachedView(R.id.tvAlbumName);
                g_2.a(albumNameView, "tvAlbumName");
                albumNameView.setText(album.getString("album_name"));
                // Copies the field into a local so the image load below works with one context
                // reference.
                Context context = this.context;
                if(context != null) {
                    ImageView coverView = (ImageView)this.getCachedView(R.id.ivAlbumCover);
                    g_2.a(coverView, "ivAlbumCover");
                    // The cover is drawn with a corner radius of 24.0 and falls back to the
                    // default album icon.
                    ImageLoaderKt.loadRoundedCornersForAlbum(coverView, context, album.getString("cover_pic_url"), 24.0F, com.wuyuan.keneng.R.mipmap.icon_default_album);
                }

            }
        }
    }

    /**
     * Empties the lyrics container first, so repeated calls never stack paragraphs, then adds one
     * TextView per element of song_lyrics_paragraph with a fixed colour, text size 16 and 3 extra
     * line spacing. For a three-element array the top margins come out as 0, 15 dp and 15 dp. A
     * null song leaves the container empty.
     */
    public final void bindLyrics(JSONObject song) {
        ((LinearLayout)this.getCachedView(R.id.lrcContainer)).removeAllViews();
        if(song != null) {
            JSONArray jsonArray = song.getJSONArray("song_lyrics_paragraph");
            int i = 0;

            for(int size = jsonArray.size(); i < size; ++i) {
                TextView textView = new TextView(this.getContext());
                textView.setTextColor(Color.parseColor("#FF454651"));
                textView.setTextSize(16.0F);
                textView.setLineSpacing(3.0F, 1.0F);
                // Each element is turned into text through toString and given a fixed leading
                // indent string.
                textView.setText((CharSequence)("　　" + jsonArray.get(i).toString()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first paragraph sits flush with the top of the container; only the later
                // ones are spaced apart.
                if(i != 0) {
                    Context context = this.getContext();
                    if(context == null) {
                        g_2.a();
                        throw null;
                    }

                    params.topMargin = (int)UiUtils.dpToPx(context, 15.0F);
                }

                ((LinearLayout)this.getCachedView(R.id.lrcContainer)).addView((View)textView, (ViewGroup.LayoutParams)params);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        // Stores the attached context so bindSongInfo can run; a null argument throws instead of
        // attaching.
        if(context == null) {
            g_2.a("context");
            throw null;
        } else {
            super.onAttach(context);
            this.context = context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The Activity-based attach callback stores the activity as the context in the same way.
        if(activity == null) {
            g_2.a("activity");
            throw null;
        } else {
            super.onAttach(activity);
            this.context = (Context)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the field cleared, bindSongInfo does nothing after detach.
        this.context = (Context)null;
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns the cached view for id, or finds it under getView() and caches it. Before the view
     * exists, or after it is gone, getView() is null and null is returned with nothing cached. A
     * lookup that finds nothing stores null, so the next call searches again.
     */
    public View getCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache.get(id)) == null) {
            View root = this.getView();
            if(root == null) {
                return (View)null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void lazyLoad(boolean isVisible) {
    }
}
