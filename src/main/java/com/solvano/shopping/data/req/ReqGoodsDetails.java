/*
 * Body shared by four ShopApi calls: getGoodsDetailsByJd, changeSkuValues, getDiscountcouponList
 * and queryJdSpecification. Each caller sets only the fields its endpoint needs, and fields never
 * set stay null. No field is checked, so any string, including null or empty, is accepted as
 * given.
 */
package com.solvano.shopping.data.req;

/**
 * Body of the goods details, sku, coupon and cart-spec queries; the region codes choose the stock shown.
 */
public class ReqGoodsDetails {

    private String userId;
    private String goodsId;
    private String skuId;
    private String goodsStockId;
    /**
     * The four region codes are separate strings; nothing here checks that they belong to the same
     * place.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String townsCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsStockId(String goodsStockId) {
        this.goodsStockId = goodsStockId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setTownsCode(String townsCode) {
        this.townsCode = townsCode;
    }
}
