/*
 * Declares the shop's HTTP endpoints for Retrofit. Each method is a POST: the path comes from a
 * constant in Apis, the request object or map is serialized as the body through @Body, and the
 * reply is parsed into a GFBResponse around the named type. A Call does nothing until execute or
 * enqueue runs it, and each Call can run only once. The endpoints cover catalogue and search,
 * goods detail and coupons, limited-time sales, cart, ordering and payment, order management and
 * after-sale, and receiver addresses. scanCoupon is the one that takes its full URL per call.
 */
package com.solvano.shopping.data;

import com.solvano.lib.base.GFBResponse;
import com.solvano.shopping.data.req.ReqAddCart;
import com.solvano.shopping.data.req.ReqAfterSaleReturn;
import com.solvano.shopping.data.req.ReqCrazeGoods;
import com.solvano.shopping.data.req.ReqDShopCart;
import com.solvano.shopping.data.req.ReqGoodsDetails;
import com.solvano.shopping.data.req.ReqGoodsList;
import com.solvano.shopping.data.req.ReqInitPay;
import com.solvano.shopping.data.req.ReqLimitedTimePurchaseGoods;
import com.solvano.shopping.data.req.ReqModifyOrdersAddress;
import com.solvano.shopping.data.req.ReqNewShopData;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.req.ReqOrderDetials;
import com.solvano.shopping.data.req.ReqOtherGoodsByCategory;
import com.solvano.shopping.data.req.ReqPayLeave;
import com.solvano.shopping.data.req.ReqPayWay;
import com.solvano.shopping.data.req.ReqPaymentState;
import com.solvano.shopping.data.req.ReqPlaceOrder;
import com.solvano.shopping.data.req.ReqQueryDefAddress;
import com.solvano.shopping.data.req.ReqReceiveDiscountCoupon;
import com.solvano.shopping.data.req.ReqRefundApply;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.req.ReqSalePhoto;
import com.solvano.shopping.data.req.ReqSearchGoods;
import com.solvano.shopping.data.req.ReqSetLimitedTimeActivityRemind;
import com.solvano.shopping.data.req.ReqShipSite;
import com.solvano.shopping.data.req.ReqShopOrder;
import com.solvano.shopping.data.req.ReqSubLogistics;
import com.solvano.shopping.data.req.ReqSyncShoppingCartSelected;
import com.solvano.shopping.data.req.ReqUpateShipStu;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.data.resp.RespAddCart;
import com.solvano.shopping.data.resp.RespAfterSaleProgress;
import com.solvano.shopping.data.resp.RespDefAddress;
import com.solvano.shopping.data.resp.RespDiscountCoupon;
import com.solvano.shopping.data.resp.RespGoodsCategory;
import com.solvano.shopping.data.resp.RespGoodsList;
import com.solvano.shopping.data.resp.RespHomeConfig;
import com.solvano.shopping.data.resp.RespInitPay;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.RespLimitedTimePurchase;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseGoods;
import com.solvano.shopping.data.resp.RespLogistics;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespOrderDetailsInfo;
import com.solvano.shopping.data.resp.RespOrderResult;
import com.solvano.shopping.data.resp.RespOtherCategoryGoods;
import com.solvano.shopping.data.resp.RespPayWay;
import com.solvano.shopping.data.resp.RespPaymentState;
import com.solvano.shopping.data.resp.RespPlaceOrders;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;
import com.solvano.shopping.data.resp.RespRefundInfo;
import com.solvano.shopping.data.resp.RespRepeatOrder;
import com.solvano.shopping.data.resp.RespSaveAddress;
import com.solvano.shopping.data.resp.RespSearchKey;
import com.solvano.shopping.data.resp.RespSearchResult;
import com.solvano.shopping.data.resp.RespShipCities;
import com.solvano.shopping.data.resp.RespShopInit;
import com.solvano.shopping.data.resp.RespSkuChangeInfo;
import com.solvano.shopping.data.resp.RespSkuInfo;
import com.solvano.shopping.data.resp.ResqShopCartInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the shop, built through the REST client (ApiProvider.shopApi). Each path
 * comes from a compile-time constant in Apis.
 */
