/*
 * Shows the audio player for one song, chosen by the song_id and from extras that launch puts on
 * the intent. onCreate makes either the pad or the phone player view visible, registers the
 * activity as a PlaybackListener with the AudioPlayManager singleton and asks it to play the song.
 * The manager's callbacks then drive the visible view (progress, tabs, bottom pad state) and
 * update the current SongRecord. When a record with song info is handled, an album request is
 * sent, and bindPlayerView can later push that songInfo into the view. A Handler-based progress
 * dialog is shown before track changes and dismissed when playback is prepared or resumed; the
 * listener is removed in onDestroy.
 */
package com.lormevio.keneng.module.audio;

import common.util.UiUtils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.core.AppContext;
import app.api.ApiService;
import app.client.core.ui.audio.AudioAnswerSubscriber;
import app.client.core.ui.audio.AudioPlayInfoSubscriber;
import app.client.core.ui.audio.AnswerSubmitSubscriber;
import app.client.core.ui.audio.AudioPlayDismissCallback;
import app.dialog.DialogHelper;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.LoadingConfig;
import app.http.subscriber.MainScheduler;
import app.http.subscriber.ProgressDialogHandler;
import app.update.AudioPlayManager;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import app.model.SongRecord;
import app.player.PlayMode;
import app.player.PlaybackListener;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.module.audio.widget.AudioPlayPadView;
import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView;

import java.util.HashMap;

public final class AudioPlayActivity extends BaseActivity implements PlaybackListener {
    /**
     * Song details copied from the record in onPause(SongRecord); bindPlayerView and shareSong
     * both read it and throw when it is still null.
     */
    public JSONObject songInfo;
    /**
     * Read once from the intent in onCreate and reused by startPlayRecord.
     */
    public String songId;
    public String from;
    public ProgressDialogHandler progressDialogHandler;
    /**
     * Latest record handed over by the manager; playNext, playPrevious, recordPlayProgress and
     * isPlayable treat null as nothing loaded.
     */
    public SongRecord currentAudioPlayInfo;

    public HashMap _$_findViewCache;

