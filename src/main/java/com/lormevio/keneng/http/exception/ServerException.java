package com.lormevio.keneng.http.exception;

/**
 * Unchecked exception carrying a server code, a message and an optional payload object;
 * ApiException reads the code and payload when wrapping it.
 */
public final class ServerException extends RuntimeException {
    public String code;

    /**
     * super() receives no message, so getMessage is overridden to return this field instead.
     */
    private String message;

    public Object object;

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public final Object getObject() {
        return this.object;
    }

    public final void setObject(Object object) {
        this.object = object;
    }

    public ServerException(String code, String msg) {
        super();
        this.code = "";
        this.code = code;
        setMessage(msg);
    }

    public ServerException(String code, String msg, Object object) {
        this(code, msg);
        this.object = object;
        this.code = code;
    }
}
