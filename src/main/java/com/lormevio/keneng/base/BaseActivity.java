/*
 * Base activity that places each subclass layout inside a shared shell and manages a mini audio
 * player bar in that shell. onCreate registers a broadcast receiver for the refresh-audio and
 * stop-audio actions and sets the shell layout, activity_base. Subclasses then call
 * setContentView, and their view is added into the shell's llContainer. The player bar's
 * visibility is re-checked on create, on resume and on each broadcast, using the data manager's
 * isKid() flag and the audio manager's current audio. View lookups go through findCachedView,
 * which stores each found view by id in viewCache.
 */
package com.lormevio.keneng.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.PushConfig;
import app.dialog.StatusBarHelper;
import app.model.SongRecord;
import app.update.AudioPlayManager;
import app.update.LormevioDataManager;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.DownloadActivity;
import com.lormevio.keneng.module.audio.AudioPlayActivity;
import com.lormevio.keneng.widget.MediaPlayerView;

import kotlin.text.StringsKt;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set after registering so that onDestroy unregisters only once; unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    public boolean isReceiverRegistered = false;

    /**
     * Map from view id to View, created on first use by findCachedView.
     */
    public HashMap viewCache;

    /**
     * 是否需要沉浸式状态栏 true代表需要 false不需要
     */
    public boolean shouldSetStatusBar() {
        return true;
    }

    /**
     * Called after a stop-audio broadcast, once the bar is hidden; empty by default so subclasses
     * can react.
     */
    public void onAudioStopped() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushConfig.INSTANCE.getACTION_REFRESH_AUDIO());
        filter.addAction(PushConfig.INSTANCE.getACTION_STOP_AUDIO());
        // The receiver stays registered for the activity's whole lifetime and is released in
        // onDestroy.
        registerReceiver(mAudioUpdateReceiver, filter);
        isReceiverRegistered = true;
        if (shouldSetStatusBar()) {
            StatusBarHelper.Companion.setup(this, null);
            StatusBarHelper.Companion.setLightMode(this);
        }
        // Must call the superclass version: this class's own setContentView adds views into
        // llContainer, which does not exist until activity_base is set, so the cast view would be
        // null.
        super.setContentView(R.layout.activity_base);
        updateMediaPlayerVisibility();
    }

    @Override
    public void onDestroy() {
        if (isReceiverRegistered) {
            unregisterReceiver(mAudioUpdateReceiver);
            isReceiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback may have started or stopped while another screen was in front, so the bar is
        // re-checked on every resume.
        updateMediaPlayerVisibility();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's XML layout params are dropped; the next method
        // sets MATCH_PARENT params instead.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findCachedView(R.id.llContainer)).addView(view);
    }

    /**
     * Runs on the main thread and drives the player bar from the two actions registered in
     * onCreate.
     */
    public BroadcastReceiver mAudioUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(PushConfig.INSTANCE.getACTION_REFRESH_AUDIO())) {
                    BaseActivity.this.updateMediaPlayerVisibility();
                } else if (action.equals(PushConfig.INSTANCE.getACTION_STOP_AUDIO())) {
                    BaseActivity.this.hideMediaPlayer();
                    BaseActivity.this.onAudioStopped();
                    BaseActivity.this.updateMediaPlayerVisibility();
                }
            }
        }
    };

    /**
     * Decides bar visibility: when isKid() is false the bar is GONE; when it is true, the bar is
     * VISIBLE with the album cover if a current audio exists, otherwise GONE.
     */
    public final void updateMediaPlayerVisibility() {
        // The player bar is left alone on the audio player and download screens
        String simpleName = getClass().getSimpleName();
        String simpleName2 = AudioPlayActivity.class.getSimpleName();
        // Case-sensitive comparison of simple class names, so only classes with exactly these
        // names are skipped, not subclasses with other names.
        if (StringsKt.equals(simpleName, simpleName2, false)) {
            return;
        }

        String simpleName3 = getClass().getSimpleName();
        String simpleName4 = DownloadActivity.class.getSimpleName();
        if (StringsKt.equals(simpleName3, simpleName4, false)) {
            return;
        }
        if (!LormevioDataManager.Companion.getGetInstance().isKid()) {
            MediaPlayerView mMediaPlayerView = (MediaPlayerView) findCachedView(R.id.mMediaPlayerView);
            mMediaPlayerView.setVisibility(View.GONE);
        } else {
            SongRecord currentAudioInfo = AudioPlayManager.Companion.getGetInstance().getCurrentAudioInfo();
            if (currentAudioInfo != null) {
                MediaPlayerView mMediaPlayerView2 = (MediaPlayerView) findCachedView(R.id.mMediaPlayerView);
                mMediaPlayerView2.setVisibility(View.VISIBLE);
                ((MediaPlayerView) findCachedView(R.id.mMediaPlayerView)).setAlbumCover(currentAudioInfo);
                return;
            }
            MediaPlayerView mMediaPlayerView3 = (MediaPlayerView) findCachedView(R.id.mMediaPlayerView);
            mMediaPlayerView3.setVisibility(View.GONE);
        }
    }

    public final void hideMediaPlayer() {
        MediaPlayerView mMediaPlayerView = (MediaPlayerView) findCachedView(R.id.mMediaPlayerView);
        mMediaPlayerView.setVisibility(View.GONE);
    }

    /**
     * A null result from findViewById is also stored, but get then returns null again, so a
     * missing id is looked up anew on every call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View viewById = (View) viewCache.get(i);
        if (viewById == null) {
            viewById = findViewById(i);
            viewCache.put(i, viewById);
        }
        return viewById;
    }
}
