package com.altevia.gfb.data.remote.model.resp;

/**
 * Membership; vipInfo is null for a user who never was a member.
 */
public class RespVipInfo {

    private VipInfoBean vipInfo;
    private double totalRewardAmount;

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public double getTotalRewardAmount() {
        return totalRewardAmount;
    }

    /**
     * status "1" is active; expireDate is in ms.
     */
    public static class VipInfoBean {

        private String status;
        private String expireDate;

        public String getStatus() {
            return status;
        }

        public String getExpireDate() {
            return expireDate;
        }
    }
}
