/*
 * Checked exception that wraps a cause with an error code and, in one constructor, a message. When
 * the cause is a ServerException, its code is copied into both serverStatus and errorCode,
 * replacing the code passed in, and its object is copied into serverData.
 */
package com.lormevio.keneng.http.exception;

public final class ApiException extends Exception {
    /**
     * Kept here rather than in Throwable; getMessage returns this field, so the two-argument
     * constructor leaves the message null instead of using the cause's message.
     */
    private String message;

    public String serverStatus = "";
    public Object serverData;

    public String errorCode = "";

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public final String getServerStatus() {
        return serverStatus;
    }

    public final void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public final Object getServerData() {
        return serverData;
    }

    public final void setServerData(Object serverData) {
        this.serverData = serverData;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ApiException(Throwable throwable, String code) {
        super(throwable);
        this.errorCode = code;
        // The server code wins: errorCode is overwritten even though it was just set from the
        // argument.
        if (throwable instanceof ServerException) {
            this.serverData = ((ServerException) throwable).getObject();
            this.serverStatus = ((ServerException) throwable).getCode();
            this.errorCode = ((ServerException) throwable).getCode();
        }
    }

    @Override
    public String toString() {
        return "ApiException(serverStatus='" + this.serverStatus + "', serverData=" + this.serverData + ", errorCode='" + this.errorCode + "', message=" + getMessage() + ')';
    }

    public ApiException(Throwable throwable, String code, String msg) {
        super(throwable);
        this.errorCode = code;
        this.setMessage(msg);
        if (throwable instanceof ServerException) {
            this.serverData = ((ServerException) throwable).getObject();
            this.serverStatus = ((ServerException) throwable).getCode();
            this.errorCode = ((ServerException) throwable).getCode();
        }
    }
}
