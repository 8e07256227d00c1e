// Stands for the yc video player's ControlWrapper under its obfuscated name (b.n.b.a.a_2): what a
// control view may ask of the player and its controller.
package b.n.b.a;

import com.yc.video.controller.BaseVideoController;
import com.yc.video.player.VideoPlayer;

public class a_2 {
    private final VideoPlayer mPlayer;
    private final BaseVideoController mController;

    public a_2(VideoPlayer player, BaseVideoController controller) {
        mPlayer = player;
        mController = controller;
    }

    /** replay */
    public void a(boolean resetPosition) {
        mPlayer.replay(resetPosition);
    }

    /** isFullScreen */
    public boolean g() {
        return mPlayer.isFullScreen();
    }

    /** stopFullScreen */
    public void d() {
        mPlayer.stopFullScreen();
    }

    /** hasCutout */
    public boolean e() {
        return mController.getCutoutHeight() > 0;
    }

    public int getCutoutHeight() {
        return mController.getCutoutHeight();
    }
}