public interface ShopApi {
    /**
     * Takes no parameters, so the request sends no fields.
     */
    @POST(Apis.SHOP_INIT)
    Call<GFBResponse<RespShopInit>> shopInit();

    /**
     * The body is a plain string map, so the caller picks the field names; the same holds for
     * every Map parameter below.
     */
    @POST(Apis.NEW_SHOP_INTI)
    Call<GFBResponse<ReqNewShopData>> newShopInit(@Body Map<String, String> param);

    @POST(Apis.INIT_CATEGORY)
    Call<GFBResponse<RespGoodsCategory>> initCategory();

    /**
     * The data here is a JSON list of entries rather than a single object.
     */
    @POST(Apis.OTHER_CATEGORY_GOODS)
    Call<GFBResponse<List<RespOtherCategoryGoods>>> getGoodsByCategory(@Body ReqOtherGoodsByCategory param);

    @POST(Apis.SHOP_GOODS_LIST)
    Call<GFBResponse<RespGoodsList>> getGoodsList(@Body ReqGoodsList param);

    /**
     * ReqSearchGoods serves four endpoints in a row: category goods, search, search keys and
     * deleting recent searches. Each caller fills only the fields its endpoint needs.
     */
    @POST(Apis.GOODS_LIST_BY_CATEGORY_ID)
    Call<GFBResponse<RespGoodsList>> getGoodsBySecondCategory(@Body ReqSearchGoods param);

    @POST(Apis.GOODS_LIST_POPULARPRODUCTS)
    Call<GFBResponse<RespGoodsList>> getPopularSGoods(@Body ReqCrazeGoods param);

    @POST(Apis.SEARCH)
    Call<GFBResponse<RespSearchResult>> searchGoods(@Body ReqSearchGoods param);

    @POST(Apis.SEARCH_SEARCH_KEYS)
    Call<GFBResponse<List<RespSearchKey>>> getSearchKeys(@Body ReqSearchGoods param);

    @POST(Apis.SEARCH_DELETE)
    Call<GFBResponse<String>> deleteRecentSearch(@Body ReqSearchGoods param);

    /**
     * ReqGoodsDetails is the body here, for sku changes, for the coupon list and for the spec
     * query, so one request type carries the ids and region codes for all four.
     */
    @POST(Apis.SHOP_GOODS_DETAILS)
    Call<GFBResponse<RespJdGoodsDetails>> getGoodsDetailsByJd(@Body ReqGoodsDetails param);

    @POST(Apis.SELECT_SKU_TYPE)
    Call<GFBResponse<RespSkuChangeInfo>> changeSkuValues(@Body ReqGoodsDetails param);

    @POST(Apis.HOME_CONFIG_ACTIVE)
    Call<GFBResponse<RespHomeConfig>> getHomeConfig(@Body Map<String, String> param);

    /**
     * Adds a quantity of one stock id to the cart; the reply data is a RespAddCart.
     */
    @POST(Apis.SHOP_CART_ADD)
    Call<GFBResponse<RespAddCart>> addCard(@Body ReqAddCart param);

    @POST(Apis.DISCOUNT_COUPON)
    Call<GFBResponse<RespDiscountCoupon>> getDiscountcouponList(@Body ReqGoodsDetails param);

    @POST(Apis.RECEIVE_DISCOUNT)
    Call<GFBResponse<RespDiscountCoupon>> receiveDiscountCoupon(@Body ReqReceiveDiscountCoupon param);

    /**
     * Takes no body; the rounds it returns supply the limitBuyId for getLimitedTimePurchaseGoods.
     */
    @POST(Apis.LIMIT_TIME_PURCHASE_TIME_LINES)
    Call<GFBResponse<RespLimitedTimePurchase>> getLimitedTimePurchaseTimeLines();

    @POST(Apis.LIMIT_TIME_PURCHASE_GOODS)
    Call<GFBResponse<RespLimitedTimePurchaseGoods>> getLimitedTimePurchaseGoods(@Body ReqLimitedTimePurchaseGoods param);

    /**
     * Void data means nothing beyond the GFBResponse envelope is read from the reply; the same
     * holds for the other Void endpoints.
     */
    @POST(Apis.LIMIT_TIME_PURCHASE_ADD_REMIND)
    Call<GFBResponse<Void>> setLimitedTimeActivityRemind(@Body ReqSetLimitedTimeActivityRemind param);

