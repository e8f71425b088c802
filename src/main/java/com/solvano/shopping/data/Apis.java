/*
 * Holds the shopping backend's request paths as string constants, plus one base URL. Each path is
 * relative and has no leading slash. Retrofit therefore resolves it against the base URL of
 * whichever client builds the interface, so the same string can reach different hosts depending on
 * ApiProvider's choice of client. The paths are compile-time constants, which is what lets
 * interfaces such as AjqhApi use them inside @POST annotations. They follow the shopping flow:
 * home and categories, cart, goods and SKUs, ordering and payment, addresses, refunds, coupons,
 * flash sales, after-sale, pop-ups, search and event reporting.
 */
package com.solvano.shopping.data;

import com.solvano.lib.config.ApiConfig;

public class Apis {
    /**
     * Unlike the paths below, this is not a compile-time constant. The method call runs once when
     * Apis is first initialised, and the result stays fixed after that, so a later change in
     * ApiConfig is not seen here. Because it is not constant, it cannot be used inside an
     * annotation. The trailing slash lets relative paths be appended directly.
     */
    public static final String SHOP_URL = ApiConfig.getEspappBackupUrl() + "appweb/data/ws/rest/";

    /**
     * 进入商城——>首页主题
     */
    public final static String SHOP_INIT = "shop/index/init";

    /**
     * 进入商城——>首页图片及标题
     */

    public final static String HOME_CONFIG_ACTIVE = "home/config/active";

    /**
     * 新版进入商城——>商品初始化
     */
    public final static String NEW_SHOP_INTI = "shop/index/loadSellingByPage";

    /**
     * 初始化购物车
     */
    public final static String SHOPPING_CART_LIST = "cart/list";
    /**
     * Sits with SHOPPING_CART_LIST in the cart group. Constants are copied into the classes that
     * use them at compile time, so changing this string needs those classes rebuilt as well.
     */
    public final static String SHOPPING_CART_SYNC_SELECTED = "cart/isSelect";


    /**
     * The v2 version segment is part of the path itself, so it survives resolution against the
     * base URL; dropping it would target a different endpoint.
     */
    public final static String INIT_CATEGORY = "v2/home/category/init";

    /**
     * 进入商城——》商品categoryId下的商品列表
     */

    public final static String GOODS_LIST_BY_CATEGORY_ID = "shop/index/loadGoodsListByCategoryId";

    /**
     * 进入商城——》销量商品
     */
    public final static String GOODS_LIST_POPULARPRODUCTS = "shop/index/popularProducts";

    /**
     * 进入商城——》精品推荐
     */
    public final static String INDEX_CRAZE_GOODS = "shop/index/crazeProducts";

    /**
     * 商品列表
     */
    public final static String SHOP_GOODS_LIST = "shop/index/loadGoodsList";

    /**
     * 商品详情
     */
    public final static String SHOP_GOODS_DETAILS = "shop/index/v3/loadDetailInfoById";

    /**
     * 规格选择,立即购买
     */
    public final static String SELECT_SKU_TYPE = "shop/index/v3/onSelectSkuType";


    /**
     * 修改规格等
     */
    public final static String UPD_SHIP_SKU = "cart/reelectSku";

    /**
     * 购物车中取查看规格
     */
    public final static String QUERY_SPECIFICATION = "cart/v3/viewSku";

    /**
     * 支付三大步骤 : 订单验证
     */
    public final static String ORDER_VALIDATE = "order/v2/validateGoodsByAddressId";

    /**
     * 支付三大步骤 : 确认下单
     */
    public final static String PLACE_ORDER = "order/confirmOrder";

    /**
     * 下单成功后选择支付方法的初始化
     */
    public final static String INIT_PAY = "payment/initPaymentMethod";

    /**
     * 选择支付方法
     */
    public final static String SELECT_PAY_WAY = "payment/confirmPayMethod";

    /**
     * 未支付时查看剩余支付时间
     */
    public final static String PAYMENT_LEAVE = "payment/leavePayRollStock";

    /**
     * 订单待支付时查询支付状态
     */
    public final static String PAYMENT_STATE = "payment/queryPayStatus";

    /**
     * 在主动进行支付状态查询前是否需要先确认一下是否已经支付
     */
    public final static String PAYMENT_AFFIRM = "payment/defary";

    /**
     * 支付失败时再次查询支付状态
     */
    public final static String PAYMENT_FAIL = "order/payAfterFail";

    /**
     * 获取支持的城市列表
     */
    public final static String SHIP_CITIES = "region/list";

    /**
     * 获取支持的京东城市列表
     */
    public final static String SHIP_CITIES_JD = "region/listJd";

    /**
     * 删除收货地址
     */
    public final static String DEL_SHIP = "address/deleteAddressInfo";

    /**
     * 查询全部收货地址
     */
    public final static String QUERY_ALL_SHIP = "address/queryAddressInfo";

    /**
     * 查询用户的一个收货地址
     */
    public final static String QUERY_DEF_LOCATION = "address/queryOneAddressByUserId";

    /**
     * 保存新增收货地址
     */
    public final static String SAVE_SHIP = "v1/address/addAddressInfo";

    /**
     * 修改收货地址
     */
    public final static String UPD_SHIP = "v1/address/updateAddressInfo";

    /**
     * 设置默认收货地址
     */
    public final static String SET_DEFAUTE_ADDRESS = "v1/address/setDefaultAddress";

