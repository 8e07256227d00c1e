package a.t;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lormevio.keneng.pay.PayChannel;

import app.pay.PayCallback;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.pay.PaySignData;
import common.util.UiUtils;

/**
 * The app's own obfuscated helper: short names that forward to the real helpers.
 */
public final class G {
    private G() {
    }

    /** dp to px. */
    public static float a(Context context, float dp) {
        return UiUtils.dpToPx(context, dp);
    }

    public static Drawable a(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void a(TextView textView, int color) {
        UiUtils.setTextColor(textView, color);
    }

    /** Runs one payment on the channel with the server's signed data; the last argument, when a PayCallback, gets the result. */
    public static void a(Activity activity, PayChannel channel, String sign, Object callback) {
        PayRequest request = new PayRequest(channel, new PaySignData(sign));
        if (callback instanceof PayCallback) {
            request.setPayCallback((PayCallback) callback);
        }
        new PayManager(activity, request).pay();
    }

    public static void a(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /** Toast. */
    public static void b(Context context, String msg) {
        UiUtils.showToast(context, msg);
    }

    /** Pad or large screen. */
    public static boolean b(Context context) {
        return UiUtils.isPad(context);
    }

    public static void c(Activity activity, String msg) {
        UiUtils.showToast(activity, msg);
    }

    /** Log line. */
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Cache size text. */
    public static String e(Context context) {
        return UiUtils.getCacheSize(context);
    }

    public static boolean f(Context context) {
        return UiUtils.isPad(context);
    }
}
