/*
 * Converts one server goods entry into the app's Goods entity; the three prices arrive as doubles
 * and go through ConvertUtils.toSmartAmount, while ids, texts and links are copied as they are.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.entites.Goods;

/**
 * A goods of the shop lists as the server sends it.
 */
public class RespGoods implements Mapper<Goods> {

    private String goodsId;
    private String goodsName;
    private String goodsTitle;
    private double goodsPrice;
    private double marketPrice;
    private double goodsPriceFirstPayment;
    /**
     * One logo URL feeds both productImg and recommendGoodsImg in map().
     */
    private String goodsLogoUrl;
    private String goodsUrl;
    private String source;

    @Override
    public Goods map() {
        Goods goods = new Goods();
        goods.id = goodsId;
        goods.name = goodsName;
        goods.subTitle = goodsTitle;
        // All three amounts use the same conversion, so a missing price reads as 0.0 before it is
        // converted.
        goods.price = ConvertUtils.toSmartAmount(goodsPrice);
        goods.marketPrice = ConvertUtils.toSmartAmount(marketPrice);
        goods.downPayment = ConvertUtils.toSmartAmount(goodsPriceFirstPayment);
        goods.productImg = goodsLogoUrl;
        goods.recommendGoodsImg = goodsLogoUrl;
        goods.goodsUrl = goodsUrl;
        goods.source = source;
        return goods;
    }
}
