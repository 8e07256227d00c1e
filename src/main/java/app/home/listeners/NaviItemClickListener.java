/*
 * Opens a screen for a tapped navigation item. It looks up the item's JSON by the holder's current
 * adapter position and branches on its jump_page_UI_layout value. For collection detail and
 * collection list, the id comes from data_request_parameters; for channel browser, the whole item
 * JSON is passed on. Any other layout does nothing.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.collect.CollectionListActivity;
import com.lormevio.keneng.module.home.widget.NaviView;

public final class NaviItemClickListener implements View.OnClickListener {

  public final NaviView.NaviAdapter.NaviItemViewHolder holder;

  public NaviItemClickListener(NaviView.NaviAdapter.NaviItemViewHolder holder) {
    this.holder = holder;
  }

  @Override public final void onClick(View view) {
    JSONObject content = holder.naviAdapter.items.getJSONObject(holder.getAdapterPosition());
    String uiLayout = content.getString("jump_page_UI_layout");

    // uiLayout is dereferenced directly, so every item needs a jump_page_UI_layout field.
    if (uiLayout.equals("collection_detail")) {
      Intent intent = new Intent(holder.naviAdapter.naviView.getContext(), CollectionDetailActivity.class);
      intent.putExtra("id", content.getJSONObject("data_request_parameters").getString("collection_id"));
      // The type extra is set to customerUrl alongside the id, matching the other collection
      // detail intents built by hand in this package.
      intent.putExtra("type", "customerUrl");
      holder.naviAdapter.naviView.getContext().startActivity(intent);
    } else if (uiLayout.equals("channel_browser")) {
      ChannelAlbumsActivity.start(holder.naviAdapter.naviView.getContext(), content.toJSONString());
    } else if (uiLayout.equals("collection_list")) {
      String listId = content.getJSONObject("data_request_parameters").getString("list_id");
      CollectionListActivity.start(holder.naviAdapter.naviView.getContext(), listId);
    }
  }
}
