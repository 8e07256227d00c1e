/*
 * Shows a fixed run of MONTHS month pages ending at the current month; each page is a vertical
 * LinearLayout of six row LinearLayouts holding seven day cells. The constructor works out the
 * first page's year and month once from the clock. fill maps a page position back to its month and
 * asks the CalendarDayProvider for all 42 cells, keeping a cell when the provider hands back the
 * old one. The adapter is attached only by setViewAdapter, after the provider is stored, so fill
 * always has one. i() refills whichever pages the pager currently holds.
 */
package com.lormevio.keneng.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.media.calendar.CalendarDay;
import app.ui.media.calendar.CalendarDayProvider;

import java.util.Calendar;

/**
 * A month calendar, one page per month: the last MONTHS months up to the current one, which is
 * shown first. Each page has 6 weeks of 7 cells (Sunday first) made by the CalendarDayProvider.
 */
public class CalendarDateView extends ViewPager {
    /**
     * Page count. Position MONTHS - 1 is the current month and position 0 is MONTHS - 1 months
     * before it.
     */
    private static final int MONTHS = 36;
    private final int firstYear;
    private final int firstMonth;
    private CalendarDayProvider provider;
    private CalendarView.OnCalendarSelectListener listener;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        // Counts months as year * 12 + zero-based month and steps back MONTHS - 1. For March 2024
        // this is 24290 - 35 = 24255, which gives firstYear 2021 and firstMonth 4. So pages run
        // from April 2021 to March 2024, 36 in all.
        int index = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (MONTHS - 1);
        firstYear = index / 12;
        firstMonth = index % 12 + 1;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    // m is a zero-based month count from January of firstYear. Position 35 with
                    // firstMonth 4 gives m = 38, which is reported as year 2024, month 3.
                    int m = firstMonth - 1 + position;
                    listener.onPageChange(firstYear + m / 12, m % 12 + 1);
                }
            }
        });
    }

    public void setViewAdapter(CalendarDayProvider provider) {
        this.provider = provider;
        setAdapter(new MonthAdapter());
        // Jumps straight to the last page, the current month, without a scroll animation.
        setCurrentItem(MONTHS - 1, false);
    }

    public void setOnItemClickListener(CalendarView.OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Draws the pages that exist again, e.g. after the checked days changed. */
    public void i() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Only pages made by MonthAdapter carry an Integer tag (their position), so only those
            // are refilled.
            if (page.getTag() instanceof Integer) {
                fill((LinearLayout) page, (Integer) page.getTag());
            }
        }
    }

    private void fill(LinearLayout page, int position) {
        // Same position-to-month mapping as the page listener. c.set takes the zero-based month m
        // % 12.
        int m = firstMonth - 1 + position;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(firstYear + m / 12, m % 12, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the 1st. For
        // Friday, March 1 2024 (value 6) it moves back 5 days to February 25, and the 42 cells
        // then run to April 6.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        for (int w = 0; w < 6; w++) {
            LinearLayout row = (LinearLayout) page.getChildAt(w);
            for (int d = 0; d < 7; d++) {
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int shown = year * 12 + month - 1;
                // The result is -1 for a day of the month before, 0 for the page's own month and 1
                // for the month after. For February 25 on the March 2024 page, 24289 is compared
                // with 24290, giving -1.
                int kind = Integer.compare(shown, firstYear * 12 + m);
                CalendarDay day = new CalendarDay(year, month, c.get(Calendar.DAY_OF_MONTH), kind);
                View old = row.getChildAt(d);
                View cell = provider.getView(old, row, day);
                // A new cell replaces the one at index d. Width 0 with weight 1 makes the seven
                // cells share the row equally. Height comes from the cell's own params, or wraps
                // when it has none. On the first fill the row is empty, so old is null and nothing
                // is removed.
                if (cell != old) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, cell.getLayoutParams() != null ? cell.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    if (old != null) {
                        row.removeViewAt(d);
                    }
                    row.addView(cell, d, lp);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTHS;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int w = 0; w < 6; w++) {
                LinearLayout row = new LinearLayout(container.getContext());
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The tag records the position so that i() can refill this page later.
            page.setTag(position);
            fill(page, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
