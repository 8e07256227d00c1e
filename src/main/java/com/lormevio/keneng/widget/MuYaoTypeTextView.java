/*
 * A text view that replaces its typeface with the MUYAO.ttf font from the app assets. Every
 * constructor applies the font, so it takes effect whether the view is built in code or inflated
 * from XML.
 */
package com.lormevio.keneng.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MuYaoTypeTextView extends AppCompatTextView {
        public MuYaoTypeTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            applyTypeface(context);
        }

        public MuYaoTypeTextView(Context context, AttributeSet attrs) {
            super(context, attrs, android.R.attr.textViewStyle);
            applyTypeface(context);
        }

        public MuYaoTypeTextView(Context context) {
            super(context, null, android.R.attr.textViewStyle);
            applyTypeface(context);
        }

        public final void applyTypeface(Context context) {
            Typeface typeFace;
            AssetManager assets = context.getAssets();
            // Each instance reads a new Typeface from assets; if the asset is missing,
            // createFromAsset throws.
            typeFace = Typeface.createFromAsset(assets, "MUYAO.ttf");
            setTypeface(typeFace);
        }
    }
