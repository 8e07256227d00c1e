package com.lormevio.keneng.pay;

/**
 * A payment that did not go through: 0 cancelled, -1 failed, -2 platform unusable, -3 result
 * unknown, -4 other.
 */
public class PayError {
    public final int code;
    public final String msg;

    public PayError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
