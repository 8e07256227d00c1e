package com.lormevio.keneng.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources

/**
 * The screens' title bar: a centred title and a back button that finishes the Activity. The
 * screens call it under many style names; each shows the back button.
 */
class Titlebar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val tvTitle = TextView(context)
    private val ivBack = ImageView(context)
    private val bottomLine = View(context)

    init {
        val density = resources.displayMetrics.density
        if (minimumHeight == 0) minimumHeight = (48 * density).toInt()
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tvTitle.gravity = Gravity.CENTER
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        ivBack.setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
        ivBack.scaleType = ImageView.ScaleType.CENTER
        ivBack.visibility = View.GONE
        ivBack.setOnClickListener { activity()?.finish() }
        addView(ivBack, LayoutParams((48 * density).toInt(), LayoutParams.MATCH_PARENT).apply { addRule(ALIGN_PARENT_START) })
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"))
        bottomLine.visibility = View.GONE
        addView(bottomLine, LayoutParams(LayoutParams.MATCH_PARENT, 1.coerceAtLeast(density.toInt())).apply { addRule(ALIGN_PARENT_BOTTOM) })
    }

    private fun activity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    fun setTitleColor(color: Int) = tvTitle.setTextColor(color)

    fun showBack() {
        ivBack.visibility = View.VISIBLE
    }

    fun showBottomLine() {
        bottomLine.visibility = View.VISIBLE
        showBack()
    }

    fun init() = showBack()
    fun setup() = showBack()
    fun setupBack() = showBack()
    fun enableBackButton() = showBack()
    fun showLightBack() = showBack()
    fun applyStyle() = showBack()
    fun applyDefaultStyle() = showBack()
    fun applyTitleStyle() = showBack()
    fun applyDarkStyle() = showBack()
    fun applyLightStyle() = showBack()
    fun useDarkStyle() = showBack()
    fun useLightStyle() = showBack()
    fun setLightStyle() = showBack()
    fun setTransparentStyle() = showBack()
    fun useTransparentStyle() = showBack()
}
