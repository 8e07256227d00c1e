/*
 * Global layout callback that KeyboardHeightWatcher registers to detect the soft keyboard. Each
 * pass measures how far the visible frame's bottom sits above the screen height. When that gap
 * changes, it reports a non-zero gap as shown with the new height, so a resize from 800 to 850
 * reports shown again, and a zero gap as hidden with the old height.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * 键盘布局改变监听
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardHeightWatcher watcher;

    public KeyboardLayoutListener(KeyboardHeightWatcher softKeyBoardListener) {
        this.watcher = softKeyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        watcher.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, screenHeight 2000 and frame bottom 1200 give 800, reported as shown; a
        // bottom back at 2000 gives 0 and hidden(800).
        int heightDifference = watcher.screenHeight - rect.bottom;
        if (heightDifference != watcher.previousHeight) {
            if (heightDifference == 0) {
                if (watcher.listener != null) {
                    watcher.listener.onKeyboardHidden(watcher.previousHeight);
                }
            } else {
                if (watcher.listener != null) {
                    watcher.listener.onKeyboardShown(heightDifference);
                }
            }
        }
        watcher.previousHeight = heightDifference;
    }
}
