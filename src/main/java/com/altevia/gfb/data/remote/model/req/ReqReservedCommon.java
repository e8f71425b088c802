package com.altevia.gfb.data.remote.model.req;

/**
 * Provident fund query: reqType ("HF") and the city code.
 */
public class ReqReservedCommon {

    private String reqType;
    private String cityCode;

    public ReqReservedCommon(String reqType, String cityCode) {
        this.reqType = reqType;
        this.cityCode = cityCode;
    }
}
