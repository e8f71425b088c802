/*
 * Holds the signed-in user's session and profile values in one process-wide instance, and backs
 * each field with a key in PrefsHelper storage. Getters treat an empty or null field as not yet
 * loaded and read the stored value. Setters write to storage before they update the field, so
 * memory and storage stay in step. Most setters also write whenever the new value is empty, which
 * is what lets clearUserData overwrite stored values. clearUserData clears the token, deletes both
 * photo files and blanks the identity fields, and isLoggedIn depends on the token alone.
 */
package com.solvano.lib;

import android.text.TextUtils;

import com.solvano.lib.utils.prefs.PrefsHelper;

import java.io.File;

public class UserInfoManager {

    /**
     * token, userId, phone, displayPhone and both photo paths start as empty strings and the other
     * fields start as null. TextUtils.isEmpty treats both as unloaded.
     */
    private String token = "";
    private String userId = "";
    private String phone = "";
    private String displayPhone = "";
    private String headPhotoPath = "";
    private String backPhotoPath = "";
    private String idCardNum;
    private String realName;
    private String customerServiceHotLine;
    private String workTime;
    private String auditPhone;
    private String uid;
    private String creditChannel;
    private String activeCode;
    private String verCode;
    /**
     * Lazy holder idiom: the instance is built the first time InstanceHolder is touched, and JVM
     * class initialisation keeps two threads from building it twice.
     */
    public static UserInfoManager getInstance(){
        return InstanceHolder.instance;
    }
    private UserInfoManager(){

    }
    private static class InstanceHolder{
        private static final UserInfoManager instance = new UserInfoManager();
    }

    public String getAuditPhone() {
        // If neither memory nor storage has a value, the default goes through setAuditPhone, which
        // also writes it to storage, so later reads return it straight from the field.
        if(TextUtils.isEmpty(auditPhone)) {
            String defaultAuditPhone="000-00000000";
            setAuditPhone(PrefsHelper.getInstance().getString("auditPhone", defaultAuditPhone));
        }
        return auditPhone;
    }

    public void setAuditPhone(String auditPhone) {
        // The write is skipped when the value is unchanged. Unlike setToken and similar setters,
        // an empty value equal to the current one is not written again.
        if(!TextUtils.equals(auditPhone,this.auditPhone)) {
            PrefsHelper.getInstance().putString("auditPhone", auditPhone);
            this.auditPhone = auditPhone;
        }
    }

    public String getCustomerServiceHotLine() {
        if(TextUtils.isEmpty(customerServiceHotLine)) {
            // The default passed is the current empty or null field, so when nothing is stored
            // this returns that empty value. Unlike getAuditPhone there is no built-in fallback.
            setCustomerServiceHotLine(PrefsHelper.getInstance().getString("customerServiceHotLine", customerServiceHotLine));
        }
        return customerServiceHotLine;
    }

    public void setCustomerServiceHotLine(String customerServiceHotLine) {
        if (!TextUtils.equals(customerServiceHotLine, this.customerServiceHotLine)) {
            PrefsHelper.getInstance().putString("customerServiceHotLine", customerServiceHotLine);
            this.customerServiceHotLine = customerServiceHotLine;
        }
    }

    public String getWorkTime() {
        if(TextUtils.isEmpty(workTime)) {
            setWorkTime(PrefsHelper.getInstance().getString("workTime", workTime));
        }
        return workTime;
    }

    public void setWorkTime(String workTime) {
        if (!TextUtils.equals(workTime, this.workTime)) {
            PrefsHelper.getInstance().putString("workTime",workTime);
            this.workTime = workTime;
        }
    }

    public void setUid(String uid) {
        if (!TextUtils.equals(uid, this.uid)) {
            // The storage key is "uId", which differs in case from the field name. Anything else
            // reading this value must use the same key.
            PrefsHelper.getInstance().putString("uId", uid);
            this.uid = uid;
        }
    }

    public String getUid() {
        if(TextUtils.isEmpty(uid)) {
            setUid(PrefsHelper.getInstance().getString("uId", uid));
        }
        return uid;
    }
    
    public void setCreditChannel(String channel) {
        if (!TextUtils.equals(channel, this.creditChannel)) {
            PrefsHelper.getInstance().putString("creditChannel", channel);
            this.creditChannel = channel;
        }
    }
    
    public String getCreditChannel() {
        if (TextUtils.isEmpty(creditChannel)) {
            setCreditChannel(PrefsHelper.getInstance().getString("creditChannel", creditChannel));
        }
        return creditChannel;
    }
    
    public void setIdCardNum(String cardNum) {
        // The isEmpty clause forces a write whenever the new value is empty, so clearing always
        // overwrites the stored number, even if the field already looked empty.
        if (!TextUtils.equals(cardNum, idCardNum) || TextUtils.isEmpty(cardNum)) {
            PrefsHelper.getInstance().putString("authIdCardNum", cardNum);
            idCardNum = cardNum;
        }
    }

    public String getIdCardNum() {
        if (TextUtils.isEmpty(idCardNum)) {
            // When storage is also empty, this calls setIdCardNum with an empty value, and the
            // rule above writes that back. Each read of an unset number therefore writes to
            // storage.
            setIdCardNum(PrefsHelper.getInstance().getString("authIdCardNum", idCardNum));
        }
        return idCardNum;
    }

