/*
 * Carries an earlier order back for a new purchase: its goods lines and the address it used,
 * already typed as the app's Address entity. Each GoodsListBean is read-only. It describes one
 * stock unit with its chosen price and count, its merchant and promotion, and the limited-time
 * purchase terms that come with it.
 */
package com.solvano.shopping.data.resp;

import com.solvano.shopping.entites.Address;

import java.util.List;

/**
 * The goods and address of an earlier order, to buy again.
 */
public class RespRepeatOrder {

    private List<GoodsListBean> goodsList;
    private Address addressInfo;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public Address getAddressInfo() {
        return addressInfo;
    }

    public static class GoodsListBean {

        private String goodsId;
        private String goodsStockId;
        /**
         * Spelled differently from goodsLogoUrlNEw in RespMyShopOder. The two are separate fields,
         * so renaming one does not reach the other.
         */
        private String goodsLogoUrlNew;
        private String goodsName;
        private String goodsSkuAttr;
        private double goodsSelectedPrice;
        private int goodsNum;
        /**
         * A String here, unlike the boolean of the same name in RespPlaceOrders, so it is read as
         * text and may be null.
         */
        private String unSupportProvince;
        private String merchantCode;
        private String proActivityId;
        /**
         * The limit fields sit beside goodsSelectedPrice and goodsNum rather than replacing them,
         * so a line carries both prices and both counts.
         */
        private boolean limit;
        private String limitBuyActId;
        private double goodsLimitPrice;
        private int limitNum;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsStockId() {
            return goodsStockId;
        }

        public String getGoodsLogoUrlNew() {
            return goodsLogoUrlNew;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSkuAttr() {
            return goodsSkuAttr;
        }

        public double getGoodsSelectedPrice() {
            return goodsSelectedPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public String getUnSupportProvince() {
            return unSupportProvince;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getProActivityId() {
            return proActivityId;
        }

        public String getLimitBuyActId() {
            return limitBuyActId;
        }

        public double getGoodsLimitPrice() {
            return goodsLimitPrice;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public boolean isLimit() {
            return limit;
        }
    }
}
