/*
 * Shows a placeholder for a weekly schedule that has no data, made of two text lines and an icon
 * whose content changes with the state passed to updateContent. The constructor inflates the
 * layout and caches the three child views, and updateContent writes into those cached views. A day
 * that is not today gets a fixed pair of messages and its own icon. For today, the second line
 * depends on the two setup flags, some variants carry highlighted spans, and all of them share one
 * icon.
 */
package com.lormevio.keneng.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevio.keneng.R;
import com.lormevio.keneng.widget.MuYaoTypeTextView;

public final class EveryWeekScheduleParentNoDataView extends LinearLayout {

    public MuYaoTypeTextView primaryTextView;
    public MuYaoTypeTextView secondaryTextView;

    public ImageView iconView;

    public EveryWeekScheduleParentNoDataView(Context context) {
        this(context, null, 0);
    }

    public EveryWeekScheduleParentNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EveryWeekScheduleParentNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing true attaches the inflated children to this LinearLayout, which is why the
        // findViewById calls below, made on this view, can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_every_week_schedule_no_data_parent, this, true);

        View view = findViewById(R.id.tv1);
        primaryTextView = (MuYaoTypeTextView) view;

        view = findViewById(R.id.tv2);
        secondaryTextView = (MuYaoTypeTextView) view;

        view = findViewById(R.id.iv1);
        iconView = (ImageView) view;
    }

    /**
     * Picks one of five outcomes: the past-day text, or for today one of four secondary texts
     * chosen by the two setup flags.
     */
    public final void updateContent(boolean isMonthDateToday, boolean isClassArrangeSetFinished, boolean isStudyPlanSetFinished) {
        // Returning here means past days keep the past-day icon and never reach the shared icon
        // set at the end.
        if (!isMonthDateToday) {
            primaryTextView.setText("往日不可追，\n来日犹可期。");
            secondaryTextView.setText("请在未来周为孩子\n制定好学习计划。");
            iconView.setImageResource(R.mipmap.iv_no_data_last);
            return;
        }
        primaryTextView.setText("您还没有为孩子安排\n音频收听计划");
        // Plan true with arrange false names one target, both true name two targets, plan false
        // with arrange true names one target, and both false reuse the plain past-day secondary
        // line.
        if (isStudyPlanSetFinished) {
            if (!isClassArrangeSetFinished) {
                SpannableString spannableString = new SpannableString("请先前往课程列表\n进行相关设置，\n以生成每周课表。");
                // The end index is exclusive, so 4..8 styles the characters at indices 4 to 7.
                // Both spans use that range, so the same text is drawn 4% larger and in the accent
                // color.
                spannableString.setSpan(new RelativeSizeSpan((float) 1.04), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6F76C6")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondaryTextView.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("请先前往课程列表与\n课时安排进行相关设置，\n以生成每周课表。");
                spannableString.setSpan(new RelativeSizeSpan((float) 1.04), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Index 8 is left unstyled, so the joining character stays plain. The range 9..14
                // begins at the newline at index 9 and covers the four characters that start the
                // next line.
                spannableString.setSpan(new RelativeSizeSpan((float) 1.04), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6F76C6")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6F76C6")), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondaryTextView.setText(spannableString);
            }
        } else {
            if (isClassArrangeSetFinished) {
                SpannableString spannableString = new SpannableString("请先前往课时安排\n进行相关设置，\n以生成每周课表。");
                spannableString.setSpan(new RelativeSizeSpan((float) 1.04), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6F76C6")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondaryTextView.setText(spannableString);
            } else {
                // No spans here, so this text keeps the view's default size and color.
                secondaryTextView.setText("请在未来周为孩子\n制定好学习计划。");
            }
        }

        iconView.setImageResource(R.mipmap.schedule_no_data_2);
    }

}
