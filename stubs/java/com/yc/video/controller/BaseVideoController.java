// Stands for the yc video player's BaseVideoController (com.yc.video, not served on Maven
// Central): a layer over the video that holds control views and passes the player's state to them.
package com.yc.video.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import b.n.b.a.a_2;
import b.n.b.g.b_2;
import b.n.b.h.a.f_2;

import com.yc.video.player.VideoPlayer;

public abstract class BaseVideoController extends FrameLayout {
    private final List<f_2> mComponents = new ArrayList<>();
    private a_2 mControlWrapper;

    public BaseVideoController(Context context) {
        super(context);
    }

    /** addControlComponent */
    public void a(f_2... components) {
        for (f_2 component : components) {
            mComponents.add(component);
            addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mControlWrapper != null) {
                component.a(mControlWrapper);
            }
        }
    }

    public void setMediaPlayer(VideoPlayer player) {
        mControlWrapper = new a_2(player, this);
        for (f_2 component : mComponents) {
            component.a(mControlWrapper);
        }
    }

    public void setPlayState(int playState) {
        for (f_2 component : mComponents) {
            component.a(playState);
        }
    }

    public void setPlayerState(int playerState) {
        for (f_2 component : mComponents) {
            component.b(playerState);
        }
    }

    /** Height of the screen cutout (notch) of the hosting Activity, 0 when it has none. */
    public int getCutoutHeight() {
        Activity activity = b_2.d(getContext());
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
