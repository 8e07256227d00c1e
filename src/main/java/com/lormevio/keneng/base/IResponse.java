/*
 * Contract that lets callers read any server response's code, message and success flag.
 */
package com.lormevio.keneng.base;

import androidx.annotation.Keep;

@Keep
public interface IResponse {
    /**
     * 服务器响应码
     */
    String getServerCode();

    /**
     * 服务器响应消息
     */
    String getServerMessage();

    /**
     * 是否成功
     */
    boolean isSuccess();
}
