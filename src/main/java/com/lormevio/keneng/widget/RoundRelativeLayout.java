/*
 * A RelativeLayout that lets a RoundMaskHelper work on the canvas around its normal drawing and
 * gives the helper its size after each layout.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.media.RoundMaskHelper;

public class RoundRelativeLayout extends RelativeLayout {

    public RoundMaskHelper roundHelper;


    public RoundRelativeLayout(Context context) {
        super(context);
        if (roundHelper == null) {
            roundHelper = new RoundMaskHelper(this, getContext());
        }
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundHelper == null) {
            roundHelper = new RoundMaskHelper(this, getContext());
        }
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (roundHelper == null) {
            roundHelper = new RoundMaskHelper(this, getContext());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper runs first, so its canvas setup is in force while super.draw paints the view
        // and its children. The restore call then pops the latest saved canvas state.
        roundHelper.draw(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width and height are read after super.onLayout, so the helper gets the final size,
        // including after each resize.
        int width = getWidth();
        int height = getHeight();
        roundHelper.setSize(width,height);
    }

}