    /**
     * onCreate reads both extras through getExtras, so the intent must carry them as set here.
     */
    public static final void launch(Context context, String songid, String from) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("song_id", songid);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_play);
        // Tablets use the pad layout, phones the phone layout.
        if (UiUtils.isPad(this)) {
            AudioPlayPhoneView phoneView = (AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView);
            phoneView.setVisibility(View.GONE);
            AudioPlayPadView padView = (AudioPlayPadView)this._$_findCachedViewById(R.id.padView);
            padView.setVisibility(View.VISIBLE);
        } else {
            AudioPlayPhoneView view = (AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView);
            view.setVisibility(View.VISIBLE);
            AudioPlayPadView view2 = (AudioPlayPadView)this._$_findCachedViewById(R.id.padView);
            view2.setVisibility(View.GONE);
        }

        // A missing key makes getString return null, and that null is then passed on to playSong.
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        this.songId = extras.getString("song_id");
        intent = this.getIntent();
        extras = intent.getExtras();
        this.from = extras.getString("from");
        // The activity is registered as a listener before playSong is called and stays registered
        // until onDestroy.
        AudioPlayManager.Companion.getGetInstance().addCallback(this);
        // playSong returns a record or null; only a record that already has song info is handled
        // here.
        currentAudioPlayInfo = AudioPlayManager.Companion.getGetInstance().playSong(this.songId, this.from);
        if (currentAudioPlayInfo != null && currentAudioPlayInfo.getSongInfo() != null) {
            // This is the PlaybackListener overload taking a SongRecord, not the lifecycle
            // onPause(); it is called directly to load album data and show the audio tab for the
            // returned record.
            onPause(currentAudioPlayInfo);
            // For a record already in QUIZ mode, onFinish is applied as well so the answer tab is
            // shown right away.
            if (currentAudioPlayInfo.getPlayType() == PlayMode.Companion.getQUIZ()) {
                onFinish(currentAudioPlayInfo);
            }
        }

        // The handler is assigned only here, at the end of onCreate; the show and dismiss helpers
        // dereference it, so they assume onCreate has finished.
        LoadingConfig loadingConfig = new LoadingConfig();
        loadingConfig.setLoadingLayoutId(R.layout.dialog_loading_custom_layout);
        progressDialogHandler = new ProgressDialogHandler(this, loadingConfig, null, false);

    }


    @Override
    public void onAudioStopped() {
        // Each callback checks isPad again so it drives the same view that onCreate made visible.
        if (UiUtils.isPad(this)) {
            AudioPlayPadView padView = (AudioPlayPadView)this._$_findCachedViewById(R.id.padView);
            padView.stopBottomPad();
        } else {
            AudioPlayPhoneView phoneView = (AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView);
            phoneView.stopPlay();
        }

    }


    @Override
    public void onPrepared(SongRecord audioPlayInfo, MediaPlayer mp) {
        // The MediaPlayer from the manager is bound to the visible view, then any progress dialog
        // is dismissed with the silent message code.
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).bindPlayer(mp);
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).bindPlayer(mp);
        }
        this.dismissProgressDialogSilently();
    }


    /**
     * onStart and onStop only forward to the visible view; neither touches currentAudioPlayInfo.
     */
    @Override
    public void onStart(SongRecord audioPlayInfo) {
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).pauseBottomPad();
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).pausePlay();
        }
    }


    @Override
    public void onFinish(SongRecord audioPlayInfo) {
        // Keeping the finished record lets isPlayable and recordPlayProgress see it.
        this.currentAudioPlayInfo = audioPlayInfo;
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).showAnswerTab();
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).playBottomPad();
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).showAnswerTab();
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).playAudio();
        }

    }


    @Override
    public void onResume2(SongRecord audioPlayInfo) {
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).stopBottomPad();
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).stopPlay();
        }

        this.dismissProgressDialogSilently();

    }


    @Override
    public void onStop(SongRecord audioPlayInfo) {
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).resetBottomPad();
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).resetAudioPlay();
        }
    }


    @Override
    public void onPause(SongRecord audioPlayInfo) {
        // A record without song info cannot be shown, so the user gets a toast and the screen
        // closes.
        if (audioPlayInfo.getSongInfo() == null) {
            String message = "获取音频信息异常！";

            UiUtils.showToast(this, message);
            this.finish();
        } else {
            this.currentAudioPlayInfo = audioPlayInfo;
            this.songInfo = audioPlayInfo.getSongInfo();
            // The album request uses the song's album_id and the session user id.
            // AudioPlayInfoSubscriber receives the record's exp_record.
            String albumId = songInfo.getString("album_id");
            String expRecord = audioPlayInfo.getExp_record();
            // The request is chained with IoScheduler, MainScheduler and the subscriber in that
            // order, the same shape used by loadAudioPlayInfo and submitQuiz.
            ServiceFactory.INSTANCE.getSecureService(ApiService.class).getAlbum(albumId, LormevioDataManager.Companion.getGetInstance().getUserId()).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new AudioPlayInfoSubscriber(this, expRecord, this, true, true));
            if (UiUtils.isPad(this)) {
                ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).showAudioTab();
            } else {
                ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).showAudioTab();
            }
        }
    }


    @Override
    public void onProgress(SongRecord audioPlayInfo, int duration, int playtime) {
        // The view's updateProgress takes playtime first and duration second, the reverse of this
        // callback's parameter order.
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).updateProgress(playtime, duration);
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).updateProgress(playtime, duration);
        }
    }


    @Override
    public void onDestroy() {
        // The dialog is dismissed with the non-silent code and the listener removed before the
        // superclass teardown runs.
        dismissProgressDialog();
        AudioPlayManager.Companion.getGetInstance().removeCallback(this);
        super.onDestroy();
    }

    /**
     * Each of the three helpers posts a message code to progressDialogHandler; obtainMessage plus
     * sendToTarget delivers it to that handler's handleMessage on its own looper rather than
     * running in the caller.
     */
    public final void dismissProgressDialog() {
        Handler handler = this.progressDialogHandler;

        handler.obtainMessage(ProgressDialogHandler.Companion.getDISMISS_PROGRESS_DIALOG()).sendToTarget();
    }

    /**
     * Differs from dismissProgressDialog only by the DISMISS_PROGRESS_DIALOG_1 code; the playback
     * callbacks use this one.
     */
    public final void dismissProgressDialogSilently() {
        Handler handler = this.progressDialogHandler;

        handler.obtainMessage(ProgressDialogHandler.Companion.getDISMISS_PROGRESS_DIALOG_1()).sendToTarget();
    }

    public final void showProgressDialog() {
        Handler handler = this.progressDialogHandler;

        handler.obtainMessage(ProgressDialogHandler.Companion.getSHOW_PROGRESS_DIALOG()).sendToTarget();
    }

    /**
     * Pushes songInfo plus the given audioInfo and from into the visible view; because songInfo is
     * filled only by onPause(SongRecord), calling this earlier throws NullPointerException.
     */
    public final void bindPlayerView(JSONObject audioInfo, String from) {
        if (UiUtils.isPad(this)) {
            AudioPlayPadView view = (AudioPlayPadView) _$_findCachedViewById(R.id.padView);
            if(songInfo != null) {
                view.bindSongInfo(songInfo, audioInfo, from);
            }else {
                throw new NullPointerException();
            }
        } else {
            AudioPlayPhoneView view = (AudioPlayPhoneView) _$_findCachedViewById(R.id.phoneView);
            if(songInfo != null) {
                view.bindSongInfo(songInfo, audioInfo, from);
            }else {
                throw new NullPointerException();
            }
        }

    }

    // Static entry point to bindPlayerView for callers holding the activity.
    public static final void forwardSongInfo(AudioPlayActivity activity, JSONObject audioInfo, String from) {
        activity.bindPlayerView(audioInfo, from);
    }

    // Opens the share dialog for the current song.
    public static final void shareSong(AudioPlayActivity activity) {
        // The share dialog needs song_name_abbrev; with no songInfo or no such key the method
        // throws NullPointerException instead of opening the dialog.
        JSONObject songInfo = activity.songInfo;
        String songNameAbbrev;
        if (songInfo != null) {
            songNameAbbrev = songInfo.getString("song_name_abbrev");
        } else {
            songNameAbbrev = null;
        }
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        if (songNameAbbrev == null) {
            throw new NullPointerException();
        }
        dialogHelper.showAnswerSuccess(activity, songNameAbbrev, new AudioPlayDismissCallback(activity));
    }

    /**
     * Uses the songId and from fields set in onCreate, not the current record, and always passes
     * true as the third argument.
     */
    public final void startPlayRecord() {
        AudioPlayManager manager = AudioPlayManager.Companion.getGetInstance();
        String songId = this.songId;

        String from = this.from;

        manager.startPlayRecord(songId, from, true);
    }

    /**
     * The dialog is shown before the null check, so with no current record nothing is requested
     * and the dialog stays up until another dismiss arrives.
     */
    public final void playNext() {
        this.showProgressDialog();
        SongRecord info = this.currentAudioPlayInfo;
        if (this.currentAudioPlayInfo != null) {
            // The manager is given the current record's playlist index to pick the neighbouring
            // track.
            AudioPlayManager.Companion.getGetInstance().playPrevious(info.getIndexInPlayList());
        }

    }

    /**
     * Same shape as playNext: dialog first, then a manager call with the current record's playlist
     * index, skipped when there is no record.
     */
    public final void playPrevious() {
        this.showProgressDialog();
        SongRecord info = this.currentAudioPlayInfo;
        if (this.currentAudioPlayInfo != null) {
            AudioPlayManager.Companion.getGetInstance().playNext(info.getIndexInPlayList());
        }

    }

    /**
     * Sends favoriteSong for songId; the result goes to an AudioAnswerSubscriber built with this
     * activity and the application context.
     */
    public final void loadAudioPlayInfo(String songId) {
        AudioAnswerSubscriber observer = new AudioAnswerSubscriber(this, AppContext.Companion.getApplicationContext());
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).favoriteSong(songId).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(observer);
    }

    /**
     * songId goes both into the upload request and into the AnswerSubmitSubscriber, together with
     * quizId and answerId for the request.
     */
    public final void submitQuiz(String songId, String quizId, int answerId) {
        AnswerSubmitSubscriber observer = new AnswerSubmitSubscriber(this, songId, AppContext.Companion.getApplicationContext());
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).uploadQuizRecord(songId, quizId, answerId).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(observer);
    }

    /**
     * state is handed unchanged to switchPage of the visible view.
     */
    public final void setPlayProgress(int state) {
        if (UiUtils.isPad(this)) {
            ((AudioPlayPadView)this._$_findCachedViewById(R.id.padView)).switchPage(state);
        } else {
            ((AudioPlayPhoneView)this._$_findCachedViewById(R.id.phoneView)).switchPage(state);
        }
    }

    /**
     * Saves state under the current record's song id; without a record nothing is saved.
     */
    public final void recordPlayProgress(int state) {
        SongRecord info = this.currentAudioPlayInfo;
        if (info != null) {
            AudioPlayManager.Companion.getGetInstance().saveSongState(info.getSongId(), state);
        }
    }

    /**
     * Plain accessors over currentAudioPlayInfo; setting it changes what playNext, playPrevious,
     * recordPlayProgress and isPlayable act on.
     */
    public final SongRecord getMCurrentAudioPlayInfo() {
        return currentAudioPlayInfo;
    }

    public final void setMCurrentAudioPlayInfo(SongRecord currentAudioPlayInfo) {
        this.currentAudioPlayInfo = currentAudioPlayInfo;
    }

    /**
     * Any break out of the labelled block returns true, while falling through returns false.
     * Example: a record with play type FINISH returns true at the first check, one in QUIZ mode at
     * the second, one in another mode only if the manager reports its song answered, and a null
     * record returns false.
     */
    public final boolean isPlayable() {
        SongRecord info;
        playable: {
            info = this.currentAudioPlayInfo;
            if (this.currentAudioPlayInfo != null) {

                info = this.currentAudioPlayInfo;
                if (info.getPlayType() == PlayMode.Companion.getFINISH()) {
                    break playable;
                }

                info = this.currentAudioPlayInfo;
                if (info.getPlayType() == PlayMode.Companion.getQUIZ()) {
                    break playable;
                }

                info = this.currentAudioPlayInfo;
                if (AudioPlayManager.Companion.getGetInstance().isSongAnswered(info.getSongId())) {
                    break playable;
                }
            }

            return false;
        }

        return true;
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // Same cache as in CourseActivitiesActivity: a missing view is stored as null and looked
        // up again on the next call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
