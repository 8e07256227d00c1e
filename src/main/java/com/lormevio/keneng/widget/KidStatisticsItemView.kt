package com.lormevio.keneng.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One statistic of a kid or a team (correct answers or rank, for the week, month or year): the
 * value over its label.
 */
class KidStatisticsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tvValue = TextView(context)
    private val tvLabel = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        tvValue.textSize = 18f
        tvValue.setTextColor(Color.parseColor("#333333"))
        tvLabel.textSize = 12f
        tvLabel.setTextColor(Color.parseColor("#9698A2"))
        addView(tvValue)
        addView(tvLabel)
    }

    fun bindData(type: Int, value: String?) {
        tvLabel.text = when (type) {
            TYPE_STA_WEEK_CORRECT -> "本周答对"
            TYPE_STA_WEEK_RANK -> "本周排名"
            TYPE_STA_MONTH_CORRECT -> "本月答对"
            TYPE_STA_MONTH_RANK -> "本月排名"
            TYPE_STA_YEAR_CORRECT -> "本年答对"
            else -> "本年排名"
        }
        tvValue.text = value ?: "0"
    }

    companion object {
        const val TYPE_STA_WEEK_CORRECT = 0
        const val TYPE_STA_WEEK_RANK = 1
        const val TYPE_STA_MONTH_CORRECT = 2
        const val TYPE_STA_MONTH_RANK = 3
        const val TYPE_STA_YEAR_CORRECT = 4
        const val TYPE_STA_YEAR_RANK = 5
    }
}
