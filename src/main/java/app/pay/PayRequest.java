/*
 * Carries what PayManager needs: the channel that selects the strategy, the signed order data, and
 * a callback that is set after construction.
 */
package app.pay;

import com.lormevio.keneng.pay.PayChannel;

public class PayRequest {
    public PayChannel channel;
    public PaySignData signData;
    public PayCallback callback;

    public PayRequest(PayChannel channel, PaySignData signData) {
        this.channel = channel;
        this.signData = signData;
    }

    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

}
