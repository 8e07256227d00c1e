package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 键盘高度监听器
 */
public class KeyboardHeightWatcher {
    public int previousHeight = 0;
    public KeyboardStatusListener listener;
    public Activity activity;
    public int screenHeight;
    /**
     * One listener instance is kept so stopListening removes exactly the one startListening added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    public KeyboardHeightWatcher(Activity activity) {
        // screenHeight is read once here. ADJUST_RESIZE shrinks the visible frame when the
        // keyboard opens, and the height difference depends on that.
        this.activity = activity;
        // 获取屏幕高度
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // 键盘弹出时调整窗口大小
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Start listening for soft keyboard status changes.
     */
    public void startListening() {
        View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Stop listening for soft keyboard status changes.
     */
    public void stopListening() {
        View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Set a listener for soft keyboard status changes.
     *
     * @param listener The listener to be notified when the soft keyboard is shown or hidden.
     */
    public void setOnKeyBoardStatusChangeListener(KeyboardStatusListener listener) {
        // Null is allowed: heights are still tracked but nothing is reported.
        this.listener = listener;
    }

    /**
     * Listener interface for soft keyboard status changes.
     */
    public interface KeyboardStatusListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

}
