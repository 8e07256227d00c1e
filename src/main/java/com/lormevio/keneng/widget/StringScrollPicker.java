package com.lormevio.keneng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ScrollPickerView of texts: the middle row large and dark, the others smaller and grey. A text
 * wider than the max line width is drawn smaller until it fits.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxLineWidth = -1;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxLineWidth(int maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, String item, int relative, float top, float itemHeight) {
        boolean middle = relative == 0;
        paint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        paint.setTextSize(itemHeight * (middle ? 0.5f : 0.4f));
        float width = paint.measureText(item);
        if (maxLineWidth > 0 && width > maxLineWidth) {
            paint.setTextSize(paint.getTextSize() * maxLineWidth / width);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(item, getWidth() / 2f, baseline, paint);
    }
}
