/*
 * Static helpers that start a Glide load into an ImageView. Each one uses the given context for
 * Glide.with, a cross-fade transition and DiskCacheStrategy.DATA. The variants differ in the
 * transformation they apply (circle crop, rounded corners, or the per-corner
 * ExceptCornersTransform), in whether they set placeholder and error drawables, and in the source,
 * which is a String in every helper except the one taking a resource id. Radii arrive in dp and
 * are converted to whole pixels through UiUtils.dpToPx. Each helper passes a null ImageView or
 * context to Intrinsics.a, with a parameter name, before loading.
 */
package app.image;

import common.util.UiUtils;
import android.content.Context;
import android.widget.ImageView;


import app.core.AppContext;
import app.transform.ExceptCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import d.b.b.Intrinsics;

public final class ImageLoaderKt {

    /**
     * This is the plain load: no transformation and no placeholder or error drawable.
     */
    public static final void loadImage(ImageView load, Context context, String src) {
        if (load == null) {
            Intrinsics.a("$this$load");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // DATA stores the fetched source data on disk rather than the transformed result, so in
        // the helpers below the circle or corner transformation is recomputed when a cached image
        // is decoded again.
        Glide.with(context).load(src).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.DATA).into(load);
    }

    /**
     * This is the same as loadImage except the bitmap is cropped to a circle.
     */
    public static final void loadCircleImage(ImageView sthis, Context context, String src) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithCircle");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        Glide.with(context).load(src).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * A placeholder is shown while loading, but no error drawable is set, unlike loadWithDefault.
     */
    public static final void loadRoundedCornersForAlbum(ImageView sthis, Context context, String src, float radius, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCornersForAlbum");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // The radius goes through UiUtils.dpToPx with the application context rather than the given one, then
        // is cast to int. A result of 7.9 becomes 7.
        Glide.with(context).load(src).placeholder(placeholderResId).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) UiUtils.dpToPx(AppContext.companion.getApplicationContext(), radius)))).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * Because the error drawable is the same as the placeholder, a failed load leaves the
     * placeholder on screen.
     */
    public static final void loadWithDefault(ImageView sthis, Context context, String src, int placeholderResId) {
        if (sthis == null) Intrinsics.a("$this$loadWithDefault");
        if (context == null) Intrinsics.a("context");
        // The same placeholder id is passed to both placeholder and error.
        Glide.with(context).load(src).transition(DrawableTransitionOptions.withCrossFade()).placeholder(placeholderResId).error(placeholderResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * This loads a drawable resource id instead of a URL string, with the same dp-to-pixel corner
     * conversion as loadRoundedCorners.
     */
    public static final void loadRoundedCornersFromResource(ImageView sthis, Context context, int resourceId, float radius) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCorners");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // The id is boxed so the Integer overload is chosen.
        Glide.with(context).load(Integer.valueOf(resourceId)).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)UiUtils.dpToPx(AppContext.companion.getApplicationContext(), radius)))).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * This is the string-source version of loadRoundedCornersFromResource, with no placeholder or
     * error drawable.
     */
    public static final void loadRoundedCorners(ImageView sthis, Context context, String src, float radius) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCorners");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        Glide.with(context).load(src).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)UiUtils.dpToPx(AppContext.companion.getApplicationContext(), radius)))).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * This combines loadWithDefault's placeholder and error drawable with a circle crop. The order
     * of the error and placeholder calls does not matter, because each sets its own option.
     */
    public static final void loadWithPlaceholderCircle(ImageView sthis, Context context, String src, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithCircle");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        Glide.with(context).load(src).error(placeholderResId).placeholder(placeholderResId).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }

    /**
     * The four corner flags are passed on to ExceptCornersTransform in left-top, right-top,
     * left-bottom, right-bottom order, together with the radius converted to pixels.
     */
    public static final void loadRoundedCornersExceptCorners(ImageView sthis, Context context, String src, float radius, boolean cornerLeftTop, boolean cornerRightTop, boolean cornerLeftBottom, boolean cornerRightBottom, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCornersWithExceptCorner");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // Of these helpers, only this one sets skipMemoryCache(true), so each call decodes again
        // from the disk cache or network instead of reusing an in-memory result.
        Glide.with(context).load(src).placeholder(placeholderResId).skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new ExceptCornersTransform((int) UiUtils.dpToPx(AppContext.companion.getApplicationContext(), radius), cornerLeftTop, cornerRightTop, cornerLeftBottom, cornerRightBottom))).diskCacheStrategy(DiskCacheStrategy.DATA).into(sthis);
    }
}
