/*
 * Wraps the signed order string, which AlipayOrder passes to Alipay unchanged as its order info.
 */
package app.pay;

public class PaySignData {
    public String sign;

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public PaySignData() {
    }

    public PaySignData(String sign) {
        this.sign = sign;
    }
}
