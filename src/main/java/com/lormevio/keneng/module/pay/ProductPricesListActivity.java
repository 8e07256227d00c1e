/*
 * Lists purchasable point packages and starts an order for one. onCreate sets up the title bar and
 * charge button, then requests the price list through the secure ApiService; the result comes back
 * via ProductPricesCallback. renderProducts marks every product unselected, chooses a single
 * column on tablets or a two-column grid on phones, and attaches a ProductAdapter that draws
 * selected and unselected items differently. Static accessors expose selectedId, the adapter and
 * purchaseProduct, which sends the chosen product id to createProductOrder with
 * ProductOrderCallback as the receiver.
 */
package com.lormevio.keneng.module.pay;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.net.callback.ChargeButtonPreDrawListener;
import app.net.callback.ChargeClickListener;
import app.net.callback.PriceItemClickListener;
import app.net.callback.ProductOrderCallback;
import app.net.callback.ProductPricesCallback;
import app.dialog.GridDividerDecoration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import common.util.UiUtils;

import java.util.HashMap;

public final class ProductPricesListActivity extends BaseActivity {
    /**
     * Starts at -1, a value that is no list position; in this class it is read and written through
     * the static getSelectedId and setSelectedId.
     */
    public int selectedId = -1;

    /**
     * Null until renderProducts runs, so getAdapter returns null before the price list has
     * arrived.
     */
    public ProductAdapter adapter;
    public HashMap _$_findViewCache;

    /**
     * Static entry points that take the activity as an argument and forward to its instance
     * methods or fields.
     */
    public static final void startPurchase(ProductPricesListActivity activity, String id, String productName, String price, String kenengPoint) {
        activity.purchaseProduct(id, productName, price, kenengPoint);
    }

    public static final ProductAdapter getAdapter(ProductPricesListActivity activity) {
        return activity.adapter;
    }

    public static final int getSelectedId(ProductPricesListActivity activity) {
        return activity.selectedId;
    }

    public static final void setSelectedId(ProductPricesListActivity activity, int selectedId) {
        activity.selectedId = selectedId;
    }

    public static final void showProducts(ProductPricesListActivity activity, JSONArray result) {
        activity.renderProducts(result);
    }

    /**
     * Expects a non-null array of JSON objects, each of which is changed in place.
     */
    public final void renderProducts(JSONArray products) {
        int i = 0;

        // Every product starts unselected.
        for(int size = products.size(); i < size; ++i) {
            // onBindViewHolder unboxes "selected", so this reset gives every item a non-null value
            // before the adapter ever binds it.
            products.getJSONObject(i).put("selected", false);
        }

        RecyclerView recyclerView;
        // Tablets get one vertical column and phones a two-column grid. Both add a
        // GridDividerDecoration built from the same column and row padding dimensions with -1,
        // true and null.
        if (UiUtils.isPad(this)) {
            recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            Resources res = this.getResources();
            int column = res.getDimensionPixelSize(R.dimen.product_prices_column_padding);
            int raw = res.getDimensionPixelSize(R.dimen.product_prices_raw_padding);
            GridDividerDecoration decoration = new GridDividerDecoration(column, raw, -1, true, null);
            ((RecyclerView)this._$_findCachedViewById(R.id.recycleView)).addItemDecoration(decoration);
        } else {
            recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            Resources res = this.getResources();
            int column = res.getDimensionPixelSize(R.dimen.product_prices_column_padding);
            int raw = res.getDimensionPixelSize(R.dimen.product_prices_raw_padding);
            GridDividerDecoration decoration = new GridDividerDecoration(column, raw, -1, true, null);
            ((RecyclerView)this._$_findCachedViewById(R.id.recycleView)).addItemDecoration(decoration);
        }

        // The adapter wraps the same array, so a later change to an item's "selected" value shows
        // at that item's next bind.
        this.adapter = new ProductAdapter(products);
        RecyclerView productsView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
        productsView.setAdapter(this.adapter);
    }

    public final void purchaseProduct(String productId, String productName, String price, String kenengPoint) {
        // The callback gets the price, name and points of the chosen product, with this activity
        // passed twice plus two true flags.
        ProductOrderCallback productSubscriber = new ProductOrderCallback(this, price, productName, kenengPoint, this, true, true);
        ServiceFactory factory = ServiceFactory.INSTANCE;
        // Only productId is sent to createProductOrder; the request passes IoScheduler and then
        // MainScheduler before reaching the callback.
        ServiceFactory.getSecureService(ApiService.class).createProductOrder(productId).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(productSubscriber);
    }

