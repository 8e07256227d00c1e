/*
 * Runnable posted by GuidePageChangeListener that, when run, sends the listener's GuideActivity on
 * to the splash screen.
 */
package app.ui;

import com.lormevio.keneng.module.GuideActivity;

public final class GuideFinishRunnable implements Runnable {

    @Override
    public final void run() {
        GuideActivity.proxyNavigateToSplash(listener.activity);
    }

    public GuideFinishRunnable(GuidePageChangeListener listener) {
        super();
        this.listener = listener;
    }

    public final GuidePageChangeListener listener;
}
