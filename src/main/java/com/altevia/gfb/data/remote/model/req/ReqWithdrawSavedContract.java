/*
 * Holds a request to save a withdraw contract, filled through its four setters; the class has no
 * getters, so no Java code here reads the values back.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Saves the withdraw contract of the given type.
 */
public class ReqWithdrawSavedContract {

    private String token;
    private String mobile;
    private String customerId;
    private String contractType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }
}
