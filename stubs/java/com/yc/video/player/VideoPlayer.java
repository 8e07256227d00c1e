// Stands for the yc video player's VideoPlayer (com.yc.video, not served on Maven Central): plays
// one URL through android.media.MediaPlayer on a SurfaceView, with a controller laid over it that
// hears of each play state (-1 error, 1 preparing, 3 playing, 5 completed).
package com.yc.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import com.yc.video.controller.BaseVideoController;

/**
 * Plays the set URL through one MediaPlayer, made on the first start and kept until n() releases
 * it, and passes play states to the controller; the surface is handed to the player whenever both
 * exist.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private BaseVideoController mController;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    private String mUrl;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        b.n.b.g.a_2.init(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private void setPlayState(int state) {
        if (mController != null) {
            mController.setPlayState(state);
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            setPlayState(3);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            mp.start();
            setPlayState(3);
        });
        player.setOnCompletionListener(mp -> setPlayState(5));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(-1);
            return true;
        });
        try {
            player.setDataSource(mUrl);
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            setPlayState(1);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setPlayState(-1);
        }
    }

    public void replay(boolean resetPosition) {
        if (mMediaPlayer == null) {
            start();
            return;
        }
        if (resetPosition) {
            mMediaPlayer.seekTo(0);
        }
        mMediaPlayer.start();
        setPlayState(3);
    }

    /** The stand-in always plays in its own view, never full screen. */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Only tells the controller of the normal state 1001; there is no full-screen layout to leave.
     */
    public void stopFullScreen() {
        if (mController != null) {
            mController.setPlayerState(1001);
        }
    }

    /** release */
    public void n() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            setPlayState(0);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
