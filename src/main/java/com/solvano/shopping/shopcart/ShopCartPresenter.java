/*
 * Drives the shopping cart screen: each method builds a request carrying the current user's id
 * from UserInfoManager, sends it asynchronously through ShopApi, and reports the result to the
 * view. Two flows run side by side. One is the cart itself, which is loaded, edited and deleted;
 * showCartGoods flattens its merchant groups into one list. The other is a paged list of
 * recommended goods whose shared state (page, loading, loadingMore, requestSeq) keeps refreshes
 * and load-more calls from overlapping and drops stale replies. Cart edits either render the
 * returned cart directly or reload it with loadCartGoods.
 */
package com.solvano.shopping.shopcart;

import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqDShopCart;
import com.solvano.shopping.data.req.ReqGoodsDetails;
import com.solvano.shopping.data.req.ReqGoodsList;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.req.ReqSyncShoppingCartSelected;
import com.solvano.shopping.data.req.ReqUpateShipStu;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespGoodsList;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.RespSkuInfo;
import com.solvano.shopping.data.resp.ResqShopCartInfo;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsDetailsMapper;
import com.solvano.shopping.entites.Specification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class ShopCartPresenter extends BasePresenter<ShopCartContract.View> implements ShopCartContract.Presenter {

    /**
     * While a recommend request is in flight this is true, and requestRecommendPage sends nothing
     * more until a refresh replaces that request.
     */
    private boolean  loading;
    /**
     * Incremented for every recommend request sent; each callback keeps its own number and acts
     * only while it still equals this value. A reply to a request superseded by a refresh is
     * therefore ignored.
     */
    private int      requestSeq;
    /**
     * True when the current request asks for a following page; passed as the first argument of
     * showRecommendGoods and used by onRequestFailed to roll page back.
     */
    private boolean  loadingMore;
    /**
     * Number of the last requested recommend page, starting at 1; kept in step with the page
     * string inside goodsListRequest.
     */
    private int      page = 1;

    private ShopApi   api;
    /**
     * One request object reused for every recommend call; after construction only its page
     * changes.
     */
    private ReqGoodsList goodsListRequest;

    public ShopCartPresenter(ShopCartContract.View view,ShopApi api) {
        super(view);
        this.api=api;
        // The recommend query starts on page 1 with 20 rows per page; later calls only rewrite the
        // page.
        goodsListRequest = new ReqGoodsList();
        goodsListRequest.setFlag("recommend");
        goodsListRequest.setPage("1");
        goodsListRequest.setRows("20");
    }

    private void requestRecommendPage() {
        if (!loading) {
            loading = true;
            // The sequence number is captured before sending, so the callbacks below can tell
            // whether a newer request has gone out since.
            final int seq = ++requestSeq;
            Call<GFBResponse<RespGoodsList>> call = api.getGoodsList(goodsListRequest);
            call.enqueue(new ResultCallback<RespGoodsList>(baseView, false) {
                @Override
                protected void onSuccess(GFBResponse<RespGoodsList> resp) {
                    // A stale reply returns before touching loading, which by now belongs to the
                    // newer request.
                    if (seq != requestSeq) return;
                    loading = false;
                    RespGoodsList data = resp.getData();
                    List<Goods> goods = data.map();

                    // goods.size() is passed with the list, so the view gets the count of this
                    // page only, not a running total.
                    baseView.showRecommendGoods(loadingMore, goods.size(), goods);
                }

                @Override
                protected void showMessage(String msg) {
                    // Failures of the current request reach onRequestFailed from both this hook
                    // and onError; stale ones are dropped.
                    if (seq == requestSeq) onRequestFailed();
                }

                @Override
                protected void onError(GFBResponse<RespGoodsList> t) {
                    if (seq == requestSeq) onRequestFailed();
                }
            });
        }
    }

    private void onRequestFailed() {
        // Undoes the increment made by loadMoreRecommendGoods, so the failed page is asked for
        // again: page goes 2 → 3, the request fails, page returns to 2, and the next load-more
        // requests 3 again.
        if (loadingMore) {
            page--;
        }
        loading = false;
        baseView.onRequestFailed();
    }

    @Override
    public void loadRecommendGoods() {
        // A refresh restarts at page 1 and clears loading on purpose, so the request goes out even
        // while one is in flight. The sequence number bumped in requestRecommendPage then makes
        // the older reply stale.
        loadingMore = false;
        page = 1;
        goodsListRequest.setPage("1");
        loading = false;
        requestRecommendPage();
    }

    @Override
    public void loadMoreRecommendGoods() {
        // Refuses while any request is pending, so the page counter moves at most once per
        // outstanding request.
        if (loading) return;
        page ++;
        loadingMore = true;
        // The request carries the page as a string, so it is rewritten from the counter each time.
        goodsListRequest.setPage(String.valueOf(page));
        requestRecommendPage();
    }

    @Override
    public void loadCartGoods() {
        // Fetches the whole cart. On success the loading and retry views are hidden and the cart
        // is rendered through showCartGoods. On either failure path loading is hidden, an empty
        // cart is shown and the retry view is offered.
        ReqOrderCommon req=new ReqOrderCommon();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setToken(UserInfoManager.getInstance().getToken());
        Call<GFBResponse<ResqShopCartInfo>> call =api.getShoppingCartList(req);
        call.enqueue(new ResultCallback<ResqShopCartInfo>(baseView,false) {
            @Override
            protected void onSuccess(GFBResponse<ResqShopCartInfo> resp) {
                baseView.disLoading();
                baseView.closeRetry();
                showCartGoods(resp.getData());
            }
            @Override
            protected void onError(GFBResponse<ResqShopCartInfo> t) {
                baseView.disLoading();
                baseView.showCartGoods(null);
                showRetry();
            }
            @Override
            protected void showMessage(String msg) {
                baseView.disLoading();
                baseView.showCartGoods(null);
                showRetry();
            }

        });
    }

    @Override
    public void loadGoodsDetails( String goodsSource,String goodsId, String goodsStockId) {
        // Details are fetched and rendered by loadJdSpecification.
        loadJdSpecification(goodsId,goodsStockId);
    }

    @Override
    public void updateSpecification( Specification specification,String count,String goodsId ,String preGoodsStockId, String secGoodsStockId,String num) {
        // Sends goodsId, num and both stock ids (preGoodsStockId, secGoodsStockId) for the current
        // user. On success the cart is reloaded through loadCartGoods instead of being built from
        // the reply.
        ReqUpateShipStu req=new ReqUpateShipStu();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setGoodsId(goodsId);
        req.setNum(num);
        req.setPreGoodsStockId(preGoodsStockId);
        req.setSecGoodsStockId(secGoodsStockId);
        Call<GFBResponse<RespSkuInfo>> call =api.updateShipSku(req);
        call.enqueue(new ResultCallback<RespSkuInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSkuInfo> resp) {
                loadCartGoods();
            }
            @Override
            protected void onError(GFBResponse<RespSkuInfo> t) {
                // An error whose message contains the given text is swallowed without a message.
                // Errors with a null message or any other text fall through to the base handling.
                if(t.getMsg() == null || !t.getMsg().contains("未修改")) {
                    super.onError(t);
                }
            }
        });
    }

    /**
     * The server answers with the updated cart, and that cart is rendered directly. Unsent edits
     * are reset after both a server error and a transport failure.
     */
    @Override
    public void updateGoodsNum(List<ReqUpdateShop.GoodsInfoStrBean> list) {
        // The edits go out as one batch of per-goods entries, tagged with the user id only.
        ReqUpdateShop req=new ReqUpdateShop();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setGoodsInfoStr(list);
        Call<GFBResponse<ResqShopCartInfo>> call = api.updateShoppingCart(req);
        call.enqueue(new ResultCallback<ResqShopCartInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<ResqShopCartInfo> resp) {
                // Rendering goes through showCartGoods, so the reply gets the same flattening and
                // empty-cart handling as a full load.
                showCartGoods(resp.getData());
            }

            @Override
            protected void onError(GFBResponse<ResqShopCartInfo> t) {
                super.onError(t);
                baseView.resetEditedNums();
            }

            @Override
            public void onFailure(Call<GFBResponse<ResqShopCartInfo>> call, Throwable t) {
                super.onFailure(call, t);
                baseView.resetEditedNums();
            }
        });
    }

    @Override
    public void deleteGoods(final List<ResqShopCartInfo.GoodsInfoInCartList> goodsInfoInCartList) {
        //调用移除接口
        StringBuilder builder=new StringBuilder();
        // The stock ids are joined with a comma after each one, and the trailing comma is cut off
        // below; for example, ids A and B give "A,B," and then "A,B".
        for (ResqShopCartInfo.GoodsInfoInCartList item : goodsInfoInCartList ){
            builder.append(item.getGoodsStockId()).append(",");
        }
        ReqDShopCart req=new ReqDShopCart();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setGoodsStockIdStr(builder.toString().substring(0,builder.length()-1));
        Call<GFBResponse<String>> call=api.deleteCart(req);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> resp) {
                super.onSuccess(resp);
                // On success the view gets exactly the items that were deleted; on either failure
                // path it gets null, so it can tell the two outcomes apart.
                baseView.onGoodsDeleted(goodsInfoInCartList);
            }
            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                baseView.onGoodsDeleted(null);
            }
            @Override
            protected void onError(GFBResponse<String> t) {
                super.onError(t);
                baseView.onGoodsDeleted(null);
            }

        });
    }

    @Override
    public void syncSelected(List<ReqSyncShoppingCartSelected.IsSelectInfoBean> isSelectList) {
        ReqSyncShoppingCartSelected queryReq=new ReqSyncShoppingCartSelected();
        queryReq.setUserId(UserInfoManager.getInstance().getUid());
        queryReq.setToken(UserInfoManager.getInstance().getToken());
        queryReq.setIsSelectInfo(isSelectList);

        Call<GFBResponse<Void>> call = api.syncSelected(queryReq);
        // onError is overridden with an empty body, so a server error during the sync shows
        // nothing and callers get no result.
        call.enqueue(new ResultCallback<Void>(baseView,false) {
            @Override
            protected void onError(GFBResponse<Void> t) {
            }
        });
    }
    /**
     * Queries details for one goods id and stock id, maps the reply to a Goods with
     * GoodsDetailsMapper, and hands both the Goods and the raw reply to showGoodsDetail.
     */
    private void loadJdSpecification(final String jdGoodsId , String goodsStockId) {
        ReqGoodsDetails queryReq = new ReqGoodsDetails();
        queryReq.setUserId(UserInfoManager.getInstance().getUid());
        queryReq.setGoodsId(jdGoodsId);
        queryReq.setGoodsStockId(goodsStockId);
        Call<GFBResponse<RespJdGoodsDetails>> call = api.queryJdSpecification(queryReq);
        call.enqueue(new ResultCallback<RespJdGoodsDetails>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<RespJdGoodsDetails> resp) {
                RespJdGoodsDetails data = resp.getData();
                Goods goods = GoodsDetailsMapper.mapJdGoods(jdGoodsId, data);
                baseView.showGoodsDetail(goods, data);
            }
            // Only errors without the given text reach the base handling; that one message is
            // ignored silently.
            @Override
            protected void onError(GFBResponse<RespJdGoodsDetails> t) {
                //商品规格未修改
                if(t.getMsg() == null || !t.getMsg().contains("商品规格未修改,本次提交无效")) {
                    super.onError(t);
                }
            }
        });
    }
    /**
     * A null reply or no groups counts as an empty cart and null is passed to the view. Otherwise
     * a list is passed, which is empty if every group was empty.
     */
    private void showCartGoods(ResqShopCartInfo data){
        if(data == null
            || data.getGroupGoodsInfoInCartList() == null
            || data.getGroupGoodsInfoInCartList().isEmpty()) {
            //展现购物车清空界面
            baseView.showCartGoods(null);
        }else{
            List<ResqShopCartInfo.GoodsInfoInCartList> allGoodsInfoList = new ArrayList<>();
            //商品数组
            for (ResqShopCartInfo.GroupGoodsInfoInCartList infoListBean : data.getGroupGoodsInfoInCartList()) {
                List<ResqShopCartInfo.GoodsInfoInCartList> goodsInfoInCartList = infoListBean.getGoodsInfoInCartList();
                // Groups with no items add nothing and get no merchant header, since there is no
                // first item to mark.
                if(goodsInfoInCartList == null || goodsInfoInCartList.isEmpty()) {
                    continue;
                }
                //最前排序显示
                goodsInfoInCartList.get(0).setMerchantStart(true);
                goodsInfoInCartList.get(0).setUnavailabilityStart(infoListBean.isUnavailability());
                // Stays null for groups that are not an activity; otherwise up to two full-cut
                // rules are collected into it.
                List<ResqShopCartInfo.ShopActivity> shopActivity=null;
                if(infoListBean.isActivity()) {
                    shopActivity = new ArrayList<>();
                    //第一个活动
                    if (!TextUtils.isEmpty(infoListBean.getOfferSill1()) && !TextUtils.isEmpty(infoListBean.getDiscountAmonut1())) {
                        ResqShopCartInfo.ShopActivity shopActivity1 = new ResqShopCartInfo.ShopActivity();
                        // The threshold and discount strings are read with Long.parseLong, so they
                        // must hold whole numbers.
                        shopActivity1.setFull(Long.parseLong(infoListBean.getOfferSill1()));
                        shopActivity1.setCut(Long.parseLong(infoListBean.getDiscountAmonut1()));
                        shopActivity.add(shopActivity1);
                    }
                // This check sits inside the activity branch, because the block opened above
                // closes only after the sort.
                if (!TextUtils.isEmpty(infoListBean.getOfferSill2())&& !TextUtils.isEmpty(infoListBean.getDiscountAmount2())) {
                    ResqShopCartInfo.ShopActivity shopActivity2 = new ResqShopCartInfo.ShopActivity();
                    shopActivity2.setFull(Long.parseLong(infoListBean.getOfferSill2()));
                    shopActivity2.setCut(Long.parseLong(infoListBean.getDiscountAmount2()));
                    shopActivity.add(shopActivity2);
                }
                // Rules are ordered by threshold, highest first: thresholds 100 and 200 give [200,
                // 100]. Equal thresholds compare as 0 and keep their order, since Collections.sort
                // is stable.
                Collections.sort(shopActivity, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareActivities((ResqShopCartInfo.ShopActivity) lhs, (ResqShopCartInfo.ShopActivity) rhs);
                    }
                    public int compareActivities(ResqShopCartInfo.ShopActivity lhs, ResqShopCartInfo.ShopActivity rhs) {
                        return (lhs.getFull() == rhs.getFull() ? 0 : (lhs.getFull() > rhs.getFull() ? -1 : 1));
                    }
                });
            }
                // Every item in the group gets the group's merchant code, its activity config and
                // the same shopActivity list instance.
                for (ResqShopCartInfo.GoodsInfoInCartList goodsInfoInCartList1 : goodsInfoInCartList) {
                    goodsInfoInCartList1.setShowMerchantCode(infoListBean.getMerchantCode());
                    goodsInfoInCartList1.setActivityCfg(infoListBean.getActivityCfg());
                    goodsInfoInCartList1.setShopActivity(shopActivity);
                }
                allGoodsInfoList.addAll(goodsInfoInCartList);
            }
            baseView.showCartGoods(allGoodsInfoList);
        }
    }


    private void showRetry() {
        baseView.showRetryView(null);
    }
}
