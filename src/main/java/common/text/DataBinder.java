package common.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * The small view-binding helpers the compiler outlined from the app's Kotlin code. Each name
 * argument is the text of the null check on the view.
 */
public final class DataBinder {
    private DataBinder() {
    }

    /** Sets the view's text to json[key]. */
    public static void bindText(TextView view, String name, JSONObject json, String key) {
        Intrinsics.checkNotNullExpressionValue(view, name);
        view.setText(json.getString(key));
    }

    /** A builder that starts with the label, for the view's text. */
    public static StringBuilder withLabel(View view, String name, String label) {
        Intrinsics.checkNotNullExpressionValue(view, name);
        return new StringBuilder(label);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Sets the view's text to prefix + the array's size + suffix, e.g. "共12个专辑". */
    public static void bindCount(JSONArray array, StringBuilder prefix, String suffix, TextView view) {
        prefix.append(array == null ? 0 : array.size()).append(suffix);
        view.setText(prefix.toString());
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach, String name) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
        Intrinsics.checkNotNullExpressionValue(view, name);
        return view;
    }

    public static String format(String a, String b, String c) {
        return a + b + c;
    }

    public static String buildMessage(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
