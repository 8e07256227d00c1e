/*
 * Inflates a fixed layout of two texts and two images, and setEmptyState switches them between two
 * sets of text and images.
 */
package com.lormevio.keneng.module.home.widget;

import common.util.UiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.MuYaoTypeTextView;

public final class EveryWeekScheduleChildNoDataView extends LinearLayout {
    public MuYaoTypeTextView tv1;
    public MuYaoTypeTextView tv2;
    public ImageView iv1;
    public ImageView iv2;

    public EveryWeekScheduleChildNoDataView(Context context) {
        this(context, null);
    }

    public EveryWeekScheduleChildNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EveryWeekScheduleChildNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachment to this view, so the lookups below find the new children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.layout_every_week_schedule_no_data_child, this, true);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
    }

    public final void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tv1.setText("你的课表还是空的");
            tv2.setText("快去挑选自己的喜欢的\n课程吧！");
            iv1.setImageResource(R.mipmap.schedule_no_data_2);
            // In the empty state iv2 shows only when UiUtils.isPad(getContext()) is false.
            if (UiUtils.isPad(getContext())) {
                iv2.setVisibility(View.GONE);
            } else {
                iv2.setVisibility(View.VISIBLE);
            }
        } else {
            // Unlike the empty branch, this branch shows the iv_no_data_last image and hides iv2
            // on every device.
            tv1.setText("时间一去不复返");
            tv2.setText("请你努力完成未\n来的学习计划");
            iv1.setImageResource(R.mipmap.iv_no_data_last);
            iv2.setVisibility(View.GONE);
        }
    }
}
