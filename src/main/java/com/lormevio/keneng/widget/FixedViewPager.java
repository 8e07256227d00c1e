/*
 * A ViewPager that sets its height to the tallest child's natural height instead of following the
 * parent's height spec. onMeasure first measures every child with an unspecified height and takes
 * the maximum as an exact height. It then measures children whose layout params have a set,
 * subtracting their sizes from the remaining space, and measures the other visible children at
 * that remaining height and a share of the remaining width. Inherited state is written along the
 * way, including w, which carries the height spec used for those later children.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度自适应最高子View的ViewPager
 */
public final class FixedViewPager extends ViewPager {
    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int originalHeightMeasureSpec) {
        // 取子View的最大高度
        int maxChildHeight = 0;
        for (int childIdx = 0; childIdx < getChildCount(); ++childIdx) {
            View getChild = getChildAt(childIdx);
            // makeMeasureSpec(0, 0) is UNSPECIFIED mode, so each child reports its natural height;
            // children measuring 120px and 200px give maxChildHeight 200.
            getChild.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
            int childHeight = getChild.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }

        // The parent's height spec is ignored here; with no children the height becomes 0.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // the width follows widthMeasureSpec.
        setMeasuredDimension(ViewGroup.getDefaultSize(0, widthMeasureSpec), ViewGroup.getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        E = Math.min(measuredWidth / 10, D);
        // Both limits start as the content area inside the padding and shrink as top, bottom, left
        // or right children take space.
        int limitWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int limitHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();

        // 测量装饰子View
        for (int childIdx = 0; childIdx < childCount; ++childIdx) {
            View getChild = getChildAt(childIdx);
            if (getChild.getVisibility() == GONE) {
                continue;
            }
            LayoutParams getChildLayoutParams = (LayoutParams) getChild.getLayoutParams();
            if (getChildLayoutParams != null && getChildLayoutParams.a) {
                int majorMeasureMode = View.MeasureSpec.AT_MOST;
                int minorMeasureMode = View.MeasureSpec.AT_MOST;
                int hGravity = getChildLayoutParams.b & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vGravity = getChildLayoutParams.b & Gravity.VERTICAL_GRAVITY_MASK;
                // Top or bottom gravity is checked first, so a child that is also left or right
                // aligned is treated as top or bottom.
                boolean hPositioned = vGravity == Gravity.TOP || vGravity == Gravity.BOTTOM;
                boolean vPositioned = hGravity == Gravity.LEFT || hGravity == Gravity.RIGHT;
                if (hPositioned) {
                    majorMeasureMode = View.MeasureSpec.EXACTLY;
                } else if (vPositioned) {
                    minorMeasureMode = View.MeasureSpec.EXACTLY;
                }

                int childMachWidth = limitWidth;
                int childMatchHeight = limitHeight;
                // A fixed pixel width replaces the limit, MATCH_PARENT keeps it, and both force
                // EXACTLY; WRAP_CONTENT keeps whatever mode the gravity chose.
                if (getChildLayoutParams.width != LayoutParams.WRAP_CONTENT) {
                    if (getChildLayoutParams.width != LayoutParams.MATCH_PARENT) {
                        childMachWidth = getChildLayoutParams.width;
                    }
                    majorMeasureMode = View.MeasureSpec.EXACTLY;
                }

                if (getChildLayoutParams.height != LayoutParams.WRAP_CONTENT) {
                    if (getChildLayoutParams.height != LayoutParams.MATCH_PARENT) {
                        childMatchHeight = getChildLayoutParams.height;
                    }
                    minorMeasureMode = View.MeasureSpec.EXACTLY;
                }

                getChild.measure(View.MeasureSpec.makeMeasureSpec(childMachWidth, majorMeasureMode),
                        View.MeasureSpec.makeMeasureSpec(childMatchHeight, minorMeasureMode));

                // For example, limitHeight 200 less a 40px top child leaves 160 for later children
                // and for w.
                if (hPositioned) {
                    limitHeight -= getChild.getMeasuredHeight();
                } else if (vPositioned) {
                    limitWidth -= getChild.getMeasuredWidth();
                }
            }
        }

        View.MeasureSpec.makeMeasureSpec(limitWidth, View.MeasureSpec.EXACTLY);
        w = View.MeasureSpec.makeMeasureSpec(limitHeight, View.MeasureSpec.EXACTLY);
        x = true;
        f();
        x = false;
        // The count is read again after f() so the loop covers the children present at that point.
        childCount = getChildCount();

        // 测量非装饰子View
        for (int childIdx = 0; childIdx < childCount; ++childIdx) {
            View getChild = getChildAt(childIdx);
            if (getChild.getVisibility() == GONE) {
                continue;
            }
            LayoutParams getChildLayoutParams = (LayoutParams) getChild.getLayoutParams();
            if (getChildLayoutParams == null || !getChildLayoutParams.a) {
                // Width is the remaining width times c; for instance, limitWidth 1000 and c 0.8
                // give an exact 800px, while the height always comes from w.
                getChild.measure(View.MeasureSpec.makeMeasureSpec((int) ((float) limitWidth * getChildLayoutParams.c), View.MeasureSpec.EXACTLY), w);
            }
        }
    }
}
