/*
 * Makes the tapped price row the only selected item. On a click it records the row's adapter
 * position as the activity's selected index, sets each item's selected flag to match, and tells
 * the adapter to rebind all rows.
 */
package app.net.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.keneng.module.pay.ProductPricesListActivity;

public final class PriceItemClickListener implements View.OnClickListener {

    public final ProductPricesListActivity.ProductAdapter.ProductHolder holder;

    @Override
    public final void onClick(View view) {

        // Tapping the row that is already selected returns early, which skips the loop and the
        // redraw.
        if (ProductPricesListActivity.getSelectedId(holder.adapter.activity)  == holder.getAdapterPosition()) {
            return;
        }


        // Mark only the tapped item as selected
        int length = holder.adapter.items.size();
        for (int i = 0; i < length; i++) {
            if (i == holder.getAdapterPosition()) {
                ProductPricesListActivity.setSelectedId(holder.adapter.activity, i);
                holder.adapter.items.getJSONObject(i).put("selected", true);
            } else {
                holder.adapter.items.getJSONObject(i).put("selected", false);
            }
        }

        // notifyDataSetChanged rebinds every row, so the old selection's flag change is drawn as
        // well as the new one's.
        RecyclerView.Adapter adapter = ProductPricesListActivity.getAdapter(holder.adapter.activity);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public PriceItemClickListener(ProductPricesListActivity.ProductAdapter.ProductHolder holder) {
        this.holder = holder;
    }
}
