package app.user.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;
import com.lormevio.keneng.module.user.MyOrderListActivity;

public final class OrderItemClickListener implements View.OnClickListener {
    public final MyOrderListActivity.OrderAdapter.OrderViewHolder viewHolder;

    public OrderItemClickListener(MyOrderListActivity.OrderAdapter.OrderViewHolder orderViewHolder) {
        this.viewHolder = orderViewHolder;
    }

    @Override
    public final void onClick(View view) {
        JSONObject jSONObject = this.viewHolder.adapter.items.getJSONObject(this.viewHolder.getAdapterPosition());
        String purchaseType = jSONObject.getString("purchase_type");
        String string = jSONObject.getString("content_id");
        if (purchaseType.equals("album")) {
            AlbumDetailActivity.launcher.launch(this.viewHolder.adapter.activity, string);
        } else if (purchaseType.equals("collection")) {
            if (jSONObject.getString("collection_type").equals("")) {
                MyOrderListActivity myOrderListActivity = this.viewHolder.adapter.activity;
                PackageDetailActivity.start(myOrderListActivity, string);
                return;
            }
            Intent intent = new Intent(this.viewHolder.adapter.activity, CollectionDetailActivity.class);
            intent.putExtra("type", "customerUrl");
            intent.putExtra("", string);
            this.viewHolder.adapter.activity.startActivity(intent);
        }
    }
}
