/*
 * Custom RelativeLayout that shows a kid's week, month and year statistics as six
 * KidStatisticsItemView children: a correct-answer item and a rank item for each period. The main
 * constructor inflates the layout into itself and keeps each child by id, and the mask constructor
 * supplies default attrs and defStyleAttr for the shorter constructors. bindStatistics reads the
 * six values from the "statistics" object of the given JSON and hands each one to its view with
 * the matching KidStatisticsItemView type constant.
 */
package com.lormevio.keneng.module.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.KidStatisticsItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

public final class TeamDetailInfoView extends RelativeLayout {
    /**
     * Nine ascending thresholds in each list: the large list runs from 1 to 1000, the small one
     * from 1 to 50.
     */
    public static final Integer[] LARGE_THRESHOLDS = {1, 5, 10, 20, 50, 100, 200, 500, 1000};
    public static final Integer[] SMALL_THRESHOLDS = {1, 3, 5, 10, 15, 20, 30, 40, 50};
    /**
     * The six item views are set once in the constructor from the inflated layout and are not
     * reassigned in the shown code.
     */
    public KidStatisticsItemView weekAnswerCountView;
    public KidStatisticsItemView weekRankView;
    public KidStatisticsItemView monthAnswerCountView;
    public KidStatisticsItemView monthRankView;
    public KidStatisticsItemView yearAnswerCountView;
    public KidStatisticsItemView yearRankView;

    public final boolean bindStatistics(JSONObject json) {
        // A null json is treated as nothing to bind and reports success without touching the
        // views.
        if (json != null) {
            // Views are bound in a fixed order: week, month, year. A missing statistics object
            // throws at the first read, so nothing is bound and false is returned. A later
            // exception leaves the earlier views updated: if the fourth bind throws, the first
            // three items already show new values.
            try {
                KidStatisticsItemView itemView = this.weekAnswerCountView;
                if (itemView == null) {
                    Intrinsics.b("weekAnswerCount");
                    throw null;
                }

                int type = KidStatisticsItemView.TYPE_STA_WEEK_CORRECT;
                // Each value re-reads the statistics object from json. The keys follow
                // current_<period>_correct and current_<period>_rank.
                String value = json.getJSONObject("statistics").getString("current_week_correct");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026g(\"current_week_correct\")");
                itemView.bindData(type, value);
                itemView = this.weekRankView;
                if (itemView == null) {
                    Intrinsics.b("weekRank");
                    throw null;
                }

                type = KidStatisticsItemView.TYPE_STA_WEEK_RANK;
                value = json.getJSONObject("statistics").getString("current_week_rank");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026ring(\"current_week_rank\")");
                itemView.bindData(type, value);
                itemView = this.monthAnswerCountView;
                if (itemView == null) {
                    Intrinsics.b("monthAnswerCount");
                    throw null;
                }

                type = KidStatisticsItemView.TYPE_STA_MONTH_CORRECT;
                value = json.getJSONObject("statistics").getString("current_month_correct");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026(\"current_month_correct\")");
                itemView.bindData(type, value);
                itemView = this.monthRankView;
                if (itemView == null) {
                    Intrinsics.b("monthRank");
                    throw null;
                }

                type = KidStatisticsItemView.TYPE_STA_MONTH_RANK;
                value = json.getJSONObject("statistics").getString("current_month_rank");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026ing(\"current_month_rank\")");
                itemView.bindData(type, value);
                itemView = this.yearAnswerCountView;
                if (itemView == null) {
                    Intrinsics.b("yearAnswerCount");
                    throw null;
                }

                type = KidStatisticsItemView.TYPE_STA_YEAR_CORRECT;
                value = json.getJSONObject("statistics").getString("current_year_correct");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026g(\"current_year_correct\")");
                itemView.bindData(type, value);
                itemView = this.yearRankView;
                if (itemView == null) {
                    Intrinsics.b("yearRank");
                    throw null;
                }

                type = KidStatisticsItemView.TYPE_STA_YEAR_RANK;
                value = json.getJSONObject("statistics").getString("current_year_rank");
                Intrinsics.a(value, "json.getJSONObject(\"stat\u2026ring(\"current_year_rank\")");
                itemView.bindData(type, value);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    public TeamDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null context is rejected before anything is inflated.
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with attachToRoot true makes the layout's views children of this view,
            // which is why this.findViewById finds them. Each of the six ids must be a
            // KidStatisticsItemView, or the cast throws.
            inflater.inflate(R.layout.layout_team_detail_info, this, true);
            View view = this.findViewById(R.id.weekAnswerCount);
            Intrinsics.a(view, "findViewById(R.id.weekAnswerCount)");
            this.weekAnswerCountView = (KidStatisticsItemView) view;
            view = this.findViewById(R.id.weekRank);
            Intrinsics.a(view, "findViewById(R.id.weekRank)");
            this.weekRankView = (KidStatisticsItemView) view;
            view = this.findViewById(R.id.monthAnswerCount);
            Intrinsics.a(view, "findViewById(R.id.monthAnswerCount)");
            this.monthAnswerCountView = (KidStatisticsItemView) view;
            view = this.findViewById(R.id.monthRank);
            Intrinsics.a(view, "findViewById(R.id.monthRank)");
            this.monthRankView = (KidStatisticsItemView) view;
            view = this.findViewById(R.id.yearAnswerCount);
            Intrinsics.a(view, "findViewById(R.id.yearAnswerCount)");
            this.yearAnswerCountView = (KidStatisticsItemView) view;
            view = this.findViewById(R.id.yearRank);
            Intrinsics.a(view, "findViewById(R.id.yearRank)");
            this.yearRankView = (KidStatisticsItemView) view;
        } else {
            Intrinsics.a("context");
            throw null;
        }
    }

    // Bits of mask select defaults: 2 for attrs, 4 for defStyleAttr
    public TeamDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // For example, the one-argument constructor passes mask 6 (2|4), so both defaults apply
        // and this calls (context, null, 0). The two-argument constructor passes 4, keeping attrs
        // and using defStyleAttr 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TeamDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public TeamDetailInfoView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }
}
