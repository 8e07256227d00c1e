/*
 * Shows a horizontal, vertically centred row of rounded text chips. setTags clears the row and
 * adds one chip per text. The text and background colours come from textColor and chipColor, which
 * subclasses override to restyle every chip.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of small tag chips (an album's or a collection's labels); setTags replaces them.
 */
public class AlbumTabsView extends LinearLayout {
    public AlbumTabsView(Context context) {
        this(context, null);
    }

    public AlbumTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // Sizes are given in dp, multiplied by the density and truncated to whole pixels. At
        // density 3 the padding is 18 px across and 3 px down, the corners 24 px and the gap 18
        // px; at 2.625 the 6 dp become 15 px.
        float density = getResources().getDisplayMetrics().density;
        // tags must not be null, since a for-each over null throws; an empty list leaves the row
        // empty.
        for (String tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag);
            chip.setSingleLine(true);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            chip.setTextColor(textColor());
            chip.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(8 * density);
            bg.setColor(chipColor());
            chip.setBackground(bg);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) (6 * density);
            addView(chip, params);
        }
    }

    protected int textColor() {
        return Color.parseColor("#6F76C6");
    }

    protected int chipColor() {
        return Color.parseColor("#1A6F76C6");
    }
}
