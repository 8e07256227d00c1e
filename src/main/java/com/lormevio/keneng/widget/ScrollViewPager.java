/*
 * A ViewPager whose paging can be switched off at runtime; while scrollEnabled is false, both
 * touch hooks return false without calling the ViewPager handlers.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Starts true, so the pager behaves like a plain ViewPager until disabled.
     */
    public boolean scrollEnabled = true;

    /**
     * Stops the pager from paging. Children keep receiving touches either way.
     */
    public final void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The && short-circuits, so when disabled ViewPager never sees the event and neither
        // intercepts nor consumes it.
        return scrollEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return scrollEnabled && super.onTouchEvent(motionEvent);
    }
}
