/*
 * Adapts signed data into an Alipay order whose orderInfo is the sign string, and serves as its
 * own pay data source.
 */
package app.pay.order;

import android.text.TextUtils;

import app.pay.PayDataSource;
import app.pay.PaySignData;

public class AlipayOrder implements PayDataSource<AlipayOrder> {
    public String orderInfo;

    public AlipayOrder(PaySignData signData) {
        this.orderInfo = signData.getSign();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(this.orderInfo);
    }

    @Override
    public AlipayOrder getPayData() {
        return this;
    }
}
