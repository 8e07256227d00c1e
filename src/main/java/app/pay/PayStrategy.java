/*
 * Payment contract: PayManager sets the callback and the data, then calls start().
 */
package app.pay;

public interface PayStrategy<T> {
    void start();

    /**
     * 设置回调接口
     */
    void setPayCallback(PayCallback callback);

    /**
     * 设置支付信息数据
     */
    void setPayData(PayDataSource<T> payData);
}
