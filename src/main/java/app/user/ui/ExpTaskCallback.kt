/*
 * Takes the kid list from the response and uses only its first entry. That entry's kid_name fills
 * the nickname label, with a prompt text when the name is empty. Its id comes from the nested _id
 * object, and the label then opens the edit screen with that id and name.
 */
package app.user.ui

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.module.user.ExpTaskActivity
import app.http.subscriber.LoadingSubscriber
import kotlin.jvm.internal.Ref

class ExpTaskCallback(val activity: ExpTaskActivity, context: Context, showLoading: Boolean, showToast: Boolean) : LoadingSubscriber<BaseNewResponse>(context, showLoading, showToast) {

    override fun handleNext(baseNewResponse: BaseNewResponse) {
        val array = JSON.parseArray(baseNewResponse.data)
        // An empty array leaves the label and its listener untouched.
        if (array.size > 0) {
            val jsonObject = array.getJSONObject(0)
            val nickRef = Ref.ObjectRef<String>()
            nickRef.element = ""
            nickRef.element = jsonObject.getString("kid_name")
            // TextUtils.isEmpty also treats a null name, from a missing kid_name, as empty, so the
            // prompt text is shown.
            if (!TextUtils.isEmpty(nickRef.element)) {
                val tvNickName = activity.findCachedView(R.id.tvNickName) as TextView
                tvNickName.text = nickRef.element as String
            } else {
                val tvNickName = activity.findCachedView(R.id.tvNickName) as TextView
                tvNickName.text = "修改孩子昵称"
            }
            val idRef = Ref.ObjectRef<String>()
            idRef.element = ""
            try {
                idRef.element = jsonObject.getJSONObject("_id").getString("\$id")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val tvNickName2 = activity.findCachedView(R.id.tvNickName) as TextView
            tvNickName2.setOnClickListener(KidNameClickListener(this, idRef, nickRef))
        }
    }

    override fun logApiException(e: ApiException) {

    }
}
