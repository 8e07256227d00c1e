package com.lormevio.keneng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Tag chips of a purchased album's search row, in the purchase lists' orange.
 */
public class AlbumTabs1View extends AlbumTabsView {
    public AlbumTabs1View(Context context) {
        super(context);
    }

    public AlbumTabs1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int textColor() {
        return Color.parseColor("#F5753B");
    }

    @Override
    protected int chipColor() {
        return Color.parseColor("#1AF5753B");
    }
}
