/*
 * On click, opens EditUserInfoActivity with the callback's context and the kid id and name read
 * from KidInfoCallback's shared Ref holders.
 */
package app.home.collection

import android.view.View
import com.lormevio.keneng.module.user.EditUserInfoActivity
import kotlin.jvm.internal.Ref

class NickNameClickListener(
        private val callback: KidInfoCallback,
        private val userId: Ref.ObjectRef<String>,
        private val kidName: Ref.ObjectRef<String>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        EditUserInfoActivity.start(callback.context, userId.element, kidName.element)
    }
}
