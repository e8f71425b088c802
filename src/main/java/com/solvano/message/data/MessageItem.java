/*
 * Holds one message as Gson parses it from JSON, each field mapped to the key in its annotation.
 * Read state is not stored separately but derived from pushStatus.
 */
package com.solvano.message.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageItem implements Serializable {
    @SerializedName("mailPushId")
    private String mailPushId;

    @SerializedName("mailId")
    private String mailId;

    @SerializedName("pushStatus")
    private String pushStatus;

    @SerializedName("pushDate")
    private String pushDate;

    @SerializedName("mailTitle")
    private String mailTitle;

    @SerializedName("mailContent")
    private String mailContent;

    /**
     * Because tag and note are transient, both Gson and Java serialization skip them, so their
     * values are lost when an item is serialized.
     */
    private transient String tag;

    private transient String note;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMailPushId(String mailPushId) {
        this.mailPushId = mailPushId;
    }

    public String getMailId() {
        return mailId;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }

    /**
     * TextUtils.equals handles null, so a null pushStatus counts as unread. Only the exact string
     * "2" counts as read.
     */
    public boolean isRead() {
        return TextUtils.equals(pushStatus, "2");
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
