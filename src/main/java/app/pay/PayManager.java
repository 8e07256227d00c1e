/*
 * Builds a payment from a PayRequest by choosing the order type and the strategy from the
 * request's channel, wiring in the request's callback and order data, and starting the strategy. A
 * channel other than ALI or WEIXIN leaves both null, so the host activity is finished instead.
 */
package app.pay;

import android.app.Activity;

import com.lormevio.keneng.pay.PayChannel;

import app.pay.channel.AlipayStrategy;
import app.pay.channel.WeChatStrategy;
import app.pay.order.AlipayOrder;
import app.pay.order.WeChatPayOrder;

public class PayManager {
    public PayStrategy strategy;
    public PayRequest request;
    public Activity activity;

    public PayManager(Activity activity, PayRequest request) {
        this.request = request;
        this.activity = activity;
    }

    public void pay() {
        PayDataSource payDataSource = null;
        if (request.channel == PayChannel.ALI) {
            // AlipayOrder.getPayData() returns the order itself, so the order doubles as its own
            // data source.
            payDataSource = new AlipayOrder(request.signData).getPayData();
        } else if (request.channel == PayChannel.WEIXIN) {
            payDataSource = new WeChatPayOrder(request.signData).getPayData();
        }
        PayStrategy payStrategy = null;
        if (request.channel == PayChannel.ALI) {
            payStrategy = new AlipayStrategy(activity);
            payStrategy.setPayCallback(request.callback);
        } else if (request.channel == PayChannel.WEIXIN) {
            payStrategy = new WeChatStrategy(activity);
            payStrategy.setPayCallback(request.callback);
        }
        // Stored even when it is null, so getPayStrategy() returns null for an unsupported
        // channel.
        strategy = payStrategy;
        if (payDataSource != null && strategy != null) {
            strategy.setPayData(payDataSource);
            strategy.start();
        } else {
            activity.finish();
        }
    }

    public PayStrategy getPayStrategy() {
        return strategy;
    }
}