    /**
     * The URL is built by the caller (ApiConfig.getEspappBackupUrl() + "appweb/" + Apis.SCAN_OBATION_COUPON).
     */
    @POST
    Call<GFBResponse<String>> scanCoupon(@Url String url, @Body Map<String, String> param);

    /**
     * Cart listing uses the general ReqOrderCommon body, which is also used by payment failure and
     * most order actions below.
     */
    @POST(Apis.SHOPPING_CART_LIST)
    Call<GFBResponse<ResqShopCartInfo>> getShoppingCartList(@Body ReqOrderCommon param);

    @POST(Apis.SHOPPING_CART_SYNC_SELECTED)
    Call<GFBResponse<Void>> syncSelected(@Body ReqSyncShoppingCartSelected param);

    /**
     * The reply is the whole cart, like getShoppingCartList, so the caller can redraw from this
     * reply alone.
     */
    @POST(Apis.SHOPCART_UPDATE)
    Call<GFBResponse<ResqShopCartInfo>> updateShoppingCart(@Body ReqUpdateShop param);

    @POST(Apis.SHOPCART_DELETE)
    Call<GFBResponse<String>> deleteCart(@Body ReqDShopCart param);

    @POST(Apis.QUERY_SPECIFICATION)
    Call<GFBResponse<RespJdGoodsDetails>> queryJdSpecification(@Body ReqGoodsDetails param);

    @POST(Apis.UPD_SHIP_SKU)
    Call<GFBResponse<RespSkuInfo>> updateShipSku(@Body ReqUpateShipStu param);

    @POST(Apis.QUERY_DEF_LOCATION)
    Call<GFBResponse<RespDefAddress>> queryDefAddress(@Body ReqQueryDefAddress param);

    /**
     * Validation and order placement take the same ReqPlaceOrder body, so one filled request can
     * be sent to both.
     */
    @POST(Apis.ORDER_VALIDATE)
    Call<GFBResponse<RespOrderResult>> getvalidateOrderList(@Body ReqPlaceOrder param);

    @POST(Apis.PLACE_ORDER)
    Call<GFBResponse<RespPlaceOrders>> placeOrders(@Body ReqPlaceOrder param);

    /**
     * Payment starts from the list of order ids in ReqInitPay.
     */
    @POST(Apis.INIT_PAY)
    Call<GFBResponse<RespInitPay>> initPayment(@Body ReqInitPay param);

    /**
     * payWay and paymentAffirm share ReqPayWay; the affirm reply data is a plain string.
     */
    @POST(Apis.SELECT_PAY_WAY)
    Call<GFBResponse<RespPayWay>> payWay(@Body ReqPayWay param);

    @POST(Apis.PAYMENT_AFFIRM)
    Call<GFBResponse<String>> paymentAffirm(@Body ReqPayWay param);

    /**
     * Reads a payment's state; paymentLeave and paymentFail report leaving or failing without
     * returning data.
     */
    @POST(Apis.PAYMENT_STATE)
    Call<GFBResponse<RespPaymentState>> paymentState(@Body ReqPaymentState param);

    @POST(Apis.PAYMENT_LEAVE)
    Call<GFBResponse<Void>> paymentLeave(@Body ReqPayLeave param);

    @POST(Apis.PAYMENT_FAIL)
    Call<GFBResponse<Void>> paymentFail(@Body ReqOrderCommon param);

    /**
     * The order list is paged or filtered by ReqShopOrder; the single-order actions after it each
     * take ReqOrderCommon.
     */
    @POST(Apis.MY_ORDER)
    Call<GFBResponse<RespMyShopOder>> queryShopOrder(@Body ReqShopOrder param);

    @POST(Apis.CANCEL_ORDER)
    Call<GFBResponse<Void>> cancleOrder(@Body ReqOrderCommon param);

    @POST(Apis.CONFIM_RECEIVE_GOODS)
    Call<GFBResponse<Void>> confimReceiveGoods(@Body ReqOrderCommon param);

    @POST(Apis.DEL_ORDER)
    Call<GFBResponse<Void>> deleteOrder(@Body ReqOrderCommon param);

