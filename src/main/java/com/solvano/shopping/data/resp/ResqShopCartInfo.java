/*
 * Models the cart answer as a list of merchant groups, each with its own goods rows and two
 * offerSill/discount pairs. Each goods row is both a list item and a Mapper to ShoppingCartGoods.
 * Server values are exposed through getters. The setters and transient fields hold state the
 * client sets per row: selection, merchant and unavailable-section markers, the shown merchant
 * code, activity tiers and the edited count. map() joins both kinds: it prices with the selected
 * price, adds limited-time data only when limit is set, and takes its count from getEditGoodsNum,
 * so an on-screen edit reaches the mapped goods.
 */
package com.solvano.shopping.data.resp;

import android.text.TextUtils;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.shopping.entites.ShoppingCartGoods;

import java.util.List;

/**
 * The user's cart, grouped by merchant; the goods no longer on sale come last, in a group of their own.
 */
public class ResqShopCartInfo {

    /**
     * Has no initial value, so it stays null unless the answer fills it.
     */
    private List<GroupGoodsInfoInCartList> groupGoodsInfoInCartList;

    public List<GroupGoodsInfoInCartList> getGroupGoodsInfoInCartList() {
        return groupGoodsInfoInCartList;
    }

    public static class GroupGoodsInfoInCartList {

        private String merchantCode;
        private String activityCfg;
        private boolean unavailability;
        private boolean activity;
        /**
         * Both offerSill/discount pairs are kept as raw strings and are not parsed or compared
         * here.
         */
        private String offerSill1;
        private String discountAmonut1;
        private String offerSill2;
        private String discountAmount2;
        private List<GoodsInfoInCartList> goodsInfoInCartList;

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getActivityCfg() {
            return activityCfg;
        }

        public String getOfferSill1() {
            return offerSill1;
        }

        public String getDiscountAmonut1() {
            return discountAmonut1;
        }

        public String getOfferSill2() {
            return offerSill2;
        }

        public String getDiscountAmount2() {
            return discountAmount2;
        }

        public List<GoodsInfoInCartList> getGoodsInfoInCartList() {
            return goodsInfoInCartList;
        }

        public boolean isUnavailability() {
            return unavailability;
        }

        public boolean isActivity() {
            return activity;
        }
    }

    /**
     * One full-cut tier held as two whole numbers; unlike the group fields, both have setters, so
     * tiers can be built or changed on the client.
     */
    public static class ShopActivity {

        private long full;
        private long cut;

        public long getFull() {
            return full;
        }

        public void setFull(long full) {
            this.full = full;
        }

        public long getCut() {
            return cut;
        }

        public void setCut(long cut) {
            this.cut = cut;
        }
    }

    public static class GoodsInfoInCartList implements Item, Mapper<ShoppingCartGoods> {

