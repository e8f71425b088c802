package com.solvano.shopping.data.req;

import com.solvano.shopping.data.resp.RespGoodBannar;
import com.solvano.shopping.data.resp.RespGoods;

import java.util.List;

/**
 * The shop home content of shop/index/loadSellingByPage (read as the response): banners, the
 * featured goods and the best sellers.
 */
public class ReqNewShopData {

    private List<RespGoodBannar> banners;
    private List<RespGoods> siftList;
    private List<RespGoods> sellingList;

    public List<RespGoodBannar> getBanners() {
        return banners;
    }

    public List<RespGoods> getSiftList() {
        return siftList;
    }

    public List<RespGoods> getSellingList() {
        return sellingList;
    }
}
