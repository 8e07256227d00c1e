/*
 * Touch listener on an ImageViewPager that pauses auto-play and the loop while a finger is down or
 * moving, and resumes auto-play on lift or any other action. A lift without a drag counts as an
 * item click. downX, downY and moved carry state from press to release. Returning false leaves the
 * events for the pager's own swipe handling.
 */
package app.ui.media;

import android.view.MotionEvent;
import android.view.View;

import com.lormevio.keneng.widget.ImageViewPager;

public class PagerTouchListener implements View.OnTouchListener {
    public float downX = 0.0F;
    public float downY = 0.0F;
    /**
     * Once true, it stays true until the next press, so moving back near the start point still
     * does not count as a click.
     */
    public boolean moved = false;
    public final ImageViewPager pager;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.moved = false;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    ImageViewPager.setAutoPlay(this.pager, false);
                    ImageViewPager.setLoopRunning(this.pager, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.moved) {
                        // Counts as a drag once the finger leaves a 40px box around the down point.
                        this.moved = Math.abs(this.downX - event.getX()) > 40.0F
                                || Math.abs(this.downY - event.getY()) > 40.0F;
                    }

                    ImageViewPager.setAutoPlay(this.pager, false);
                    ImageViewPager.setLoopRunning(this.pager, false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!this.moved) {
                        ImageViewPager.onItemClick(this.pager);
                    }
                // Lift falls through to here, so auto-play resumes after a click as well. Cancel
                // and other actions also land here.
                default:
                    ImageViewPager.setAutoPlay(this.pager, true);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public PagerTouchListener(ImageViewPager pager) {

        this.pager = pager;

    }
}
