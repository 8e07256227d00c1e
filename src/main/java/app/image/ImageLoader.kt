/*
 * These functions hand their arguments unchanged to ImageLoaderKt. The file name makes Java see
 * them as ImageLoaderExtensions. On the JVM an extension compiles to a static method taking the
 * ImageView first, so every plain twin needs its own @JvmName. Without it, the twin would clash
 * with the extension's signature.
 */
@file:JvmName("ImageLoaderExtensions")

package app.image

import android.content.Context
import android.widget.ImageView

/**
 * The Kotlin call forms of ImageLoaderKt's loaders: on the view (iv.loadX(activity, ...)) or plainly
 * (loadX(iv, activity, ...), the Fn twins). Java calls ImageLoaderKt.loadX(iv, activity, ...).
 */
fun ImageView.loadImage(activity: Context, imageUrl: String?) = ImageLoaderKt.loadImage(this, activity, imageUrl)

/**
 * This is a circular crop with no placeholder argument.
 */
fun ImageView.loadCircleImage(activity: Context, imageUrl: String?) = ImageLoaderKt.loadCircleImage(this, activity, imageUrl)

/**
 * holderRes is the resource shown in place of the image.
 */
fun ImageView.loadWithDefault(activity: Context, imageUrl: String?, holderRes: Int) =
    ImageLoaderKt.loadWithDefault(this, activity, imageUrl, holderRes)

/**
 * The plain form calls the extension, so both forms always behave the same.
 */
@JvmName("loadWithDefaultFn")
fun loadWithDefault(view: ImageView, activity: Context, imageUrl: String?, holderRes: Int) = view.loadWithDefault(activity, imageUrl, holderRes)

fun ImageView.loadWithPlaceholderCircle(activity: Context, imageUrl: String?, holderRes: Int) =
    ImageLoaderKt.loadWithPlaceholderCircle(this, activity, imageUrl, holderRes)

@JvmName("loadWithPlaceholderCircleFn")
fun loadWithPlaceholderCircle(view: ImageView, activity: Context, imageUrl: String?, holderRes: Int) =
    view.loadWithPlaceholderCircle(activity, imageUrl, holderRes)

fun ImageView.loadRoundedCorners(activity: Context, imageUrl: String?, radius: Float) =
    ImageLoaderKt.loadRoundedCorners(this, activity, imageUrl, radius)

/**
 * This overload with holderRes goes to the album loader, so it matches loadRoundedCornersForAlbum.
 */
fun ImageView.loadRoundedCorners(activity: Context, imageUrl: String?, radius: Float, holderRes: Int) =
    ImageLoaderKt.loadRoundedCornersForAlbum(this, activity, imageUrl, radius, holderRes)

/**
 * This takes a drawable resource id instead of a URL.
 */
fun ImageView.loadRoundedCornersFromResource(activity: Context, resId: Int, radius: Float) =
    ImageLoaderKt.loadRoundedCornersFromResource(this, activity, resId, radius)

/**
 * This needs its JvmName for the same signature clash as the other plain forms.
 */
@JvmName("loadRoundedCornersFromResourceFn")
fun loadRoundedCornersFromResource(view: ImageView, activity: Context, resId: Int, radius: Float) =
    view.loadRoundedCornersFromResource(activity, resId, radius)

fun ImageView.loadRoundedCornersForAlbum(activity: Context, imageUrl: String?, radius: Float, holderRes: Int) =
    ImageLoaderKt.loadRoundedCornersForAlbum(this, activity, imageUrl, radius, holderRes)

/**
 * This is the plain twin of loadRoundedCornersForAlbum.
 */
@JvmName("loadRoundedCornersForAlbumFn")
fun loadRoundedCornersForAlbum(view: ImageView, activity: Context, imageUrl: String?, radius: Float, holderRes: Int) =
    view.loadRoundedCornersForAlbum(activity, imageUrl, radius, holderRes)

/** Rounds the corners except those flagged true, which stay square (the cells of a 2x2 cover grid). */
fun ImageView.loadRoundedCornersExceptCorners(
    activity: Context, imageUrl: String?, radius: Float,
    isTopLeft: Boolean, isTopRight: Boolean, isBottomLeft: Boolean, isBottomRight: Boolean, holderRes: Int
) = ImageLoaderKt.loadRoundedCornersExceptCorners(this, activity, imageUrl, radius, isTopLeft, isTopRight, isBottomLeft, isBottomRight, holderRes)

/**
 * The corner flags keep the same order here: top-left, top-right, bottom-left, bottom-right.
 */
@JvmName("loadRoundedCornersExceptCornersFn")
fun loadRoundedCornersExceptCorners(
    view: ImageView, activity: Context, imageUrl: String?, radius: Float,
    isTopLeft: Boolean, isTopRight: Boolean, isBottomLeft: Boolean, isBottomRight: Boolean, holderRes: Int
) = view.loadRoundedCornersExceptCorners(activity, imageUrl, radius, isTopLeft, isTopRight, isBottomLeft, isBottomRight, holderRes)