    public void setRealName(String name) {
        if (!TextUtils.equals(name, realName) || TextUtils.isEmpty(name)) {
            PrefsHelper.getInstance().putString("authRealName", name);
            realName = name;
        }
    }

    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            setRealName(PrefsHelper.getInstance().getString("authRealName", realName));
        }
        return realName;
    }

    public String getToken() {
        if(TextUtils.isEmpty(this.token)) {
            setToken(PrefsHelper.getInstance().getString("token", this.token));
        }
        return token;
    }

    public void setToken(String token) {
        if (!TextUtils.equals(this.token, token) || TextUtils.isEmpty(token)) {
            PrefsHelper.getInstance().putString("token", token);
            this.token = token;
        }
    }

    public String getUserId() {
        if(TextUtils.isEmpty(this.userId)) {
            setUserId(PrefsHelper.getInstance().getString("userId", this.userId));
        }
        return userId;
    }

    public void setUserId(String userId) {
        if (!TextUtils.equals(this.userId, userId) || TextUtils.isEmpty(userId)) {
            PrefsHelper.getInstance().putString("userId", userId);
            this.userId = userId;
        }
    }

    public String getDisplayPhone() {
        if(TextUtils.isEmpty(this.displayPhone)) {
            // Reads storage directly, not through a setter. Within this class displayPhone changes
            // only here and in setPhone.
            displayPhone = PrefsHelper.getInstance().getString("displayPhone", displayPhone);
        }
        return displayPhone;
    }

    public String getPhone() {
        if(TextUtils.isEmpty(this.phone)) {
            setPhone(PrefsHelper.getInstance().getString("phone", this.phone));
        }
        return phone;
    }

    public void setPhone(String phone) {
        if(!TextUtils.equals(this.phone,phone) || TextUtils.isEmpty(phone)) {
            PrefsHelper.getInstance().putString("phone", phone);
            // The stored displayPhone is updated only for a non-empty phone. After setPhone("")
            // the field is empty but storage still holds the last number, so the next
            // getDisplayPhone reloads it.
            if(!TextUtils.isEmpty(phone)) {
                PrefsHelper.getInstance().putString("displayPhone",phone);
            }
            this.displayPhone = phone;
            this.phone = phone;
        }
    }

    public String getBackPhotoPath() {
        if(TextUtils.isEmpty(backPhotoPath)) {
            backPhotoPath = PrefsHelper.getInstance().getString("BACK_PHOTO",backPhotoPath);
        }
        return backPhotoPath;
    }

    public void setBackPhotoPath(String backPhotoPath) {
        if (!TextUtils.equals(this.backPhotoPath,backPhotoPath) || TextUtils.isEmpty(backPhotoPath)) {
            // getBackPhotoPath runs before the field is replaced, so the file deleted is the old
            // one, loaded from storage if needed. The new path's file is left alone.
            File file = new File(getBackPhotoPath());
            if (file.exists()) {
                file.delete();
            }
            PrefsHelper.getInstance().putString("BACK_PHOTO", backPhotoPath);
            this.backPhotoPath = backPhotoPath;
        }
    }

    public String getHeadPhotoPath() {
        if(TextUtils.isEmpty(headPhotoPath)) {
            headPhotoPath = PrefsHelper.getInstance().getString("HEAD_PHOTO",headPhotoPath);
        }
        return headPhotoPath;
    }

    public void setHeadPhotoPath(String headPhotoPath) {
        if (!TextUtils.equals(this.headPhotoPath,headPhotoPath) || TextUtils.isEmpty(headPhotoPath)) {
            // Same order as setBackPhotoPath: the previous head photo file is removed before the
            // new path is stored.
            File file = new File(getHeadPhotoPath());
            if (file.exists()) {
                file.delete();
            }
            PrefsHelper.getInstance().putString("HEAD_PHOTO", headPhotoPath);
            this.headPhotoPath=headPhotoPath;
        }
    }

    public void setActiveCode(String activeCode){
        if (!TextUtils.equals(this.activeCode,activeCode) || TextUtils.isEmpty(activeCode)){
            PrefsHelper.getInstance().putString("ActiveCode",activeCode);
            this.activeCode = activeCode;
        }
    }

    public void setVerCode(String verCode){
        // Writes whenever the current code is empty, even if the new one equals it; otherwise it
        // writes only on a change.
        if (TextUtils.isEmpty(this.verCode)||!TextUtils.equals(this.verCode,verCode)) {
            PrefsHelper.getInstance().putString("VerCode",verCode);
            this.verCode = verCode;
        }
    }

    public boolean isLoggedIn(){
        // With no token in memory this reads storage, and through setToken's empty-value rule it
        // writes the empty token back.
        return !TextUtils.isEmpty(getToken());
    }
    public void clearUserData(){
        // The token is cleared first, so isLoggedIn reports false from here on.
        setToken("");
        File headPhoto = new File(getHeadPhotoPath());
        File backPhoto = new File(getBackPhotoPath());

        // The files are deleted here using the current paths. When the setters below call
        // getHeadPhotoPath and getBackPhotoPath, the files no longer exist, so they delete nothing
        // more.
        if (headPhoto.exists()){
            headPhoto.delete();
        }
        if (backPhoto.exists()) {
            backPhoto.delete();
        }
        setHeadPhotoPath("");
        setBackPhotoPath("");
        setIdCardNum("");
        setRealName("");
        setUserId("");
        setPhone("");
        // setUid and setCreditChannel have no empty-value clause, so they write only if the field
        // is not already empty. Audit phone, hotline, work time, active code and verification code
        // are not reset here.
        setUid("");
        setCreditChannel("");
    }
}
