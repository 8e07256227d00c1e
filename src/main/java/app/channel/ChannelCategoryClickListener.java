/*
 * Handles a tap on a category row in the channel albums screen by selecting that group, unless it
 * is already the selected one.
 */
package app.channel;

import android.view.View;

import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;

import d.b.b.g_2;

public final class ChannelCategoryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Comparing the tapped position with the activity's selected index makes a tap on the
        // active category do nothing, so the group is not selected again.
        if (this.holder.adapter.activity.getSelectedIndex() != this.holder.getAdapterPosition()) {
            ChannelAlbumsActivity activity = this.holder.adapter.activity;
            int position = this.holder.getAdapterPosition();
            // The group's "content" string is passed to selectGroup together with its position.
            String content = this.holder.adapter.groups.getJSONObject(this.holder.getAdapterPosition()).getString("content");
            g_2.a(content, "array.getJSONObject(adap…ion).getString(\"content\")");
            activity.selectGroup(position, content);
        }
    }

    public ChannelCategoryClickListener(ChannelAlbumsActivity.MyGroupAdapter.GroupViewHolder holder) {
        super();
        this.holder = holder;
    }

    public final ChannelAlbumsActivity.MyGroupAdapter.GroupViewHolder holder;
}
