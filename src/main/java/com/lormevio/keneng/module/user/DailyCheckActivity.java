/*
 * Shows a month calendar of daily check-ins. onCreate wires the calendar's item renderer, the left
 * and right arrows (CalendarNavClickListener with 0 and 1) and the day click listener. It then
 * reads the current year and month and requests that month. renderMonth writes the count label and
 * adds one YearMonthDay per record to checkedDays under a yyyyMMdd key. checkedDays is exposed
 * through getCheckedDays.
 */
package com.lormevio.keneng.module.user;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.model.YearMonthDay;
import app.update.ServiceFactory;
import app.user.ui.CalendarItemRenderer;
import app.user.ui.DailyCheckCallback;
import app.user.ui.DailyCheckCalendarListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;
import com.lormevio.keneng.widget.calendar.CalendarDateView;

import common.util.UiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.CalendarNavClickListener;

public final class DailyCheckActivity extends BaseActivity {
    /**
     * Entries are added by renderMonth and never removed, so days from every month loaded so far
     * stay here. A repeated day overwrites its earlier entry.
     */
    public LinkedHashMap<String, YearMonthDay> checkedDays = new LinkedHashMap<>();
    /**
     * Replaced in onCreate by the result of UiUtils.getYMD. Index 0 is used as the year and index
     * 1 as the month.
     */
    public int[] currentYmd = new int[]{3};
    public HashMap viewCache47;

    // Looks views up once by id and keeps them for later calls.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache47 == null) {
            this.viewCache47 = new HashMap();
        }

        View view = (View) this.viewCache47.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache47.put(id, view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_check);
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitle("");
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTransparentStyle();
        ((CalendarDateView) this.findCachedView(R.id.calendarDateView)).setViewAdapter(new CalendarItemRenderer(this));
        ((RelativeLayout) this.findCachedView(R.id.ivLeft)).setOnClickListener(new CalendarNavClickListener(0, this));
        ((ImageView) this.findCachedView(R.id.ivRight)).setOnClickListener(new CalendarNavClickListener(1, this));
        ((CalendarDateView) this.findCachedView(R.id.calendarDateView)).setOnItemClickListener(new DailyCheckCalendarListener(this));
        this.currentYmd = UiUtils.getYMD(new Date());
        ((TextView) this.findCachedView(R.id.tvCurrentDay))
                .setText(new StringBuilder("").append(this.currentYmd[0]).append("年").append(this.currentYmd[1]).append("月").toString());
        if (UiUtils.isTablet(this)) {
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            // Centers a 400dp wide calendar on large screens.
            int calLen = display.getWidth() - (int) UiUtils.dpToPx(this, 400.0F);
            LinearLayout calendarParent = (LinearLayout) this.findCachedView(R.id.llCalendarParent);
            // Example: a 1200px wide display where 400dp is 800px gives calLen 400, so each side
            // gets 200px.
            int sidePadding = calLen / 2;
            calendarParent.setPadding(sidePadding, (int) UiUtils.dpToPx(this, 25.0F), sidePadding, 0);
        }

        int[] ymd = this.currentYmd;
        // The first load is always the current month.
        this.requestMonth(ymd[0], ymd[1]);
    }

    public static final String formatDayLabel(DailyCheckActivity activity, int day) {
        return activity.formatTwoDigits(day);
    }

    public static final LinkedHashMap getCheckedDays(DailyCheckActivity activity) {
        return activity.checkedDays;
    }

    public static final void loadMonth(DailyCheckActivity activity, int year, int month) {
        activity.requestMonth(year, month);
    }

    public static final void showCheckRecords(DailyCheckActivity activity, JSONArray jsonArray, int year, int month) {
        activity.renderMonth(jsonArray, year, month);
    }

    public final String formatTwoDigits(int number) {
        // Pads single digits only: 7 gives "07", while 12 stays "12".
        return number < 10 ? "0" + number : "" + number;
    }

    public final void requestMonth(int year, int month) {
        DailyCheckCallback callback = new DailyCheckCallback(this, year, month, this, true, true);
        ServiceFactory.getSecureService(ApiService.class).getDailyCheckInByMonth(year, month)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);
    }

    public final void renderMonth(JSONArray jsonArray, int year, int month) {
        int totalCount = jsonArray.size();
        TextView tvCount = (TextView) this.findCachedView(R.id.tvCount);
        // The count is the number of records in the response; for month 3 the label shows "03".
        tvCount.setText(year + "年" + this.formatTwoDigits(month) + "月打卡" + totalCount + "天");

        for (int index = 0; index < totalCount; index++) {
            JSONObject item = jsonArray.getJSONObject(index);
            // check_time is in seconds. A missing value gives a null Long, and unboxing it in the
            // multiplication below throws.
            Long checkTimeStamp = item.getLong("check_time");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(checkTimeStamp * 1000);
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, read in the default
            // time zone. MONTH is zero-based, hence the + 1.
            int iYear = calendar.get(1);
            int iMonth = calendar.get(2) + 1;
            int iDay = calendar.get(5);
            // Key has the form yyyyMMdd.
            String key = iYear + this.formatTwoDigits(iMonth) + this.formatTwoDigits(iDay);
            this.checkedDays.put(key, new YearMonthDay(iYear, iMonth, iDay));
        }

        ((CalendarDateView) this.findCachedView(R.id.calendarDateView)).i();
    }
}
