// Stands for com.xiaomi.push.cm, the obfuscated helper class the app was shrunk into: it merges
// Kotlin stdlib helpers and MagicIndicator helpers. Each member hands on to the real one.
package com.xiaomi.push;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class cm {
    private cm() {
    }

    /** MagicIndicator UIUtil.dip2px. */
    public static int a(Context context, double dp) {
        return UIUtil.dip2px(context, dp);
    }

    /** MagicIndicator ViewPagerHelper.bind. */
    public static void a(MagicIndicator indicator, ViewPager pager) {
        ViewPagerHelper.bind(indicator, pager);
    }

    /** Kotlin compareValues (nulls first). */
    public static <T extends Comparable<?>> int a(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** Kotlin MutableList.sortWith. */
    public static <T> void a(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /** Kotlin mapCapacity: a HashMap capacity that holds expectedSize entries. */
    public static int a(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** Kotlin String.startsWith(prefix, ignoreCase) with its default-argument mask. */
    public static boolean a(String s, String prefix, boolean ignoreCase, int mask) {
        return StringsKt.startsWith(s, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** Kotlin String.replace(old, new, ignoreCase) with its default-argument mask. */
    public static String a(String s, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(s, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
