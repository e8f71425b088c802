/*
 * Holds a feedback category, a module, free text, the sender's mobile and three picture slots.
 * feedbackType and comments also have getters, so those two can be read back after they are set.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * A feedback entry with up to three pictures.
 */
public class ReqFeedback {

    private String feedbackType;
    private String module;
    private String comments;
    private String mobile;
    /**
     * Each picture slot is independent, and a slot that is never set stays null.
     */
    private String picture1;
    private String picture2;
    private String picture3;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }
}
