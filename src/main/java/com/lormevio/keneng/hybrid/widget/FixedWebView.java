package com.lormevio.keneng.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that records whether destroy has been called.
 */
public final class FixedWebView extends WebView {

    /**
     * Set before super.destroy, so checks made during or after teardown see true.
     */
    public boolean isDestroyed = false;

    public final void setWebDebuggingEnabled(boolean enabled) {
        // This is static and affects every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    // Bits of mask select defaults: 2 drops attrs, 4 resets defStyle to 0
    public FixedWebView(Context context, AttributeSet attrs, int defStyle, int mask) {
        // For example, mask 6 calls super(context, null, 0).
        super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
        // Remove JavaScript interfaces that the system registers by default
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void destroy() {
        this.isDestroyed = true;
        super.destroy();
    }
}