        private String goodsId;
        private String goodsStockId;
        private String goodsName;
        private String goodsLogoUrlNew;
        private String goodsSkuAttr;
        private String goodsSource;
        private String proActivityId;
        private String limitActivityId;
        /**
         * Prices are doubles here; map() passes goodsSelectedPrice and goodsLimitPrice through
         * ConvertUtils.toSmartAmount instead of copying them as they are.
         */
        private double goodsSelectedPrice;
        private double goodsLimitPrice;
        private int goodsNum;
        private int stockCurrAmt;
        private int limitNum;
        private String isDelete;
        /**
         * A text flag: isSelected() treats only exactly "1" as selected, so null, "0" or any other
         * text reads as not selected.
         */
        private String isSelect;
        private boolean limit;
        private boolean unavailability;
        private boolean merchantStart;
        private boolean unavailabilityStart;
        private boolean merchantSelectedAll;
        private String showMerchantCode;
        private String activityCfg;
        private List<ShopActivity> shopActivity;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsStockId() {
            return goodsStockId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsLogoUrlNew() {
            return goodsLogoUrlNew;
        }

        public String getGoodsSkuAttr() {
            return goodsSkuAttr;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public String getProActivityId() {
            return proActivityId;
        }

        public double getGoodsSelectedPrice() {
            return goodsSelectedPrice;
        }

        public double getGoodsLimitPrice() {
            return goodsLimitPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public int getStockCurrAmt() {
            return stockCurrAmt;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public void setMerchantStart(boolean merchantStart) {
            this.merchantStart = merchantStart;
        }

        public void setUnavailabilityStart(boolean unavailabilityStart) {
            this.unavailabilityStart = unavailabilityStart;
        }

        public void setMerchantSelectedAll(boolean merchantSelectedAll) {
            this.merchantSelectedAll = merchantSelectedAll;
        }

        public String getShowMerchantCode() {
            return showMerchantCode;
        }

        public void setShowMerchantCode(String showMerchantCode) {
            this.showMerchantCode = showMerchantCode;
        }

        public String getActivityCfg() {
            return activityCfg;
        }

        public void setActivityCfg(String activityCfg) {
            this.activityCfg = activityCfg;
        }

        public List<ShopActivity> getShopActivity() {
            return shopActivity;
        }

        public void setShopActivity(List<ShopActivity> shopActivity) {
            this.shopActivity = shopActivity;
        }

        /**
         * Ticked for deletion while the cart is in edit mode.
         */
        public transient boolean isEditSelect;
        /**
         * The count shown and edited on screen; it starts at goodsNum.
         */
        private transient Integer editGoodsNum;

        /**
         * Falls back to goodsNum until an edit is set; e.g. goodsNum 3 with no edit gives 3, and
         * after setEditGoodsNum(5) it gives 5 while goodsNum stays 3.
         */
        public int getEditGoodsNum() {
            return editGoodsNum != null ? editGoodsNum : goodsNum;
        }

        /**
         * Once called, the getter returns this value instead of goodsNum; nothing here resets it
         * to null.
         */
        public void setEditGoodsNum(int editGoodsNum) {
            this.editGoodsNum = editGoodsNum;
        }

        public boolean isSelected() {
            return TextUtils.equals(isSelect, "1");
        }

        public boolean isLimit() {
            return limit;
        }

        public boolean isUnavailability() {
            return unavailability;
        }

        public boolean isMerchantStart() {
            return merchantStart;
        }

        public boolean isUnavailabilityStart() {
            return unavailabilityStart;
        }

        public boolean isMerchantSelectedAll() {
            return merchantSelectedAll;
        }

        /**
         * The goods of a merchant with a full-cut activity carry its tiers.
         */
        public boolean isActivity() {
            // Only presence counts: an empty shopActivity list still returns true, and only null
            // returns false.
            return shopActivity != null;
        }

        @Override
        public ShoppingCartGoods map() {
            // Builds a new ShoppingCartGoods on every call; the merchant code comes from the
            // client-set showMerchantCode, not from the group's merchantCode.
            ShoppingCartGoods goods = new ShoppingCartGoods();
            goods.source = goodsSource;
            goods.merchantCode = showMerchantCode;
            goods.goodsId = goodsId;
            goods.stockId = goodsStockId;
            goods.specification = goodsSkuAttr;
            goods.name = goodsName;
            goods.img = goodsLogoUrlNew;
            goods.price = ConvertUtils.toSmartAmount(goodsSelectedPrice);
            // The limited-time price, id and quantity are copied only when limit is true;
            // otherwise this method leaves those fields of goods unset.
            if (limit) {
                goods.limitedTimePurchasePrice = ConvertUtils.toSmartAmount(goodsLimitPrice);
                goods.limitedTimePurchaseId = limitActivityId;
                goods.limitedTimePurchaseQty = limitNum;
            }
            // Uses the edited count, so a value set with setEditGoodsNum is carried over; without
            // an edit it is goodsNum.
            goods.count = getEditGoodsNum();
            goods.stockCurrAmt = stockCurrAmt;
            goods.proActivityId = proActivityId;
            return goods;
        }
    }
}
