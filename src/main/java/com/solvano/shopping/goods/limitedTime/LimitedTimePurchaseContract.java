/*
 * Pairs each view with its presenter for the limited-time sale screen. One pair handles a goods
 * list for one slot, with reminder setting and a refresh signal; the other handles a timeline of
 * slots shown with the one in progress and a banner url.
 */
package com.solvano.shopping.goods.limitedTime;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseGoods;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseTimeLine;

import java.util.List;

public interface LimitedTimePurchaseContract {
    interface GoodsView extends BaseView<GoodsPresenter> {
        void showGoods(List<RespLimitedTimePurchaseGoods.LimitedTimePurchaseGoods> goodsList);
        void onRemindSet();
        void onRefreshNeeded();
    }

    interface GoodsPresenter extends LifecyclePresenter{
        void loadGoods(String limitBuyId);
        void setRemind(String telephone,String goodsId);
    }

    interface TimeLineView extends BaseView {
        /**
         * atPresentTimeline may be null when no slot in the list is in progress.
         */
        void showTimeLines(List<RespLimitedTimePurchaseTimeLine> timelineList,RespLimitedTimePurchaseTimeLine atPresentTimeline,String bannerUrl);
    }

    interface TimeLinePresenter extends LifecyclePresenter{
        void loadTimeLines();
    }
}
