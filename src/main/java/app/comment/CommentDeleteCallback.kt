/*
 * Handles the result of deleting one comment. On success it removes the comment at the stored
 * position from the adapter, refreshes the list, lowers the input view's comment count, shows the
 * empty state if no comments remain and shows a toast. On an API error it shows the exception
 * message as a toast, or a generic text if the message is null.
 */
package app.comment

import common.util.UiUtils
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.http.subscriber.LoadingSubscriber
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseNewResponse
import com.lormevio.keneng.http.exception.ApiException
import com.lormevio.keneng.module.comment.CommentActivity

/**
 * The position must still point to the same comment when the response arrives, and removeAt throws
 * if it is out of range.
 */
class CommentDeleteCallback(private val activity: CommentActivity, private val position : Int, context: Context, isShow: Boolean, isToast: Boolean) : LoadingSubscriber<BaseNewResponse>(context, isShow, isToast) {
    override fun onSuccess(it: BaseNewResponse) {
        // 成功后列表删除
        (activity.findViewById<RecyclerView>(R.id.commentList)!!.adapter as CommentActivity.CommentAdapter).array.removeAt(position)
        // The item is already removed from the array before the adapter calls below.
        activity.findViewById<RecyclerView>(R.id.commentList)!!.adapter?.notifyItemRemoved(position)
        activity.findViewById<RecyclerView>(R.id.commentList)!!.adapter?.notifyDataSetChanged()
        activity.inputView.decreaseCommentCount()
        // 列表为空时显示无内容状态
        if((activity.findViewById<RecyclerView>(R.id.commentList)!!.adapter as CommentActivity.CommentAdapter).array.size<=0) activity.showEmptyState()
        UiUtils.showToast(activity, "删除成功！")
    }

    override fun logApiException(e: ApiException) {
        e.message.also {
            if (it != null) {
                UiUtils.showToast(activity,it)
            }else{
                UiUtils.showToast(activity,"异常！")
            }
        }
    }
}
