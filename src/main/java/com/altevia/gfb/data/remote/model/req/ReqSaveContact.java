/*
 * Holds the customer id, the name, mobile and relation of each of the two contacts, and an active
 * flag. Each contact's three fields are set separately, and nothing checks that a set is complete
 * or that the two mobiles differ.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * The two emergency contacts.
 */
public class ReqSaveContact {

    private String customerId;
    private String contactOneName;
    private String contactOneMobile;
    private String contactOneRela;
    private String contactTwoName;
    private String contactTwoMobile;
    private String contactTwoRela;
    private String activeFlag;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setContactOneName(String contactOneName) {
        this.contactOneName = contactOneName;
    }

    public void setContactOneMobile(String contactOneMobile) {
        this.contactOneMobile = contactOneMobile;
    }

    public void setContactOneRela(String contactOneRela) {
        this.contactOneRela = contactOneRela;
    }

    public void setContactTwoName(String contactTwoName) {
        this.contactTwoName = contactTwoName;
    }

    public void setContactTwoMobile(String contactTwoMobile) {
        this.contactTwoMobile = contactTwoMobile;
    }

    public void setContactTwoRela(String contactTwoRela) {
        this.contactTwoRela = contactTwoRela;
    }

    /**
     * A plain string; this class enforces no fixed values for the flag.
     */
    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }
}
