// Stands in for the app's backend: recharge prices, orders, the payment channels' orders and the points balance.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collections: product_prices {product_name, product_price (yuan), product_points, product_list_price
 * (the points shown), product_intro}; orders {user_id, price_id, price_info {product_price,
 * product_name, product_points}, benefits_added, pay_channel, create_time (s)}.
 * No payment channel can be reached from here, so no order is ever paid: benefits_added stays
 * false and nothing here adds points (only a test's StubServer.addPoints does).
 */
final class PayFunctions {
    /** The app's WeChat app id as the app registers it (WeChatStrategy), and a merchant placeholder in its style. */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    static void register(StubServer server) {
        server.define("getAndroidPricesByProduct", PayFunctions::getAndroidPricesByProduct);
        server.define("createProductOrder", PayFunctions::createProductOrder);
        server.define("appAlipay", PayFunctions::appAlipay);
        server.define("wx_pay", PayFunctions::wxPay);
        server.define("getUserKenengPointsBalance", PayFunctions::getUserKenengPointsBalance);
        server.define("getMyOrders", PayFunctions::getMyOrders);
    }

    /** The recharge prices: [{_id, product_name, product_price, product_points, product_list_price, product_intro}]. */
    static Reply getAndroidPricesByProduct(State state, Call call) {
        call.user(state);
        return Reply.ok(state.collection("product_prices"));
    }

    /** A new unpaid order of the session user for price_id: data {_id}; an unknown price answers "-2". */
    static Reply createProductOrder(State state, Call call) {
        JSONObject user = call.user(state);
        JSONObject price = state.byId("product_prices", call.param("price_id"));
        if (price == null) return Reply.error("-2", "充值项不存在");
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"product_price", "product_name", "product_points"}) {
            info.put(key, price.getString(key));
        }
        JSONObject order = new JSONObject(true);
        order.put("user_id", State.id(user));
        order.put("price_id", State.id(price));
        order.put("price_info", info);
        order.put("benefits_added", false);
        order.put("pay_channel", null);
        order.put("create_time", String.valueOf(State.now()));
        state.insert("orders", order);
        JSONObject data = new JSONObject(true);
        data.put("_id", order.get("_id"));
        return Reply.ok(data);
    }

    /** The session user's order _id that can still be paid; "-2" when unknown, "-1" when already paid. */
    static JSONObject payableOrder(State state, Call call, String channel) {
        String userId = State.id(call.user(state));
        JSONObject order = state.byId("orders", call.param("_id"));
        if (order == null || !userId.equals(order.getString("user_id"))) throw Reply.fail("-2", "订单不存在");
        if (order.getBooleanValue("benefits_added")) throw Reply.fail("-1", "订单已支付");
        order.put("pay_channel", channel);
        return order;
    }

    /** Alipay's order string for the order _id (the amount and subject are the order's own), unsigned. */
    static Reply appAlipay(State state, Call call) {
        JSONObject order = payableOrder(state, call, "alipay");
        JSONObject info = order.getJSONObject("price_info");
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", State.id(order));
        biz.put("total_amount", info.getString("product_price"));
        biz.put("subject", info.getString("product_name"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        return Reply.ok("biz_content=" + biz.toJSONString() + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + State.now() + "&version=1.0");
    }

    /** WeChat's pay parameters for the order _id: {appid, partnerid, prepayid, package, noncestr, timestamp, sign}. */
    static Reply wxPay(State state, Call call) {
        JSONObject order = payableOrder(state, call, "wechat");
        Map<String, String> params = new TreeMap<>();
        params.put("appid", WECHAT_APP_ID);
        params.put("partnerid", WECHAT_PARTNER_ID);
        params.put("prepayid", "wx" + State.id(order));
        params.put("package", "Sign=WXPay");
        params.put("noncestr", state.newId());
        params.put("timestamp", String.valueOf(State.now()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JSONObject data = new JSONObject(true);
        data.putAll(params);
        data.put("sign", md5(text.toString()));
        return Reply.ok(data);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session user's points: data a number. */
    static Reply getUserKenengPointsBalance(State state, Call call) {
        return Reply.ok(call.user(state).getLongValue("keneng_points"));
    }

    /** The session user's orders, newest first: [{_id, benefits_added, price_info, create_time}]. */
    static Reply getMyOrders(State state, Call call) {
        String userId = State.id(call.user(state));
        JSONArray list = new JSONArray();
        for (Object o : state.collection("orders")) {
            JSONObject order = (JSONObject) o;
            if (!userId.equals(order.getString("user_id"))) continue;
            JSONObject item = new JSONObject(true);
            for (String key : new String[] {"_id", "benefits_added", "price_info", "create_time"}) {
                item.put(key, order.get(key));
            }
            list.add(0, item);
        }
        return Reply.ok(list);
    }
}
