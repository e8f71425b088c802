/*
 * Maps one server banner into the shared Banner type, copying id, image, activity link, product id
 * and title one to one with no conversion or defaults.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.view.viewpagerhelper.Banner;

/**
 * A banner of the shop pages as the server sends it.
 */
public class RespGoodBannar implements Mapper<Banner> {

    private String id;
    private String image;
    private String activityUrl;
    private String productId;
    private String title;

    @Override
    public Banner map() {
        // A new Banner on each call; null fields pass through as null.
        Banner banner = new Banner();
        banner.setId(id);
        banner.setImage(image);
        banner.setActivityUrl(activityUrl);
        banner.setProductId(productId);
        banner.setTitle(title);
        return banner;
    }
}
