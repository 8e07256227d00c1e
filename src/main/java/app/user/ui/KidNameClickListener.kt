/*
 * Opens the user-info edit screen on click, using the callback's context and the id and nickname
 * that the two refs hold at that moment.
 */
package app.user.ui

import android.view.View
import com.lormevio.keneng.module.user.EditUserInfoActivity
import kotlin.jvm.internal.Ref

class KidNameClickListener(
    val holder: ExpTaskCallback,
    val idRef: Ref.ObjectRef<*>,
    val nickRef: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        EditUserInfoActivity.start(holder.context, idRef.element as String, nickRef.element as String)
    }
}
