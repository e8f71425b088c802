package com.solvano.shopping.data.resp;

import com.solvano.shopping.entites.BannerListItem;
import java.util.List;

/**
 * One sub-category of a category page with its goods; the first one carries the page banners.
 */
public class RespOtherCategoryGoods {

    private List<BannerListItem.BannerList> bannerList;
    private String banner;
    private List<RespGoods> goodsCategoryDtos;
    private String categoryNameSecond;
    private String categoryIdSecond;

    public List<BannerListItem.BannerList> getBannerList() {
        return bannerList;
    }

    public String getBanner() {
        return banner;
    }

    public List<RespGoods> getGoodsCategoryDtos() {
        return goodsCategoryDtos;
    }

    public String getCategoryNameSecond() {
        return categoryNameSecond;
    }

    public String getCategoryIdSecond() {
        return categoryIdSecond;
    }
}
