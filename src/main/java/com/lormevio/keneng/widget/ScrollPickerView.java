package com.lormevio.keneng.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.media.ScrollAnimatorEndListener;
import app.ui.media.ScrollAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the selected item sits in the middle row with one item above and one below.
 * Dragging moves the items; on release the wheel snaps to the nearest item and tells the listener.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(ScrollPickerView<?> view, int position);
    }

    public static final int VISIBLE_ITEMS = 3;

    private final List<T> data = new ArrayList<>();
    private int selectedPosition;
    // How far the items are pulled from their rest place, in pixels (positive = down)
    private float offset;
    private float lastY;
    private boolean dragging;
    private boolean animating;
    private OnItemSelectedListener listener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws one item; relative is its row from the middle (-1, 0, 1), top its upper edge. */
    protected abstract void drawItem(Canvas canvas, T item, int relative, float top, float itemHeight);

    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) return;
        selectedPosition = position;
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isScrolling() {
        return dragging || animating;
    }

    protected float getItemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getItemHeight();
        for (int relative = -2; relative <= 2; relative++) {
            int i = selectedPosition + relative;
            if (i < 0 || i >= data.size()) continue;
            drawItem(canvas, data.get(i), relative, h * (relative + 1) + offset, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || animating) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                snap();
                break;
        }
        return true;
    }

    // Items that pass half a row change the selection; the ends stop the wheel.
    private void moveBy(float dy) {
        float h = getItemHeight();
        offset += dy;
        while (offset > h / 2 && selectedPosition > 0) {
            selectedPosition--;
            offset -= h;
        }
        while (offset < -h / 2 && selectedPosition < data.size() - 1) {
            selectedPosition++;
            offset += h;
        }
        offset = Math.max(-h / 2, Math.min(h / 2, offset));
        invalidate();
    }

    private void snap() {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt((int) offset, 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ScrollAnimatorUpdateListener(this, selectedPosition));
        animator.addListener(new ScrollAnimatorEndListener(this, true));
        animator.start();
    }

    public static void updateScrollAnimation(ScrollPickerView<?> view, int value, int target, float fraction) {
        view.offset = value;
        view.invalidate();
    }

    public static void setScrollAnimating(ScrollPickerView<?> view, boolean animating) {
        view.animating = animating;
    }

    public static void onScrollAnimationEnd(ScrollPickerView<?> view, boolean reset) {
        if (reset) view.offset = 0;
        view.invalidate();
        if (view.listener != null) view.listener.onItemSelected(view, view.selectedPosition);
    }
}
