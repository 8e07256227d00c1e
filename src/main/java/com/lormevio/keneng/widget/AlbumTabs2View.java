package com.lormevio.keneng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Tag chips of the album and package detail headers: white on the header's picture.
 */
public class AlbumTabs2View extends AlbumTabsView {
    public AlbumTabs2View(Context context) {
        super(context);
    }

    public AlbumTabs2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int chipColor() {
        return Color.parseColor("#66000000");
    }
}
