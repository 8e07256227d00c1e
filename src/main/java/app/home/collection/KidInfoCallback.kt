/*
 * Handles the kid-list reply for MyFragment by reading the response data as a JSON array and using
 * only its first entry. That entry's "kid_name" fills the fragment's nickname view, with a fixed
 * prompt shown instead when the name is absent. The entry's nested id and the name are then given
 * to a NickNameClickListener on the same view.
 */
package app.home.collection

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import app.http.subscriber.LoadingSubscriber
import kotlin.jvm.internal.Ref

class KidInfoCallback(hostContext: Context, context: Context, loadLayout: Boolean, showFailToast: Boolean, fragment1: MyFragment) : LoadingSubscriber<BaseNewResponse>(context, loadLayout, showFailToast) {
    internal val fragment1 = fragment1

    override fun onSuccess(response: BaseNewResponse) {
        val array = JSON.parseArray(response.data)
        // An empty array leaves the nickname text and the click listener exactly as they were.
        if (array.size > 0) {
            val jsonObject = array.getJSONObject(0)
            val kidName = Ref.ObjectRef<String>()
            kidName.element = ""
            kidName.element = jsonObject.getString("kid_name")
            // getString gives null for a missing key, and TextUtils.isEmpty treats null like "",
            // so both cases show the prompt.
            if (!TextUtils.isEmpty(kidName.element)) {
                this@KidInfoCallback.fragment1.tvNickName.text = kidName.element
            } else {
                this@KidInfoCallback.fragment1.tvNickName.text = "修改孩子昵称"
            }
            val userId = Ref.ObjectRef<String>()
            userId.element = ""
            try {
                // A missing "_id" object makes this call throw, which is caught, so userId keeps
                // its empty value.
                userId.element = jsonObject.getJSONObject("_id").getString("\$id")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // The listener keeps the Ref holders themselves and reads their values only when
            // clicked.
            this@KidInfoCallback.fragment1.tvNickName.setOnClickListener(NickNameClickListener
            (this ,userId, kidName))
        }
    }

    override fun logApiException(apiException: ApiException) {

    }
}