    @POST(Apis.DELEY_ORDER)
    Call<GFBResponse<Void>> delEYOrder(@Body ReqOrderCommon param);

    @POST(Apis.REPEAT_ORDER)
    Call<GFBResponse<RespRepeatOrder>> repeatOrder(@Body ReqOrderCommon param);

    @POST(Apis.REPEAT_FOR_ADDCART)
    Call<GFBResponse<Void>> repeatForAddCart(@Body ReqOrderCommon param);

    /**
     * Order details take their own ReqOrderDetials body, unlike the other single-order calls.
     */
    @POST(Apis.QUERY_ORDER_DETAILS)
    Call<GFBResponse<RespOrderDetailsInfo>> getDetailsInfo(@Body ReqOrderDetials param);

    @POST(Apis.SEE_LOGISTICS)
    Call<GFBResponse<RespLogistics>> seeLogistics(@Body ReqOrderCommon param);

    @POST(Apis.AFTERSALE_PROGRESS)
    Call<GFBResponse<RespAfterSaleProgress>> afterSaleProgress(@Body ReqOrderCommon param);

    /**
     * After-sale steps: return logistics, the return or exchange request, photos, then refund
     * apply, info, details and cancel.
     */
    @POST(Apis.SUBMIT_LOGISTICS)
    Call<GFBResponse<Void>> submitLogistics(@Body ReqSubLogistics param);

    @POST(Apis.AFTERSALE_RETURN)
    Call<GFBResponse<Void>> aftersaleReturn(@Body ReqAfterSaleReturn param);

    @POST(Apis.AFTERSALE_PHOTO)
    Call<GFBResponse<Void>> updateSalePhoto(@Body ReqSalePhoto param);

    /**
     * The refund apply reply data is a Boolean, not Void like the other after-sale submissions.
     */
    @POST(Apis.COMMIT_REFUND_APPLY)
    Call<GFBResponse<Boolean>> commitRefund(@Body ReqRefundApply param);

    @POST(Apis.GET_REFUND_INFO)
    Call<GFBResponse<RespRefundInfo>> getRefundInfo(@Body ReqRefundInfo param);

    @POST(Apis.GET_REFUND_DETAILS)
    Call<GFBResponse<RespRefundDetailsInfo>> getRefundDetails(@Body ReqRefundInfo param);

    @POST(Apis.CANCEL_REFUND)
    Call<GFBResponse<String>> cancelRefund(@Body ReqRefundInfo param);

    /**
     * Two city lists with the same signature, one plain and one from the Jd path, both returning a
     * list of RespShipCities.
     */
    @POST(Apis.SHIP_CITIES)
    Call<GFBResponse<List<RespShipCities>>> getShipCities(@Body Map<String, String> param);

    @POST(Apis.SHIP_CITIES_JD)
    Call<GFBResponse<List<RespShipCities>>> getShipCitiesJd(@Body Map<String, String> param);

    @POST(Apis.QUERY_ALL_SHIP)
    Call<GFBResponse<RespALLShip>> queryAllShip(@Body Map<String, String> param);

    /**
     * Deleting or updating an address returns the address list as RespALLShip, the same type as
     * queryAllShip.
     */
    @POST(Apis.DEL_SHIP)
    Call<GFBResponse<RespALLShip>> deleteShip(@Body Map<String, String> param);

    /**
     * Saving a new address returns a RespSaveAddress rather than the list.
     */
    @POST(Apis.SAVE_SHIP)
    Call<GFBResponse<RespSaveAddress>> saveShip(@Body ReqShipSite param);

    @POST(Apis.UPD_SHIP)
    Call<GFBResponse<RespALLShip>> updateShip(@Body ReqShipSite param);

    @POST(Apis.SET_DEFAUTE_ADDRESS)
    Call<GFBResponse<Void>> setDefaulteAddress(@Body Map<String, String> param);

    /**
     * Changes the receiver of an existing order, unlike the saved-address calls above.
     */
    @POST(Apis.MODIFY_ORDER_ADDRESS)
    Call<GFBResponse<Void>> modifyOrdersAddress(@Body ReqModifyOrdersAddress param);
}
