// Stands for MarqueeView (com.sunfusheng.marqueeview, not served on Maven Central): a ViewFlipper
// that shows its items one at a time as TextViews, flipping every few seconds, and reports clicks.
// Obfuscated names as the app calls them: a(List) = startWithList, a_2 = OnItemClickListener.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView<T> extends ViewFlipper {
    private final List<T> mItems = new ArrayList<>();
    private a_2 mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** startWithList: shows the items from the first one and flips while there is more than one. */
    public void a(List<T> items) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        mItems.clear();
        mItems.addAll(items);
        for (int i = 0; i < mItems.size(); i++) {
            T item = mItems.get(i);
            CharSequence text = item instanceof b.i.a.a_2 ? ((b.i.a.a_2) item).a() : String.valueOf(item);
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            final int position = i;
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.a(position, (TextView) v);
                }
            });
            addView(view);
        }
        if (mItems.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(a_2 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** OnItemClickListener under its obfuscated name; a(position, textView) = onItemClick. */
    public interface a_2 {
        /** The app's listener declares no handler, so a click does nothing unless one overrides this. */
        default void a(int position, TextView textView) {
        }
    }
}
