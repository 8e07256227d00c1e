/*
 * Shows the wallet screen: a points balance label, and a list of purchase records or an
 * empty-state view when there are none. On every resume a request chain starts from ApiCall and
 * passes through PointsBalanceFunction, a WalletRefreshFunction bound to this activity, the IO and
 * main schedulers, and finally a WalletPayCallback. The static setPoints and bindData take the
 * activity as an argument; showRecords reads the points field and turns a JSON array string into
 * rows through OrderAdapter. Views are found through a lazily built id-to-view cache.
 */
package com.lormevio.keneng.module.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.net.callback.ChargeButtonSizer;
import app.net.callback.PointsBalanceFunction;
import app.net.callback.WalletPayCallback;
import app.net.callback.WalletRechargeClickListener;
import app.net.callback.WalletRefreshFunction;
import app.dialog.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import common.util.UiUtils;

import java.util.HashMap;

public final class MyWalletActivity extends BaseActivity {
    /**
     * Balance text shown in tvKenengPoint; it starts empty and is written through setPoints, so
     * showRecords shows an empty label until a value has been set.
     */
    public String points = "";
    /**
     * Created on first use by _$_findCachedViewById; maps a boxed view id to the View found for
     * it.
     */
    public HashMap _$_findViewCache;

    /**
     * Static forwarder that takes the activity explicitly and redraws the list from a JSON array
     * string.
     */
    public static final void bindData(MyWalletActivity activity, String result) {
        activity.showRecords(result);
    }

    /**
     * Writes the balance without redrawing; the value appears at the next showRecords call, so it
     * must be set before bindData to show in the same pass.
     */
    public static final void setPoints(MyWalletActivity activity, String points) {
        activity.points = points;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_wallet);
        ((Titlebar)this._$_findCachedViewById(R.id.titleBar)).setTitle("我的钱包");
        ((Titlebar)this._$_findCachedViewById(R.id.titleBar)).applyDarkStyle();
        ((Button)this._$_findCachedViewById(R.id.btnCharge)).setOnClickListener(new WalletRechargeClickListener(this));
        // The charge button gets a pre-draw listener only on tablets; pre-draw runs after layout,
        // when the button's measured size exists.
        if (UiUtils.isPad(this)) {
            Button chargeButton = (Button)this._$_findCachedViewById(R.id.btnCharge);
            ViewTreeObserver observer = chargeButton.getViewTreeObserver();
            observer.addOnPreDrawListener(new ChargeButtonSizer(this));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just at creation, so the balance and records are requested
        // again whenever the screen comes back to the front. The callback is given this activity
        // twice and two true flags.
        call.core.ApiCall.a("").a(PointsBalanceFunction.INSTANCE).a(new WalletRefreshFunction(this)).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new WalletPayCallback(this, this, true, true));
    }

    public final void showRecords(String result) {
        TextView pointsView = (TextView)this._$_findCachedViewById(R.id.tvKenengPoint);
        // StringBuilder turns the field into text; an unset balance shows as an empty string.
        pointsView.setText(new StringBuilder("").append(this.points).toString());
        JSONArray array = JSON.parseArray(result);
        // A null or empty array shows llNoData (0 is VISIBLE) and hides the list (8 is GONE); records
        // show the list again (a reload on resume may bring the first ones).
        if (array != null && array.size() > 0) {
            this._$_findCachedViewById(R.id.llNoData).setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and adapter are replaced on each call, so a later result discards
            // the earlier rows instead of appending to them.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
            recyclerView.setAdapter(new OrderAdapter(array));
        }  else  {
            View noDataView = this._$_findCachedViewById(R.id.llNoData);
            noDataView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycleView);
            recyclerView.setVisibility(View.GONE);
        }

    }

    // Looks views up once and caches them by id.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // findViewById may return null; that null is stored but reads back as a miss, so an id
        // absent from the layout is searched again on each call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Binds each record object in the array to one item_uer_orders row; adapter positions are
     * array indexes.
     */
    private final class OrderAdapter extends RecyclerView.Adapter {
        public final JSONArray items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uer_orders, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            OrderHolder holder = (OrderHolder) viewHolder;
            JSONObject jsonObject = this.items.getJSONObject(position);
            // benefits_added is unboxed by the if, so every record needs it. True gives green
            // "成功", false red "失败"; both branches set text and color because a recycled holder
            // keeps the previous row's.
            Boolean success = jsonObject.getBoolean("benefits_added");
            TextView textView;
            if (success) {
                textView = holder.tvStatus;
                textView.setText("成功");
                textView = holder.tvStatus;
                textView.setTextColor(Color.parseColor("#ff52c41a"));
            } else {
                textView = holder.tvStatus;
                textView.setText("失败");
                textView = holder.tvStatus;
                textView.setTextColor(Color.parseColor("#ffcc0000"));
            }

            // A null, empty or exactly "0" product_price shows "免费"; otherwise "6" becomes "-6元".
            // Every record needs a price_info object.
            String proPrice = jsonObject.getJSONObject("price_info").getString("product_price");
            if (!TextUtils.isEmpty(proPrice) && !proPrice.equals("0")) {
                textView = holder.getPriceView();
                textView.setText("-" + proPrice + "元");
            } else {
                textView = holder.getPriceView();
                textView.setText("免费");
            }

            textView = holder.tvRecord;
            textView.setText(jsonObject.getJSONObject("price_info").getString("product_name"));
            TextView pointsView = holder.tvKenengPoints;
            // product_points "100" is shown as "+100可能点".
            pointsView.setText(new StringBuilder("+").append(jsonObject.getJSONObject("price_info").getString("product_points")).append("可能点").toString());
            textView = holder.tvTime;
            DateUtils.DateHelper dateHelper = DateUtils.helper;
            String createTime = jsonObject.getString("create_time");
            // create_time holds seconds; times 1000 gives the milliseconds formatDate takes, e.g.
            // "90" becomes 90000. A value that does not parse as a long throws
            // NumberFormatException.
            textView.setText(dateHelper.formatDate(Long.parseLong(createTime) * 1000L, DateUtils.helper.getFORMAT_YMDHMS_CN()));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public OrderAdapter(JSONArray array) {
            super();
            this.items = array;
        }


        /**
         * Finds the five row views once per inflated row so that binding does no view searching.
         */
        private final class OrderHolder extends RecyclerView.ViewHolder {
            public final TextView tvStatus;
            public final TextView tvPrice;
            public final TextView tvTime;
            public final TextView tvKenengPoints;
            public final TextView tvRecord;

            public OrderHolder(View viewItem) {
                super(viewItem);
                this.tvStatus = (TextView)viewItem.findViewById(R.id.tvStatus);
                this.tvPrice = (TextView)viewItem.findViewById(R.id.tvPrice);
                this.tvTime = (TextView)viewItem.findViewById(R.id.tvTime);
                this.tvKenengPoints = (TextView)viewItem.findViewById(R.id.tvKenengPoints);
                this.tvRecord = (TextView)viewItem.findViewById(com.wuyuan.keneng.R.id.tvRecord);
            }

            public final TextView getPriceView() {
                return this.tvPrice;
            }
        }
    }

}
