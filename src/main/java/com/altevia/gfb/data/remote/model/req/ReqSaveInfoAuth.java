/*
 * Holds the session identity and three profile answers: profession, education degree and marital
 * status. The answers are plain strings, so any codes or labels they use come from the caller, and
 * an unset answer stays null.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Saves the personal info step of credit auth.
 */
public class ReqSaveInfoAuth {

    private String token;
    private String mobile;
    private String customerId;
    private String profession;
    private String educationDegree;
    private String marryStatus;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setEducationDegree(String educationDegree) {
        this.educationDegree = educationDegree;
    }

    public void setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
    }
}
