package app.image;

import android.content.Context;
import android.widget.ImageView;

import a.t.G;

import app.core.AppContext;
import app.transform.ExceptCornersTransform;
import app.transform.RoundedCorners;

import b.b.a.d.b.p;
import b.b.a.d.d.a.k;
import b.b.a.d.d.c.c_2;
import b.b.a.h.e_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each helper checks the target view and context, then builds one request chain from the source
 * and applies it to the view.
 */
public final class ImageLoaderKt {

    public static final void loadImage(ImageView load, Context context, String src) {
        if (load == null) {
            Intrinsics.a("$this$load");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // src is not null-checked here. Only the view and context are.
        G.g(context).a(src).a(c_2.b()).a(p.c).a(load);
    }

    public static final void loadCircleImage(ImageView sthis, Context context, String src) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithCircle");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        G.g(context).a(src).a(c_2.b()).a(e_2.b(new k())).a(p.c).a(sthis);
    }

    public static final void loadRoundedCornersForAlbum(ImageView sthis, Context context, String src, float radius, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCornersForAlbum");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // The radius goes through G.a with the application context rather than the given one, then
        // is cast to int. A result of 7.9 becomes 7.
        G.g(context).a(src).a(placeholderResId).a(c_2.b()).a(e_2.b(new RoundedCorners((int) G.a(AppContext.companion.getApplicationContext(), radius)))).a(p.c).a(sthis);
    }

    public static final void loadWithDefault(ImageView sthis, Context context, String src, int placeholderResId) {
        if (sthis == null) Intrinsics.a("$this$loadWithDefault");
        if (context == null) Intrinsics.a("context");
        // The same placeholder id is passed to both a and b.
        G.g(context).a(src).a(c_2.b()).a(placeholderResId).b(placeholderResId).a(p.c).a(sthis);
    }

    public static final void loadRoundedCornersFromResource(ImageView sthis, Context context, int resourceId, float radius) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCorners");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // The id is boxed so the Integer overload is chosen. A plain int would hit the a(int)
        // overload that the other helpers use for placeholders.
        G.g(context).a(Integer.valueOf(resourceId)).a(c_2.b()).a(e_2.b(new RoundedCorners((int)G.a(AppContext.companion.getApplicationContext(), radius)))).a(p.c).a(sthis);
    }

    public static final void loadRoundedCorners(ImageView sthis, Context context, String src, float radius) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCorners");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        G.g(context).a(src).a(c_2.b()).a(e_2.b(new RoundedCorners((int)G.a(AppContext.companion.getApplicationContext(), radius)))).a(p.c).a(sthis);
    }

    public static final void loadWithPlaceholderCircle(ImageView sthis, Context context, String src, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithCircle");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        G.g(context).a(src).b(placeholderResId).a(placeholderResId).a(c_2.b()).a(e_2.b(new k())).a(p.c).a(sthis);
    }

    public static final void loadRoundedCornersExceptCorners(ImageView sthis, Context context, String src, float radius, boolean cornerLeftTop, boolean cornerRightTop, boolean cornerLeftBottom, boolean cornerRightBottom, int placeholderResId) {
        if (sthis == null) {
            Intrinsics.a("$this$loadWithRoundedCornersWithExceptCorner");
        }

        if (context == null) {
            Intrinsics.a("context");
        }

        // Corner flags are passed in the order left-top, right-top, left-bottom, right-bottom,
        // which must match the ExceptCornersTransform constructor.
        G.g(context).a(src).a(placeholderResId).a(true).a(c_2.b()).a(e_2.b(new ExceptCornersTransform((int) G.a(AppContext.companion.getApplicationContext(), radius), cornerLeftTop, cornerRightTop, cornerLeftBottom, cornerRightBottom))).a(p.c).a(sthis);
    }
}
