/*
 * Pairs the shopping-cart screen's presenter requests with the view callbacks that deliver their
 * results. The presenter side loads cart goods, recommendations and goods details, and sends
 * quantity, specification, deletion and selection changes. The view side receives cart lists,
 * recommendation batches, goods details and deleted goods, along with a request to reset edited
 * counts and a failure signal.
 */
package com.solvano.shopping.shopcart;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.req.ReqSyncShoppingCartSelected;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.ResqShopCartInfo;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.Specification;

import java.util.List;

public interface ShopCartContract {

    interface Presenter extends LifecyclePresenter {

        void loadCartGoods();

        /**
         * Quantity and the ids are passed as strings.
         */
        void updateSpecification(Specification spec, String count, String goodsId, String preGoodsStockId, String secGoodsStockId, String num);

        void loadGoodsDetails(String goodsSource, String goodsId, String goodsStockId);

        /**
         * Quantities go as a list of ReqUpdateShop entries, so several edited rows can be sent in
         * one call.
         */
        void updateGoodsNum(List<ReqUpdateShop.GoodsInfoStrBean> goodsInfoStr);

        void loadRecommendGoods();

        /**
         * Takes the same entry type the cart list holds, so selected rows can be passed as they
         * are.
         */
        void deleteGoods(List<ResqShopCartInfo.GoodsInfoInCartList> goodsInfoList);

        void loadMoreRecommendGoods();

        void syncSelected(List<ReqSyncShoppingCartSelected.IsSelectInfoBean> list);
    }

    interface View extends BaseView {

        void showGoodsDetail(Goods goods, RespJdGoodsDetails details);

        void showCartGoods(List<ResqShopCartInfo.GoodsInfoInCartList> data);

        /**
         * Each batch of recommended goods arrives with its more flag and count.
         */
        void showRecommendGoods(boolean more, int count, List<Goods> goods);

        /**
         * Deleted goods are delivered apart from the regular cart goods.
         */
        void onGoodsDeleted(List<ResqShopCartInfo.GoodsInfoInCartList> deletedGoods);

        void resetEditedNums();

        void onRequestFailed();
    }
}
