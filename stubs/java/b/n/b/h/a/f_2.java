// Stands for the yc video player's InterControlView under its obfuscated name (b.n.b.h.a.f_2): a
// view added to a video controller that hears of the player's state.
package b.n.b.h.a;

import android.view.View;
import android.view.animation.Animation;

import b.n.b.a.a_2;

public interface f_2 {
    View getView();

    /** attach: the wrapper to control the player through */
    void a(a_2 controlWrapper);

    /** onVisibilityChanged */
    void a(boolean isVisible, Animation anim);

    /** onPlayStateChanged: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed */
    void a(int playState);

    /** onPlayerStateChanged: 1001 normal, 1002 full screen */
    void b(int playerState);

    /** setProgress */
    void a(int duration, int position);

    /** onLockStateChanged */
    void a(boolean isLocked);
}