    private final void getPricesByProduct() {
        ProductPricesCallback asyncHttp1 = new ProductPricesCallback(this, this, true, true);
        ServiceFactory factory = ServiceFactory.INSTANCE;
        // Same chain shape as the order request, ending in ProductPricesCallback, which receives
        // this activity.
        ServiceFactory.getSecureService(ApiService.class).getAndroidPricesByProduct().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(asyncHttp1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_prices);
        ((Titlebar)this._$_findCachedViewById(R.id.titleBar)).setTitle("可能充值点");
        ((Titlebar)this._$_findCachedViewById(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar)this._$_findCachedViewById(R.id.titleBar)).applyLightStyle();
        ((Button)this._$_findCachedViewById(R.id.btnCharge)).setOnClickListener(new ChargeClickListener(this));
        if (UiUtils.isPad(this)) {
            Button chargeButton = (Button)this._$_findCachedViewById(R.id.btnCharge);
            ViewTreeObserver observer = chargeButton.getViewTreeObserver();
            observer.addOnPreDrawListener(new ChargeButtonPreDrawListener(this));
        }

        // Called once per creation, after the views and click listener exist; it is not repeated
        // on resume.
        this.getPricesByProduct();

    }

    // Looks views up once and caches them by id.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        // A null lookup result is stored but tests as a miss, so a missing id is searched again
        // next time.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Draws each product object with a background, check icon and colors chosen by its "selected"
     * flag.
     */
    public final class ProductAdapter extends RecyclerView.Adapter {
        public final JSONArray items;
        public final ProductPricesListActivity activity = ProductPricesListActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen per inflation by the tablet check, but both use ProductHolder,
            // so both layouts must define the same view ids.
            return UiUtils.isPad(ProductPricesListActivity.this)
                    ? new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_prices_pad, parent, false))
                    : new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_prices, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ProductHolder holder = (ProductHolder) viewHolder;
            JSONObject content = this.items.getJSONObject(position);
            // Both branches set the background, icon and all three text colors, because a recycled
            // holder keeps the look of the item it last showed.
            Boolean selected = content.getBoolean("selected");
            TextView textView;
            if (selected) {
                holder.getContainer().setBackgroundResource(R.drawable.bg_item_product_prices_selected);
                textView = holder.tvPoints;
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView = holder.tvPrice;
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView = holder.getKenengStrView();
                int color = Color.parseColor("#ffffff");
                textView.setTextColor(color);
                holder.getSelectIcon().setImageResource(R.mipmap.pad_checked);
            } else {
                holder.getSelectIcon().setImageResource(R.mipmap.pad_unchecked);
                holder.getContainer().setBackgroundResource(R.drawable.bg_item_product_prices);
                textView = holder.tvPoints;
                int color = Color.parseColor("#FF454651");
                textView.setTextColor(color);
                textView = holder.tvPrice;
                color = Color.parseColor("#FF9698A2");
                textView.setTextColor(color);
                textView = holder.getKenengStrView();
                color = Color.parseColor("#FF9698A2");
                textView.setTextColor(color);
            }

            textView = holder.tvPoints;
            // product_list_price fills tvPoints, while product_price fills tvPrice, e.g. "12"
            // becomes "售价：12元".
            textView.setText(content.getString("product_list_price"));
            textView = holder.tvPrice;
            TextView priceView = textView;
            textView.setText(new StringBuilder("售价：").append(content.getString("product_price")).append("元").toString());
            String intro = content.getString("product_intro");
            // A missing or empty intro hides the line with GONE so it takes no space; the other
            // branch sets VISIBLE again for a recycled row that had it hidden.
            if (TextUtils.isEmpty(intro)) {
                textView = holder.tvProIntro;
                textView.setVisibility(View.GONE);
            } else {
                textView = holder.tvProIntro;
                textView.setVisibility(View.VISIBLE);
                textView = holder.tvProIntro;
                textView.setText(intro);
            }

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public ProductAdapter(JSONArray array) {
            super();
            this.items = array;
        }


        public final class ProductHolder extends RecyclerView.ViewHolder {
            public final TextView tvPoints;
            public final TextView tvPrice;
            public final LinearLayout container;
            public final TextView tvKenengStr;
            public final TextView tvProIntro;
            public final ImageView ivSelect;
            public final ProductAdapter adapter = ProductAdapter.this;

            public ProductHolder(View itemView) {
                super(itemView);
                this.tvPoints = (TextView)itemView.findViewById(R.id.tvPoints);
                this.tvPrice = (TextView)itemView.findViewById(R.id.tvPrice);
                this.container = (LinearLayout)itemView.findViewById(R.id.llBg);
                this.tvKenengStr = (TextView)itemView.findViewById(R.id.tvKenengStr);
                this.tvProIntro = (TextView)itemView.findViewById(R.id.tvProIntro);
                this.ivSelect = (ImageView)itemView.findViewById(R.id.ivSelect);
                // Each holder gets its own PriceItemClickListener built with that holder, set once
                // at creation rather than on each bind.
                itemView.setOnClickListener(new PriceItemClickListener(this));
            }

            public final ImageView getSelectIcon() {
                return this.ivSelect;
            }

            public final LinearLayout getContainer() {
                return this.container;
            }

            public final TextView getKenengStrView() {
                return this.tvKenengStr;
            }
        }
    }


}
