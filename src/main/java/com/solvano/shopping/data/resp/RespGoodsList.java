/*
 * Server response for a goods list page, mapped to Goods entities through the Mapper interface.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.shopping.entites.Goods;

import java.util.ArrayList;
import java.util.List;

public class RespGoodsList implements Mapper<List<Goods>> {

    private List<RespGoodBannar> banners;
    private RespGoodBannar banner;
    private int totalCount;
    private List<RespGoods> goodsList;



    public List<RespGoodBannar> getBanners() {
        return banners;
    }

    public void setBanners(List<RespGoodBannar> banners) {
        this.banners = banners;
    }

    public RespGoodBannar getBanner() {
        return banner;
    }

    public void setBanner(RespGoodBannar banner) {
        this.banner = banner;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RespGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<RespGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Alias of getBanners backed by the same field, so each pair of accessors sees the other's
     * value.
     */
    public List<RespGoodBannar> getBannarsList() {
        return banners;
    }

    public void setBannarsList(List<RespGoodBannar> bannersList) {
        this.banners = bannersList;
    }

    @Override
    public List<Goods> map() {
        // Side effect before mapping: when banners is null or empty but a single banner came back,
        // that banner is wrapped in a new one-element list, so later getBanners calls see it.
        // map() itself returns only the converted goods.
        if ((banners == null || banners.isEmpty()) && banner != null) {
            banners = new ArrayList<>();
            banners.add(banner);
        }
        return MapperCompat.map(goodsList);
    }
}
