/*
 * Clips a view's drawing to a rounded rectangle. setSize gives the bounds. draw opens a layer,
 * paints a white rounded rectangle into it, then opens a second layer whose SRC_IN paint keeps new
 * pixels only where that shape is covered. Both layers take effect only when they are restored.
 */
package app.ui.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class RoundMaskHelper {
    public final Paint clearPaint;
    public final Paint maskPaint;
    public final RectF bounds;
    public float radius;
    public View view;

    public void setSize(int width, int height) {
        this.bounds.set(0.0F, 0.0F, (float) width, (float) height);
    }

    public void setRectAdius(float radius) {
        this.radius = radius;
        View target = this.view;
        if (target != null) {
            target.invalidate();
        }

    }

    public void draw(Canvas canvas) {
        canvas.saveLayer(this.bounds, this.maskPaint, Canvas.ALL_SAVE_FLAG);
        RectF rect = this.bounds;
        float cornerRadius = this.radius;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.maskPaint);
        canvas.saveLayer(this.bounds, this.clearPaint, Canvas.ALL_SAVE_FLAG);
    }

    public RoundMaskHelper(View view, Context context) {
        this.bounds = new RectF();
        // drawRoundRect clamps a radius this large to half the shorter side, so a square view
        // becomes a circle and a wide one a pill.
        this.radius = 10000.0F;
        this.clearPaint = new Paint();
        this.maskPaint = new Paint();
        this.view = view;
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(Color.WHITE);
    }
}
