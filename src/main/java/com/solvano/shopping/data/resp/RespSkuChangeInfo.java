/*
 * Carries one sku's name, title, detail text, status and picture paths as fields read through
 * getters only; no setters exist, so nothing here changes them.
 */
package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The goods texts and pictures of one sku.
 */
public class RespSkuChangeInfo {

    private String goodsName;
    private String goodsTitle;
    private String googsDetail;
    /**
     * status is kept as raw text; no value is checked or parsed here.
     */
    private String status;
    private List<String> jdImagePathList;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoogsDetail() {
        return googsDetail;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getJdImagePathList() {
        return jdImagePathList;
    }
}
