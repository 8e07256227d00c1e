/*
 * A tap on one of the dialog's two mode buttons stores the mode text in typeRef, swaps the
 * explanation and the unit label, restyles both buttons and shows only the matching picker. The
 * Ref holders are shared objects, so whoever else holds typeRef sees the new value after the
 * click.
 */
package app.dialog

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.lormevio.keneng.widget.StringScrollPicker
import com.wuyuan.keneng.R
import kotlin.jvm.internal.Ref

/**
 * Picks the arrange mode in the content-weight dialog: 0 = "mix" (audio units, audio picker),
 * 1 = "alone" (lessons, lesson picker). The clicked button is highlighted, the other reset.
 */
class TypeToggleClickListener(
    val mode: Int,
    val typeRef: Ref.ObjectRef<String>,
    val typeInfo: TextView,
    val weightRef: Ref.ObjectRef<String>,
    val weightInfo: TextView,
    val selectedView: TextView,
    val otherView: TextView,
    val keshiPicker: StringScrollPicker,
    val audioPicker: StringScrollPicker,
    val nameView: TextView
) : View.OnClickListener {

    /**
     * Any mode other than 0 counts as "alone", so mode 1 gives "alone" and shows the lesson
     * picker.
     */
    override fun onClick(v: View?) {
        val mix = mode == 0
        typeRef.element = if (mix) "mix" else "alone"
        typeInfo.text = if (mix)
            "以音频为单位安排学习，每个课时包含5个音频。单个课时包含本课程与其他课程的音频内容。如果为这个课程设置的权重为2，那么孩子将在学习两个音频后，进行另一个课程音频的学习。"
        else
            "以课时为单位安排学习，每个课时包含5个音频。单个课时仅包含本课程的音频内容。如果为这个课程设置的权重为2，那么孩子将在学习两课时本课程的学习后，进行另一个课程的学习。"
        // This unit label follows the chosen weight number, for example "2个课时" in "alone" mode.
        nameView.text = if (mix) "个音频" else "个课时"
        selectedView.setTextColor(Color.parseColor("#ffffff"))
        selectedView.setBackgroundResource(R.drawable.shape_5d5bb5_corner_4)
        // Resource 0 removes the other button's background, leaving only its purple text.
        otherView.setTextColor(Color.parseColor("#5D5BB5"))
        otherView.setBackgroundResource(0)
        // The pickers are exclusive, and GONE also frees the hidden picker's space.
        keshiPicker.visibility = if (mix) View.GONE else View.VISIBLE
        audioPicker.visibility = if (mix) View.VISIBLE else View.GONE
        // The hint shows only when the weight is exactly "0". INVISIBLE keeps its space, so the
        // layout does not jump.
        weightInfo.visibility = if (weightRef.element == "0") View.VISIBLE else View.INVISIBLE
    }
}
