/*
 * Handles a tap on a comment row's delete control by reading that row's JSON from the adapter's
 * array and asking the activity to delete the comment by its id.
 */
package app.comment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.comment.CommentActivity;

public final class CommentDeleteListener implements View.OnClickListener {
    public final CommentActivity.CommentAdapter.CommentViewHolder holder;

    public CommentDeleteListener(CommentActivity.CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        JSONObject json = holder.getAdapter().getArray().getJSONObject(holder.getAdapterPosition());
        // The id is read from the nested "_id" object's "$id" key, and the same adapter position
        // is passed on so the activity can find the row again.
        holder.getAdapter().getActivity().deleteComment(json.getJSONObject("_id").getString("$id"), holder.getAdapterPosition());
    }
}
