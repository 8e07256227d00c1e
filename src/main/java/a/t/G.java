package a.t;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lormevio.keneng.pay.PayChannel;

import app.pay.PayCallback;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.pay.PaySignData;

/**
 * The app's own obfuscated helper for the payment screens: short names that forward to the real
 * helpers.
 */
public final class G {
    private G() {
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
}
