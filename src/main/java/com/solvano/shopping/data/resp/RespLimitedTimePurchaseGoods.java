package com.solvano.shopping.data.resp;

import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.List;

/**
 * The goods of one round; frushFlag false asks for the rounds to be loaded again.
 */
public class RespLimitedTimePurchaseGoods {

    private boolean frushFlag;
    private List<LimitedTimePurchaseGoods> datalist;

    public List<LimitedTimePurchaseGoods> getDatalist() {
        return datalist;
    }

    public boolean isFrushFlag() {
        return frushFlag;
    }

    /**
     * A goods of a round; its button is "立即抢购" while the round runs, "抢购提醒" before it, else "已抢光" or "已下架".
     */
    public static class LimitedTimePurchaseGoods implements Item {

        private String id;
        private String goodsId;
        private String goodsName;
        private String goodsTitle;
        private String goodsUrl;
        private double marketPrice;
        private double activityPrice;
        private int buttonStatus;
        private String buttonDesc;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        public String getButtonDesc() {
            return buttonDesc;
        }

        public void setButtonDesc(String buttonDesc) {
            this.buttonDesc = buttonDesc;
        }
    }
}
