/*
 * Carries the shop home data as four fields with getters and no setters: the banner list, the
 * recommended goods, the guide entries and one limited-time purchase banner object.
 */
package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The shop home of shop/index/init.
 */
public class RespShopInit {

    private List<RespGoodBannar> banners;
    private List<RespGoods> recommendGoods;
    private List<Guide> guide;
    private RespLimitTimePurchase limitBuyActBannerVo;

    public List<RespGoodBannar> getBanners() {
        return banners;
    }

    public List<RespGoods> getRecommendGoods() {
        return recommendGoods;
    }

    public List<Guide> getGuide() {
        return guide;
    }

    public RespLimitTimePurchase getLimitBuyActBannerVo() {
        return limitBuyActBannerVo;
    }

    /**
     * Guide declares no fields, so an entry of the guide list carries no data of its own.
     */
    public static class Guide {
    }
}
