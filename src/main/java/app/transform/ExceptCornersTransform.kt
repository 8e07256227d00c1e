/*
 * This Glide transformation crops the bitmap to the target size and paints it through a shader as
 * a rounded rectangle. It then repaints a radius-sized square over each flagged corner, which
 * turns that corner sharp again. The key string holds the settings and drives cache keys and
 * equality.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops and rounds the corners by radius px, except the corners flagged true, which stay
 * square.
 */
class ExceptCornersTransform(
    private val radius: Int,
    private val isTopLeft: Boolean, private val isTopRight: Boolean,
    private val isBottomLeft: Boolean, private val isBottomRight: Boolean
) : BitmapTransformation() {
    /**
     * Glide's disk cache looks results up by this text, so two instances with equal settings share
     * cached output.
     */
    private val key = "app.transform.ExceptCornersTransform($radius,$isTopLeft,$isTopRight,$isBottomLeft,$isBottomRight)"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The pooled bitmap has the crop's size. ARGB_8888 keeps the cut-away corners transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The canvas matches the source size, so the shader maps the pixels one to one.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        // For example, 200x100 with radius 20 rounds all four corners with a radius of 20.
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // This fills the square from (0,0) to (20,20) with the image, covering the curve there.
        if (isTopLeft) canvas.drawRect(0f, 0f, r, r, paint)
        if (isTopRight) canvas.drawRect(w - r, 0f, w, r, paint)
        if (isBottomLeft) canvas.drawRect(0f, h - r, r, h, paint)
        // With radius 20 on 200x100, this square spans from (180,80) to (200,100).
        if (isBottomRight) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(key.toByteArray())

    /**
     * equals and hashCode use the same key as the cache, so they agree with it.
     */
    override fun equals(other: Any?) = other is ExceptCornersTransform && other.key == key

    override fun hashCode() = key.hashCode()
}
