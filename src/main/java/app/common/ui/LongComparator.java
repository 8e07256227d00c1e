/*
 * Compares Number values in ascending order by longValue; one shared INSTANCE is enough because
 * the comparator holds no state.
 */
package app.common.ui;

import java.util.Comparator;

/**
 * 对long升序比较，保证longs排列是有序的
 */
public final class LongComparator<T> implements Comparator {

    public static final LongComparator INSTANCE = new LongComparator();

    @Override
    public int compare(Object o1, Object o2) {
        // Decimal values are truncated, so 1.2 and 1.9 compare as equal.
        long n1 = ((Number) o1).longValue();
        long n2 = ((Number) o2).longValue();
        return (n1 < n2) ? -1 : ((n1 == n2) ? 0 : 1);
    }

}
