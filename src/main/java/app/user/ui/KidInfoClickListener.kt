/*
 * Opens the user-info edit screen on click, passing the id and name that the two refs hold at that
 * moment. The JSON argument is not stored.
 */
package app.user.ui

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.user.EditUserInfoActivity
import com.lormevio.keneng.module.user.KidInfoView
import kotlin.jvm.internal.Ref

class KidInfoClickListener(
    val idRef: Ref.ObjectRef<*>,
    val nameRef: Ref.ObjectRef<*>,
    val kidInfoView: KidInfoView,
    json: JSONObject
) : View.OnClickListener {

    override fun onClick(view: View?) {
        EditUserInfoActivity.start(kidInfoView.context,
                idRef.element as String, nameRef.element as String)
    }
}
