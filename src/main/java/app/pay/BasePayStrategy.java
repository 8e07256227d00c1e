/*
 * Shared base for the channel strategies: it stores the callback and the order data source that
 * PayManager sets before calling start().
 */
package app.pay;

public abstract class BasePayStrategy<T> implements PayStrategy {
    public PayDataSource<T> payData;
    public PayCallback callback;

    @Override
    public void setPayCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPayData(PayDataSource payData) {
        this.payData = payData;
    }
}
