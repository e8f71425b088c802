package com.solvano.lib.base;

/**
 * The server's envelope {status, msg, data}: status "1" is success, "-1" means the session has
 * expired, anything else is an error. Server time and took-ms come from the response headers
 * (ResultCallback).
 */
public class GFBResponse<T> {

    private String status;
    private String msg;
    private T data;
    /**
     * The raw "data" when it could not be read as T (only for methods with @ResponseMode(0)).
     */
    private transient String dataString;
    private transient long serverTime;
    private transient long tookMs;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The data as text, e.g. an error code or a count the server sends in place of T; "null" when
     * no data came.
     */
    public String ofDataString() {
        return dataString != null ? dataString : String.valueOf(data);
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getTookMs() {
        return tookMs;
    }

    public void setTookMs(long tookMs) {
        this.tookMs = tookMs;
    }
}
