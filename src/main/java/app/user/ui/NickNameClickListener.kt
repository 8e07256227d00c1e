/*
 * Checks the nickname typed in etNickName on click. It shows a toast when the field is empty and
 * otherwise asks the activity to update the user info.
 */
package app.user.ui

import common.util.UiUtils
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.lormevio.keneng.R
import com.lormevio.keneng.module.user.EditUserInfoActivity
import kotlin.jvm.internal.Ref

class NickNameClickListener(val activity: EditUserInfoActivity, val nickRef: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View?) {
        val etNickName = activity.findCachedView(R.id.etNickName) as EditText
        val name = etNickName.text.toString()
        if (TextUtils.isEmpty(name)) {
            UiUtils.showToast(activity, "请输入!")
        } else {
            // The ref's value goes first and may be null. The typed name goes second.
            activity.updateUserInfo(nickRef.element as String?, name)
        }
    }
}
