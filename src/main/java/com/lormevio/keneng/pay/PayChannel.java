package com.lormevio.keneng.pay;

/**
 * The payment channels the order screens offer: Alipay and WeChat Pay.
 */
public enum PayChannel {
    ALI,
    WEIXIN
}
