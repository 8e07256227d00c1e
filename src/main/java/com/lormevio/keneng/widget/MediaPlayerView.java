/*
 * Inflates a layout holding a cover image, then fetches the album for a song record and hands the
 * response to a MediaCoverCallback bound to this view. setAlbumCover also sets a click listener on
 * the cover. startRotateAnimation spins the cover at constant speed, and detaching the view clears
 * the spin.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.AppContext;
import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.model.SongRecord;
import app.ui.media.AudioPlayClickListener;
import app.ui.media.MediaCoverCallback;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 播放页封面 View：加载专辑封面，支持封面旋转动画。
 */
public final class MediaPlayerView extends LinearLayout {
    public ImageView coverImage;

    public MediaPlayerView(Context context) {
        this(context, null, 0);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mediaplayer_view, this, true);
        coverImage = (ImageView) findViewById(com.wuyuan.keneng.R.id.ivCover);
    }

    public static final ImageView getCoverImage(MediaPlayerView view) {
        return view.coverImage;
    }

    /**
     * Needs a non-null song info object; without one it fails at once with a null-pointer
     * exception, before any request is made. The album id comes from its "album_id" key and is
     * sent with the current user id.
     */
    public final void setAlbumCover(final SongRecord audioPlayInfo) {
        final JSONObject songInfo = audioPlayInfo.getSongInfo();
        if (songInfo == null) {
            Intrinsics.throwNpe();
        }
        String album_id = songInfo.getString("album_id");
        MediaCoverCallback callback = new MediaCoverCallback(this, AppContext.Companion.getApplicationContext(), false, false);
        // The request is chained through a with the IO scheduler, then the main scheduler, then
        // the callback, which holds this view and the application context.
        ServiceFactory.getSecureService(ApiService.class)
                .getAlbum(album_id, LormevioDataManager.Companion.getGetInstance().getUserId())
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
        coverImage.setOnClickListener(new AudioPlayClickListener(this, songInfo, audioPlayInfo));
    }

    public static final void startRotateAnimation(MediaPlayerView view) {
        Animation rotate = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the angular speed constant, so the spin never speeds up or
        // slows down.
        rotate.setInterpolator(lin);
        view.coverImage.startAnimation(rotate);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running rotation once the view leaves its window.
        coverImage.clearAnimation();
    }
}
