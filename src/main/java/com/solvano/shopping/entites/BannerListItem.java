/*
 * Wraps a list of Banner objects as one grid row that spans two columns. The nested BannerList is
 * the server form of one banner, and its map() copies all five of its fields into a new Banner.
 */
package com.solvano.shopping.entites;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.view.viewpagerhelper.Banner;

import java.util.List;

/**
 * The banner row of the goods grids; it spans both columns.
 */
public class BannerListItem extends BaseShoppingHomeItem {

    private List<Banner> bannerList;

    /**
     * Both constructors pass through here, so every BannerListItem spans two columns; the list
     * stays null until one is given.
     */
    public BannerListItem() {
        setSpanSize(2);
    }

    /**
     * Chains to the no-argument constructor first to set the span, then keeps the list as passed,
     * without copying it.
     */
    public BannerListItem(List<Banner> bannerList) {
        this();
        this.bannerList = bannerList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * One banner of a category's goods page as the server sends it.
     */
    public static class BannerList implements Mapper<Banner> {
        private String id;
        private String image;
        private String activityUrl;
        private String productId;
        private String title;

        @Override
        public Banner map() {
            Banner banner = new Banner();
            banner.setId(id);
            banner.setImage(image);
            banner.setActivityUrl(activityUrl);
            banner.setProductId(productId);
            banner.setTitle(title);
            return banner;
        }
    }
}