    /**
     * 主动撤单
     */
    public final static String CANCEL_ORDER = "order/cancelOrder";

    /**
     * 删除订单
     */
    public final static String DEL_ORDER = "order/deleteOrderInfo";

    /**
     * 主动确认收货
     */
    public final static String CONFIM_RECEIVE_GOODS = "order/confirmReceiveGoods";

    /**
     * 查询待处理订单数量
     */
    public final static String QUERY_ORDER_BADGE = "order/getWaitedOrderNum";

    /**
     * 根据订单ID查询订单信息
     */
    public final static String QUERY_ORDER_DETAILS = "order/v1/queryOrderByOrderId";

    /**
     * 根据订单ID查看订单地址
     */
    public final static String LOOK_ORDER_SITE = "order/loadByOrderId";

    /**
     * 根据订单ID查询物流信息
     */
    public final static String SEE_LOGISTICS = "logistics/loadByOrderId";

    /**
     * 查询我的订单
     */
    public final static String MY_ORDER = "order/queryOrderInfo";

    /**
     * 修改订单地址
     */
    public final static String MODIFY_ORDER_ADDRESS = "order/modifyOrderAddress";

    /**
     * Has no comment of its own. Like every path here, its value must match the server path
     * character for character, including case.
     */
    public final static String REPEAT_ORDER = "order/repeatConfirmOrder";

    /**
     * 进入或刷新购物车
     */
    @Deprecated
    public final static String SHOPCART_INIT = "cart/listCart";

    /**
     * 添加商品到购物车
     */
    public final static String SHOP_CART_ADD = "cart/add";

    /**
     * 删除购物车内商品
     */
    public final static String SHOPCART_DELETE = "cart/deleteGoods";

    /**
     * 购物车内改变商品数目同步到服务端
     */
    public final static String SHOPCART_UPDATE = "cart/synCartInfo";

    /**
     * Although it concerns the cart, this path lives under order/reOrder, so it goes to the order
     * side of the server and not under cart/.
     */
    public final static String REPEAT_FOR_ADDCART = "order/reOrder/addShopCart";

    /**
     * 申请退款
     */
    public final static String COMMIT_REFUND_APPLY = "v1/refund/requestRefund";

    /**
     * 取消退款（申请）
     */
    public final static String CANCEL_REFUND = "v1/refund/cancelRefund";

    /**
     * 从订单进入查看退款详情
     */
    public final static String GET_REFUND_DETAILS = "v1/refund/cashRefundDetailByOrderId";

    /**
     * 查看退款信息
     */
    public final static String GET_REFUND_INFO = "v1/refund/getRequestRefund";

    /**
     * 查询 主商品-优惠券列表
     */
    public final static String DISCOUNT_COUPON = "shop/index/v3/getProCouponsList";

    /**
     * 领取优惠券
     */
    public final static String RECEIVE_DISCOUNT = "shop/index/v3/saveCoupon";


    /**
     * 延迟收货
     */
    public final static String DELEY_ORDER = "order/deleyReceivedGoods";

    /**
     * 比较限时购时间轴列表
     */
    public final static String LIMIT_TIME_PURCHASE_TIME_LINES = "activity/limitBuyContro/activityTimeLine";

    /**
     * 根据时间，获取活动商品列表
     */
    public final static String LIMIT_TIME_PURCHASE_GOODS = "activity/limitBuyContro/activityGoodsList";

    /**
     * Third path of the activity/limitBuyContro group. All three share that prefix, so renaming
     * the prefix means changing all three strings together.
     */
    public final static String LIMIT_TIME_PURCHASE_ADD_REMIND = "activity/limitBuyContro/activityAddRemind";

    /**
     * 上传图片
     */
    public final static String AFTERSALE_PHOTO = "afterSale/uploadImage";

    /**
     * 申请售后
     */
    public final static String AFTERSALE_RETURN = "afterSale/returngoods";

    /**
     * 售后查看进度详情
     */
    public final static String AFTERSALE_PROGRESS = "afterSale/progress";

    /**
     * 提交物流信息
     */
    public final static String SUBMIT_LOGISTICS = "afterSale/submitLogistics";

    /**
     * Referenced by AjqhApi.queryPopUp, so it resolves against the base URL of the V2 client that
     * ApiProvider uses for AjqhApi, not the one used for ShopApi.
     */
    public final static String POPUP_QUERY = "popup/query";

    /**
     * 搜索
     */
    public final static String SEARCH = "search/search";
    /**
     * 获取历史搜索关键字
     */
    public final static String SEARCH_SEARCH_KEYS = "search/searchKeys";
    /**
     * 清除历史搜索关键字
     */
    public final static String SEARCH_DELETE = "search/delete";

    /**
     * 其他分类下 商品列表
     */
    public final static String OTHER_CATEGORY_GOODS = "shop/index/otherCategoryGoods";

    /**
     * 商品选择规格后 货源地 查看地址数据变化
     */
    public final static String SHOP_GOODS_REPERTORY_STATUS = "shop/index/v2/addressChange";

    /**
     * 上报事件
     */
    public final static String SAVE_EVENT = "reverse/saveEvent";

    /**
     * 优惠券扫一扫获取优惠券
     */
    public final static String SCAN_OBATION_COUPON = "my/coupon/saveCouponFromScan";
}
