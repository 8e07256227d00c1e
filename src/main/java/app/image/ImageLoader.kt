package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.transform.ExceptCornersTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import common.util.UiUtils

/**
 * Each helper builds one request chain from the source and applies it to the view. Kotlin calls
 * them on the view (iv.loadX(activity, ...)) or plainly (loadX(iv, activity, ...), the Fn twins);
 * Java calls ImageLoaderKt.loadX(iv, activity, ...). The radius is in dp; holderRes 0 is none.
 */
private fun ImageView.start(
    activity: Context, source: Any?, holderRes: Int, transform: Transformation<Bitmap>?,
    skipMemoryCache: Boolean = false
) {
    var request: RequestBuilder<Drawable> = Glide.with(activity).load(source).transition(DrawableTransitionOptions.withCrossFade())
    if (transform != null) request = request.apply(RequestOptions.bitmapTransform(transform))
    request.diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(holderRes).error(holderRes)
        .skipMemoryCache(skipMemoryCache).into(this)
}

private fun corners(activity: Context, radius: Float) = RoundedCorners(UiUtils.dpToPx(activity, radius).toInt())

fun ImageView.loadImage(activity: Context, imageUrl: String?) = start(activity, imageUrl, 0, null)

fun ImageView.loadCircleImage(activity: Context, imageUrl: String?) = start(activity, imageUrl, 0, CircleCrop())

fun ImageView.loadWithDefault(activity: Context, imageUrl: String?, holderRes: Int) = start(activity, imageUrl, holderRes, null)

@JvmName("loadWithDefaultFn")
fun loadWithDefault(view: ImageView, activity: Context, imageUrl: String?, holderRes: Int) = view.loadWithDefault(activity, imageUrl, holderRes)

fun ImageView.loadWithPlaceholderCircle(activity: Context, imageUrl: String?, holderRes: Int) =
    start(activity, imageUrl, holderRes, CircleCrop())

@JvmName("loadWithPlaceholderCircleFn")
fun loadWithPlaceholderCircle(view: ImageView, activity: Context, imageUrl: String?, holderRes: Int) =
    view.loadWithPlaceholderCircle(activity, imageUrl, holderRes)

@JvmOverloads
fun ImageView.loadRoundedCorners(activity: Context, imageUrl: String?, radius: Float, holderRes: Int = 0) =
    start(activity, imageUrl, holderRes, corners(activity, radius))

fun ImageView.loadRoundedCornersFromResource(activity: Context, resId: Int, radius: Float) =
    start(activity, resId, 0, corners(activity, radius))

@JvmName("loadRoundedCornersFromResourceFn")
fun loadRoundedCornersFromResource(view: ImageView, activity: Context, resId: Int, radius: Float) =
    view.loadRoundedCornersFromResource(activity, resId, radius)

fun ImageView.loadRoundedCornersForAlbum(activity: Context, imageUrl: String?, radius: Float, holderRes: Int) =
    start(activity, imageUrl, holderRes, corners(activity, radius))

@JvmName("loadRoundedCornersForAlbumFn")
fun loadRoundedCornersForAlbum(view: ImageView, activity: Context, imageUrl: String?, radius: Float, holderRes: Int) =
    view.loadRoundedCornersForAlbum(activity, imageUrl, radius, holderRes)

/** Rounds the corners except those flagged true, which stay square (the cells of a 2x2 cover grid). */
fun ImageView.loadRoundedCornersExceptCorners(
    activity: Context, imageUrl: String?, radius: Float,
    isTopLeft: Boolean, isTopRight: Boolean, isBottomLeft: Boolean, isBottomRight: Boolean, holderRes: Int
) = start(activity, imageUrl, holderRes, ExceptCornersTransform(UiUtils.dpToPx(activity, radius).toInt(),
    isTopLeft, isTopRight, isBottomLeft, isBottomRight), true)

@JvmName("loadRoundedCornersExceptCornersFn")
fun loadRoundedCornersExceptCorners(
    view: ImageView, activity: Context, imageUrl: String?, radius: Float,
    isTopLeft: Boolean, isTopRight: Boolean, isBottomLeft: Boolean, isBottomRight: Boolean, holderRes: Int
) = view.loadRoundedCornersExceptCorners(activity, imageUrl, radius, isTopLeft, isTopRight, isBottomLeft, isBottomRight, holderRes)
