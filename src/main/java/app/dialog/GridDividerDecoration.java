/*
 * Draws coloured dividers between the items of a RecyclerView laid out as a grid. getItemOffsets
 * reserves dividerWidth of horizontal space, shared across each row's columns, and dividerHeight
 * below each item. onDraw paints the divider drawable into those gaps: horizontal strips under
 * items and vertical strips to the right of items not in the last column. Both depend on
 * getSpanCount and isLastRow, and includeEdge decides whether last-row items get a bottom gap and
 * strip.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration{
    public int dividerHeight;
    public int dividerWidth;
    public Drawable divider;
    /**
     * When false, last-row items get no bottom offset and no horizontal strip.
     */
    public boolean includeEdge;
    /**
     * gridDividerTag is not stored; color becomes one ColorDrawable reused for every strip.
     */
    public GridDividerDecoration(int dividerHeight, int dividerWidth, int color, boolean includeEdge, GridDividerTag gridDividerTag) {
        this.dividerHeight = dividerHeight;
        this.includeEdge = includeEdge;
        this.dividerWidth = dividerWidth;
        this.divider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getSpanCount gives -1 for any layout manager other than a grid or staggered grid.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Negative layout positions get no offsets at all.
        if (position < 0) {
            return;
        }
        int mod = position % spanCount;
        // left and right split dividerWidth so every column loses the same total width. With
        // dividerWidth 30 and 3 spans, columns 0, 1 and 2 get (0,20), (10,10) and (20,0); each
        // adjacent right plus left pair sums to 30.
        int left = dividerWidth * mod / spanCount;
        int right = dividerWidth - (mod + 1) * dividerWidth / spanCount;
        // Last-row items get a bottom gap only when includeEdge is set; every other row always
        // gets dividerHeight below.
        if (isLastRow(parent, position, spanCount, childCount)) {
            if (includeEdge) {
                outRect.set(left, 0, right, dividerHeight);
            } else {
                outRect.set(left, 0, right, 0);
            }
            return;
        }
        outRect.set(left, 0, right, dividerHeight);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        //画水平方向分隔线
        int childCount = parent.getChildCount();
        // First pass draws a dividerHeight strip under each attached child, as wide as the child
        // plus its side margins; last-row children are skipped unless includeEdge is set.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isLastRow(parent, position, getSpanCount(parent), parent.getAdapter().getItemCount()) && !includeEdge) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - layoutParams.leftMargin;
            int right = child.getRight() + layoutParams.rightMargin;
            // The strip starts below the bottom margin, inside the gap that getItemOffsets
            // reserved.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        //画竖直方向分隔线
        int childCount2 = parent.getChildCount();
        // Second pass draws a vertical strip right of each child that is not in the last column,
        // extended by dividerHeight to cover the crossing with the horizontal strip.
        for (int i = 0; i < childCount2; i++) {
            View child = parent.getChildAt(i);
            // The column comes from the adapter position here, not the layout position used above.
            // (position+1) % spanCount == 0 marks the last column, such as 2, 5 and 8 with 3
            // spans; a child with no adapter position (-1) gives 0 and is skipped as well.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount(parent) == 0) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - layoutParams.topMargin;
            int bottom = child.getBottom() + layoutParams.bottomMargin + dividerHeight;
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerWidth;
            // The last attached child gets a zero-width strip, because right is pulled back to
            // left.
            if (i == childCount2 - 1) {
                right -= dividerWidth;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager or none.
     */
    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否是最后一行
     */
    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        // Grid and vertical staggered layouts defer to isInLastRowIndex. Horizontal staggered
        // layouts treat the end of each span group as last, such as positions 2, 5 and 8 with 3
        // spans. Any other layout manager gives false.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRowIndex(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRowIndex(pos, spanCount, childCount);
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是最后一行
     */
    public final boolean isInLastRowIndex(int pos, int spanCount, int childCount) {
        // With 10 items and 3 spans the remainder is 1, so only position 9 is in the last row;
        // with 9 items the remainder is 0, so positions 6 to 8 are.
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else {
            if (pos >= childCount - remainder) {
                return true;
            }
        }
        return false;
    }
}
