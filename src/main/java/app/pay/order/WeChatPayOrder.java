package app.pay.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.pay.PayDataSource;
import app.pay.PaySignData;

/**
 * The WeChat pay parameters, read from the server's signed data: a JSON object with appid,
 * partnerid, prepayid, package, noncestr, timestamp and sign.
 */
public class WeChatPayOrder implements PayDataSource<WeChatPayOrder> {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public WeChatPayOrder(PaySignData signData) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(signData.getSign());
        } catch (RuntimeException e) {
            // Not JSON: every field stays null and isValid() fails.
        }
        if (json != null) {
            appId = json.getString("appid");
            partnerId = json.getString("partnerid");
            prepayId = json.getString("prepayid");
            packageValue = json.getString("package");
            nonceStr = json.getString("noncestr");
            timeStamp = json.getString("timestamp");
            sign = json.getString("sign");
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign);
    }

    @Override
    public WeChatPayOrder getPayData() {
        return this;
    }
}
