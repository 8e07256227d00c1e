/*
 * Handles a tap on a banner by reading that page's entry from the adapter's ad JSON array and
 * opening the screen its banner_jump_type names, with banner_parameter as the target. The
 * collection, collection list and video types pass the parameter straight to their activities. The
 * channel type first rebuilds the parameter into a small JSON menu description.
 */
package app.home.listeners;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.channel.ChannelAlbumsActivity;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.collect.CollectionListActivity;
import com.lormevio.keneng.module.common.VideoActivity;
import com.lormevio.keneng.module.home.widget.BannerView;
import com.lormevio.keneng.module.webview.WebViewActivity;

import kotlin.text.StringsKt;

public final class BannerJumpClickListener implements View.OnClickListener {

  public final BannerView.BannerAdapter adapter;
  public final int position;

  public BannerJumpClickListener(BannerView.BannerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public final void onClick(View view) {
    JSONArray array = adapter.mAdURL;
    // The position is taken modulo the array size so that an ever-growing pager index maps back
    // onto the ads; for example, position 7 with 3 ads reads entry 1. The array must not be empty
    // here, because the modulo needs a nonzero size.
    JSONObject json = array.getJSONObject(position % array.size());

    String bannerJumpType = json.getString("banner_jump_type");
    String bannerParameter = json.getString("banner_parameter");

    // A banner without a parameter does nothing when tapped, whatever its jump type.
    if (TextUtils.isEmpty(bannerParameter)) return;

    // a missing or unknown jump type opens the parameter as a web page
    switch (bannerJumpType == null ? "" : bannerJumpType) {
      case "collection": {
        CollectionDetailActivity.start(adapter.bannerView.getContext(), bannerParameter);
        break;
      }
      case "collectionlist": {
        CollectionListActivity.start(adapter.bannerView.getContext(), bannerParameter);
        break;
      }
      case "channel": {
        // A channel parameter holds pipe-separated menu ids, so "3|8" becomes the channel_menu
        // array ["3","8"]; a parameter with no pipe yields a single id.
        Iterable channelMenuIds = StringsKt.split(bannerParameter, new String[] { "|" }, false, 0);
        JSONObject object = new JSONObject();
        JSONArray collections = new JSONArray();
        for (String id : (Iterable<String>) channelMenuIds) {
          collections.add(id);
        }
        object.put("channel_menu", collections);
        object.put("name", "专辑分类");

        ChannelAlbumsActivity.start(adapter.bannerView.getContext(), object.toJSONString());
        break;
      }
      case "video": {
        VideoActivity.start(adapter.bannerView.getContext(), bannerParameter);
        break;
      }
      default: {
        WebViewActivity.start(adapter.bannerView.getContext(), "发现", bannerParameter);
        break;
      }
    }
  }
}
