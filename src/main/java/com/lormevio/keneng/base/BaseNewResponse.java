/*
 * Response model that keeps every server field as a string and is marked @Keep so code shrinking
 * leaves it intact. It satisfies IResponse by returning code and msg with null turned into an
 * empty string, and by counting a response as successful only when status is exactly "success".
 */
package com.lormevio.keneng.base;

import androidx.annotation.Keep;

@Keep
public final class BaseNewResponse implements IResponse {
    public String code;

    public String msg;

    public String status;

    public String data;

    public String exp_record;

    @Override
    public String getServerCode() {
        // A missing code yields an empty string, so callers never get null here.
        return this.code == null ? "" : this.code;
    }

    @Override
    public String getServerMessage() {
        return this.msg == null ? "" : this.msg;
    }

    @Override
    public boolean isSuccess() {
        // Calling equals on the literal makes a null status false, not an exception; the match is
        // case-sensitive.
        return "success".equals(this.status);
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final String getExp_record() {
        return exp_record;
    }

    public final void setExp_record(String exp_record) {
        this.exp_record = exp_record;
    }
}
