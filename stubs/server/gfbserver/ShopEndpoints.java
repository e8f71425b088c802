/*
 * Part of the replacement of the app's backend server (see GfbServer): the shop (shopping ShopApi):
 * home, category and search lists, goods details and skus, coupons, limited-time rounds, the cart,
 * addresses and regions, placing and paying orders, the order list, refunds and after-sale
 * services. The state is a ShopStore; goods pictures are the stored files "goods-<id>.png".
 * Payment houses are not rebuilt: an order is paid only when the customer's own credit line
 * (user.creditLimit) covers it; bank card and Alipay payments stay unpaid.
 */
package gfbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static gfbserver.GfbServer.REST;
import static gfbserver.GfbServer.obj;
import static gfbserver.ShopStore.round2;

class ShopEndpoints {

    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.CHINA);

    static void register(GfbServer server) {
        Store store = server.store;
        ShopStore shop = server.shop;
        // home and lists
        server.endpoint(REST + "shop/index/init", request -> shopInit(shop, request));
        server.endpoint(REST + "shop/index/loadSellingByPage", request -> sellingPage(shop, request));
        server.endpoint(REST + "v2/home/category/init", request -> categories(shop));
        server.endpoint(REST + "shop/index/otherCategoryGoods", request -> categoryGoods(shop, request));
        server.endpoint(REST + "shop/index/loadGoodsList", request -> goodsList(shop, request));
        server.endpoint(REST + "shop/index/loadGoodsListByCategoryId", request -> subCategoryGoods(shop, request));
        server.endpoint(REST + "shop/index/popularProducts", request -> popularGoods(shop, request));
        server.endpoint(REST + "search/search", request -> search(shop, request));
        server.endpoint(REST + "search/searchKeys", request -> searchKeys(shop, request));
        server.endpoint(REST + "search/delete", request -> deleteSearches(shop, request));
        // goods
        server.endpoint(REST + "shop/index/v3/loadDetailInfoById", request -> goodsDetails(shop, request, false));
        server.endpoint(REST + "cart/v3/viewSku", request -> goodsDetails(shop, request, true));
        server.endpoint(REST + "shop/index/v3/onSelectSkuType", request -> skuChange(shop, request));
        server.endpoint(REST + "home/config/active", request -> obj());
        server.endpoint(REST + "shop/index/v3/getProCouponsList", request -> coupons(shop, request));
        server.endpoint(REST + "shop/index/v3/saveCoupon", request -> receiveCoupon(store, shop, request));
        server.endpoint("/appweb/my/coupon/saveCouponFromScan", request -> scanCoupon(store, shop, request));
        server.endpoint(REST + "activity/limitBuyContro/activityTimeLine", request -> rounds(shop, request));
        server.endpoint(REST + "activity/limitBuyContro/activityGoodsList", request -> roundGoods(shop, request));
        server.endpoint(REST + "activity/limitBuyContro/activityAddRemind", request -> remind(store, shop, request));
        // cart
        server.endpoint(REST + "cart/add", request -> addToCart(store, shop, request));
        server.endpoint(REST + "cart/list", request -> cart(store, shop, request));
        server.endpoint(REST + "cart/isSelect", request -> selectCart(store, shop, request));
        server.endpoint(REST + "cart/synCartInfo", request -> updateCart(store, shop, request));
        server.endpoint(REST + "cart/deleteGoods", request -> deleteCart(store, shop, request));
        server.endpoint(REST + "cart/reelectSku", request -> reelectSku(store, shop, request));
        // addresses
        server.endpoint(REST + "region/list", request -> regions(shop, request));
        server.endpoint(REST + "region/listJd", request -> regions(shop, request));
        server.endpoint(REST + "address/queryAddressInfo", request -> addresses(store, shop, request));
        server.endpoint(REST + "address/queryOneAddressByUserId", request -> defaultAddress(store, shop, request));
        server.endpoint(REST + "v1/address/addAddressInfo", request -> saveAddress(store, shop, request));
        server.endpoint(REST + "v1/address/updateAddressInfo", request -> updateAddress(store, shop, request));
        server.endpoint(REST + "address/deleteAddressInfo", request -> deleteAddress(store, shop, request));
        server.endpoint(REST + "v1/address/setDefaultAddress", request -> setDefaultAddress(shop, request));
        // orders and payment
        server.endpoint(REST + "order/v2/validateGoodsByAddressId", request -> validateOrder(store, shop, request));
        server.endpoint(REST + "order/confirmOrder", request -> placeOrder(store, shop, request));
        server.endpoint(REST + "payment/initPaymentMethod", request -> initPayment(store, shop, request));
        server.endpoint(REST + "payment/confirmPayMethod", request -> payWay(store, shop, request));
        server.endpoint(REST + "payment/defary", request -> affirmPayment(store, shop, request));
        server.endpoint(REST + "payment/queryPayStatus", request -> paymentState(shop, request));
        server.endpoint(REST + "payment/leavePayRollStock", request -> leavePayment(store, shop, request));
        server.endpoint(REST + "order/payAfterFail", request -> paymentFailed(shop, request));
        server.endpoint(REST + "order/queryOrderInfo", request -> orders(store, shop, request));
        server.endpoint(REST + "order/v1/queryOrderByOrderId", request -> orderDetails(shop, request));
        server.endpoint(REST + "order/cancelOrder", request -> cancelOrder(shop, request));
        server.endpoint(REST + "order/confirmReceiveGoods", request -> confirmReceive(shop, request));
        server.endpoint(REST + "order/deleyReceivedGoods", request -> delayReceive(shop, request));
        server.endpoint(REST + "order/deleteOrderInfo", request -> deleteOrder(shop, request));
        server.endpoint(REST + "order/repeatConfirmOrder", request -> repeatOrder(shop, request));
        server.endpoint(REST + "order/reOrder/addShopCart", request -> repeatToCart(shop, request));
        server.endpoint(REST + "order/modifyOrderAddress", request -> modifyOrderAddress(shop, request));
        server.endpoint(REST + "logistics/loadByOrderId", request -> logistics(shop, request));
        // refunds and after-sale
        server.endpoint(REST + "v1/refund/requestRefund", request -> requestRefund(shop, request));
        server.endpoint(REST + "v1/refund/getRequestRefund", request -> refundInfo(shop, request));
        server.endpoint(REST + "v1/refund/cashRefundDetailByOrderId", request -> refundDetails(shop, request));
        server.endpoint(REST + "v1/refund/cancelRefund", request -> cancelRefund(shop, request));
        server.endpoint(REST + "afterSale/uploadImage", request -> afterSaleImages(shop, request));
        server.endpoint(REST + "afterSale/returngoods", request -> afterSaleReturn(shop, request));
        server.endpoint(REST + "afterSale/progress", request -> afterSaleProgress(shop, request));
        server.endpoint(REST + "afterSale/submitLogistics", request -> afterSaleLogistics(shop, request));
        // set-up calls for tests and operators: what the merchant does
        server.endpoint("/admin/shop/ship", request -> ship(shop, request));
        server.endpoint("/admin/shop/refund", request -> answerRefund(store, shop, request));
        server.endpoint("/admin/shop/goods", request -> updateGoods(shop, request));
        // {payScene}: the pay scene of the orders placed from now on ("3" at start)
        server.endpoint("/admin/shop/payScene", request -> {
            synchronized (shop) {
                shop.payScene = request.required("payScene", "支付场景不能为空");
            }
            return null;
        });
        // {banners: [{image, title?, activityUrl, productId?}]}: replaces the shop pages' banners
        server.endpoint("/admin/shop/banners", request -> {
            List<ShopStore.Banner> banners = GfbServer.GSON.fromJson(request.json().get("banners"),
                    new com.google.gson.reflect.TypeToken<List<ShopStore.Banner>>() {}.getType());
            if (banners == null) {
                throw new GfbServer.ApiException("横幅不能为空");
            }
            synchronized (shop) {
                shop.banners.clear();
                shop.banners.addAll(banners);
            }
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    /** The registered customer named by "userId"; an unknown one is status "-1". */
    static Store.User customer(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String userId = request.param("userId");
        synchronized (store) {
            for (Store.User user : store.usersByMobile.values()) {
                if (user.userId.equals(userId)) {
                    return user;
                }
            }
        }
        throw GfbServer.ApiException.sessionExpired();
    }

    static String image(GfbServer.Request request, String name) {
        return request.rootUrl() + "files/" + name;
    }

    static String goodsImage(GfbServer.Request request, ShopStore.Goods goods) {
        return image(request, "goods-" + goods.id + ".png");
    }

    static int intParam(GfbServer.Request request, String key, int fallback) throws GfbServer.ApiException {
        String value = request.param(key);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new GfbServer.ApiException("参数错误");
        }
    }

    static double lowestPrice(ShopStore.Goods goods) {
        double price = Double.MAX_VALUE;
        for (ShopStore.Sku sku : goods.skus) {
            price = Math.min(price, sku.price);
        }
        return price;
    }

    static int stock(ShopStore.Goods goods) {
        int stock = 0;
        for (ShopStore.Sku sku : goods.skus) {
            stock += sku.stock;
        }
        return stock;
    }

    /** A goods as the lists show it (RespGoods). */
    static Map<String, Object> listGoods(GfbServer.Request request, ShopStore.Goods goods) {
        double price = lowestPrice(goods);
        return obj("goodsId", goods.id,
                "goodsName", goods.name,
                "goodsTitle", goods.title,
                "goodsPrice", price,
                "marketPrice", goods.marketPrice,
                "goodsPriceFirstPayment", round2(price * 0.3),
                "goodsLogoUrl", goodsImage(request, goods),
                "source", goods.source);
    }

    static List<Object> listGoods(GfbServer.Request request, List<ShopStore.Goods> goods) {
        List<Object> list = new ArrayList<>();
        for (ShopStore.Goods g : goods) {
            list.add(listGoods(request, g));
        }
        return list;
    }

    static List<ShopStore.Goods> onSale(ShopStore shop) {
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods goods : shop.goods.values()) {
            if (goods.onSale) {
                list.add(goods);
            }
        }
        return list;
    }

    static List<ShopStore.Goods> bySales(ShopStore shop) {
        List<ShopStore.Goods> list = onSale(shop);
        Collections.sort(list, new Comparator<ShopStore.Goods>() {
            @Override public int compare(ShopStore.Goods a, ShopStore.Goods b) {
                return b.sales - a.sales;
            }
        });
        return list;
    }

    /** Goods of a top category (its sub-categories) or of a sub-category; null or "" is all. */
    static List<ShopStore.Goods> inCategory(ShopStore shop, String categoryId) {
        List<ShopStore.Goods> list = new ArrayList<>();
        for (ShopStore.Goods goods : onSale(shop)) {
            if (categoryId == null || categoryId.isEmpty() || goods.subCategoryId.equals(categoryId)
                    || goods.subCategoryId.startsWith(categoryId) && goods.subCategoryId.length() == categoryId.length() + 2) {
                list.add(goods);
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> list, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    /** sort default / amount (sales) / new / price; order ASC or DESC (default for the others). */
    static void sort(List<ShopStore.Goods> list, String sort, String order) {
        final boolean asc = "ASC".equalsIgnoreCase(order);
        Comparator<ShopStore.Goods> comparator;
        if ("amount".equals(sort)) {
            comparator = new Comparator<ShopStore.Goods>() {
                @Override public int compare(ShopStore.Goods a, ShopStore.Goods b) {
                    return b.sales - a.sales;
                }
            };
        } else if ("new".equals(sort)) {
            comparator = new Comparator<ShopStore.Goods>() {
                @Override public int compare(ShopStore.Goods a, ShopStore.Goods b) {
                    return asc ? b.age - a.age : a.age - b.age;
                }
            };
        } else if ("price".equals(sort)) {
            comparator = new Comparator<ShopStore.Goods>() {
                @Override public int compare(ShopStore.Goods a, ShopStore.Goods b) {
                    return asc ? Double.compare(lowestPrice(a), lowestPrice(b)) : Double.compare(lowestPrice(b), lowestPrice(a));
                }
            };
        } else {
            return;
        }
        Collections.sort(list, comparator);
    }

    static List<Object> banners(GfbServer.Request request, ShopStore shop) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < shop.banners.size(); i++) {
            ShopStore.Banner banner = shop.banners.get(i);
            list.add(obj("id", String.valueOf(i + 1), "image", image(request, banner.image), "title", banner.title,
                    "activityUrl", banner.activityUrl, "productId", banner.productId));
        }
        return list;
    }

    /** The round of the shop home: the one running now, else the next one. */
    static ShopStore.Round currentRound(ShopStore shop, long now) {
        for (ShopStore.Round round : shop.rounds) {
            if (round.end > now) {
                return round;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // home and lists

    /** The shop home: banners, recommended goods and the limited-time round's banner. */
    static Object shopInit(ShopStore shop, GfbServer.Request request) {
        synchronized (shop) {
            ShopStore.Round round = currentRound(shop, System.currentTimeMillis());
            return obj("banners", banners(request, shop),
                    "recommendGoods", listGoods(request, page(bySales(shop), 1, 6)),
                    "guide", new ArrayList<Object>(),
                    "limitBuyActBannerVo", round == null ? null : obj("startDate", HOUR_MINUTE.format(new Date(round.start)),
                            "imgurl", image(request, "limit-" + round.id + ".png"),
                            "endDate", round.end));
        }
    }

    /** {params}: the home content: banners, the featured goods and the best sellers. */
    static Object sellingPage(ShopStore shop, GfbServer.Request request) {
        synchronized (shop) {
            List<ShopStore.Goods> sellers = bySales(shop);
            List<ShopStore.Goods> featured = onSale(shop);
            Collections.sort(featured, new Comparator<ShopStore.Goods>() {
                @Override public int compare(ShopStore.Goods a, ShopStore.Goods b) {
                    return a.age - b.age;
                }
            });
            return obj("banners", banners(request, shop),
                    "siftList", listGoods(request, page(featured, 1, 4)),
                    "sellingList", listGoods(request, page(sellers, 1, 10)));
        }
    }

    static Object categories(ShopStore shop) {
        List<Object> list = new ArrayList<>();
        synchronized (shop) {
            for (ShopStore.Category category : shop.categories) {
                list.add(obj("id", category.id, "name", category.name, "title", category.name));
            }
        }
        return obj("categorys", list);
    }

    /** {categoryId}: the category's sub-categories with their goods; the first carries the banner. */
    static Object categoryGoods(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String categoryId = request.required("categoryId", "分类不能为空");
        synchronized (shop) {
            for (ShopStore.Category category : shop.categories) {
                if (category.id.equals(categoryId)) {
                    List<Object> list = new ArrayList<>();
                    for (String[] sub : category.subs) {
                        list.add(obj("bannerList", list.isEmpty() ? new ArrayList<Object>() : null,
                                "banner", list.isEmpty() ? image(request, category.banner) : null,
                                "categoryIdSecond", sub[0],
                                "categoryNameSecond", sub[1],
                                "goodsCategoryDtos", listGoods(request, inCategory(shop, sub[0]))));
                    }
                    return list;
                }
            }
        }
        throw new GfbServer.ApiException("分类不存在");
    }

    /** {flag, categoryId, page, rows}: a page of the recommended ("recommend") or category goods. */
    static Object goodsList(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        int page = intParam(request, "page", 1);
        int rows = intParam(request, "rows", 20);
        synchronized (shop) {
            List<ShopStore.Goods> goods = "recommend".equals(request.param("flag"))
                    ? bySales(shop) : inCategory(shop, request.param("categoryId"));
            return obj("banners", page == 1 ? banners(request, shop) : new ArrayList<Object>(),
                    "totalCount", goods.size(),
                    "goodsList", listGoods(request, page(goods, page, rows)));
        }
    }

    /** {categoryId, sort, order, page, rows}: a sorted page of a category's goods. */
    static Object subCategoryGoods(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        int page = intParam(request, "page", 1);
        int rows = intParam(request, "rows", 20);
        synchronized (shop) {
            List<ShopStore.Goods> goods = inCategory(shop, request.param("categoryId"));
            sort(goods, request.param("sort"), request.param("order"));
            return obj("banners", request.param("categoryId") == null && page == 1 ? banners(request, shop) : new ArrayList<Object>(),
                    "totalCount", goods.size(),
                    "goodsList", listGoods(request, page(goods, page, rows)));
        }
    }

    /** {pageIndex}: the best sellers, ten a page. */
    static Object popularGoods(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        int page = intParam(request, "pageIndex", 1);
        synchronized (shop) {
            List<ShopStore.Goods> goods = bySales(shop);
            return obj("totalCount", goods.size(), "goodsList", listGoods(request, page(goods, page, 10)));
        }
    }

    static String searcher(GfbServer.Request request) throws GfbServer.ApiException {
        String userId = request.param("userId");
        return userId != null && !userId.isEmpty() ? userId : "device:" + request.param("deviceId");
    }

    /**
     * {searchValue, sort, order, page, rows, userId, deviceId}: the goods whose name or title holds
     * the words (goodsBasicInfoList, with their count) and the best sellers (goodsList); the words
     * go to the searcher's recent searches.
     */
    static Object search(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String value = request.param("searchValue");
        String words = value == null ? "" : value.trim();
        int page = intParam(request, "page", 1);
        int rows = intParam(request, "rows", 20);
        synchronized (shop) {
            if (!words.isEmpty() && page == 1) {
                LinkedList<String> recent = shop.recentSearches(searcher(request));
                recent.remove(words);
                recent.addFirst(words);
                while (recent.size() > 10) {
                    recent.removeLast();
                }
            }
            List<ShopStore.Goods> found = new ArrayList<>();
            for (ShopStore.Goods goods : onSale(shop)) {
                if (!words.isEmpty() && (goods.name.contains(words) || goods.title.contains(words))) {
                    found.add(goods);
                }
            }
            sort(found, request.param("sort"), request.param("order"));
            return obj("totalCount", found.size(),
                    "goodsBasicInfoList", listGoods(request, page(found, page, rows)),
                    "goodsList", listGoods(request, page(bySales(shop), 1, 6)));
        }
    }

    /** {userId, deviceId}: the recent searches (if any) and the categories as common keys. */
    static Object searchKeys(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        List<Object> groups = new ArrayList<>();
        synchronized (shop) {
            LinkedList<String> recent = shop.recentSearches(searcher(request));
            if (!recent.isEmpty()) {
                groups.add(obj("title", "最近搜索", "keys", new ArrayList<>(recent)));
            }
            List<String> common = new ArrayList<>();
            for (ShopStore.Category category : shop.categories) {
                common.add(category.name);
            }
            groups.add(obj("title", "常用分类", "keys", common));
        }
        return groups;
    }

    static Object deleteSearches(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            shop.recentSearches(searcher(request)).clear();
        }
        return "删除成功";
    }

    // ---------------------------------------------------------------------------------------------
    // goods

    static ShopStore.Goods goods(ShopStore shop, String goodsId) throws GfbServer.ApiException {
        ShopStore.Goods goods = goodsId == null ? null : shop.goods.get(goodsId);
        if (goods == null) {
            throw new GfbServer.ApiException("商品不存在");
        }
        return goods;
    }

    /** "无货" when the sku has no stock or the region's province is one the goods is not sent to. */
    static String stockDesc(ShopStore shop, ShopStore.Goods goods, ShopStore.Sku sku, String provinceCode) {
        String province = shop.regionName(provinceCode);
        boolean unsupported = province != null && !goods.unSupportProvince.isEmpty()
                && ("," + goods.unSupportProvince + ",").contains("," + province + ",");
        return sku.stock > 0 && !unsupported ? "有货" : "无货";
    }

    /**
     * {goodsId, userId?, provinceCode?, goodsStockId?}: the goods' details: texts, pictures, its sale
     * dimensions and every sku with price, stock and limited-time activity. The sku named by
     * goodsStockId (else the first in stock) is the selected one.
     */
    static Object goodsDetails(ShopStore shop, GfbServer.Request request, boolean forCart) throws GfbServer.ApiException {
        long now = System.currentTimeMillis();
        String userId = request.param("userId");
        String provinceCode = request.param("provinceCode");
        synchronized (shop) {
            ShopStore.Goods goods = goods(shop, request.param("goodsId"));
            ShopStore.Sku selected = shop.findSku(request.param("goodsStockId"));
            if (selected == null || !goods.skus.contains(selected)) {
                selected = goods.skus.get(0);
                for (ShopStore.Sku sku : goods.skus) {
                    if (sku.stock > 0) {
                        selected = sku;
                        break;
                    }
                }
            }
            List<Object> dims = new ArrayList<>();
            for (ShopStore.Dim dim : goods.dims) {
                List<Object> values = new ArrayList<>();
                for (String[] value : dim.values) {
                    values.add(obj("saleValue", value[1], "saleValueId", value[0],
                            "imagePath", image(request, "goods-" + goods.id + "-" + value[0] + ".png"),
                            "select", value[0].equals(selected.values.get(dim.dim))));
                }
                dims.add(obj("saleName", dim.name, "dim", dim.dim, "saleAttrList", values));
            }
            List<String> coupons = new ArrayList<>();
            for (ShopStore.Coupon coupon : shop.coupons) {
                if (coupon.goodsIds.isEmpty() || coupon.goodsIds.contains(goods.id)) {
                    coupons.add(coupon.name);
                }
            }
            ShopStore.Merchant merchant = shop.merchants.get(goods.merchantCode);
            String activityCfg = activityCfg(merchant);
            List<Object> skus = new ArrayList<>();
            for (ShopStore.Sku sku : goods.skus) {
                StringBuilder order = new StringBuilder();
                for (Map.Entry<Integer, String> value : sku.values.entrySet()) {
                    order.append(order.length() == 0 ? "" : ";").append(value.getKey()).append(value.getValue());
                }
                Map<String, Object> vo = obj("goodsId", goods.id,
                        "skuId", sku.skuId,
                        "goodsStockId", sku.skuId,
                        "price", sku.price,
                        "priceFirst", round2(sku.price * 0.3),
                        "stockDesc", stockDesc(shop, goods, sku, provinceCode),
                        "stockCurrAmt", String.valueOf(sku.stock),
                        "activityCfg", activityCfg,
                        "proActivityId", merchant.proActivityId,
                        "support7dRefund", goods.support7dRefund,
                        "proCouponList", coupons);
                ShopStore.Round round = shop.roundOf(sku.skuId, now);
                if (round != null) {
                    ShopStore.RoundGoods roundGoods = ShopStore.roundGoods(round, sku.skuId);
                    vo.put("limitActivity", true);
                    vo.put("limitBuyFalg", round.start <= now ? "InProgress" : "NotBeginning");
                    vo.put("limitBuyActId", round.id);
                    vo.put("limitActivityPrice", roundGoods.price);
                    vo.put("limitActivityPriceFirst", round2(roundGoods.price * 0.3));
                    vo.put("limitNum", roundGoods.limitNum);
                    vo.put("limitPersonNum", roundGoods.left);
                    vo.put("limitBuyStartTime", round.start);
                    vo.put("limitBuyEndTime", round.end);
                }
                skus.add(obj("skuIdOrder", order.length() == 0 ? null : order.toString(), "jdSimilarSkuVo", vo));
            }
            List<String> pictures = new ArrayList<>();
            pictures.add(goodsImage(request, goods));
            pictures.add(image(request, "goods-" + goods.id + "-2.png"));
            int inCart = 0;
            if (userId != null && shop.carts.containsKey(userId)) {
                for (ShopStore.CartLine line : shop.cart(userId)) {
                    inCart += line.num;
                }
            }
            List<Object> addressList = new ArrayList<>();
            if (userId != null && !forCart) {
                for (ShopStore.Address address : shop.addresses(userId)) {
                    if ("1".equals(address.isDefault)) {
                        addressList.add(addressJson(shop, address));
                    }
                }
            }
            return obj("merchantCode", goods.merchantCode,
                    "goodsName", goods.name,
                    "goodsTitle", goods.title,
                    "googsDetail", goods.detail,
                    "postage", 0,
                    "goodsPrice", selected.price,
                    "goodsPriceFirstPayment", round2(selected.price * 0.3),
                    "source", goods.source,
                    "goodsStockDes", stockDesc(shop, goods, selected, provinceCode),
                    "status", goods.onSale ? "G02" : "G03",
                    "addressList", addressList,
                    "amountInCart", inCart,
                    "activityCfg", activityCfg,
                    "support7dRefund", goods.support7dRefund,
                    "unSupportProvince", goods.unSupportProvince,
                    "proActivityId", merchant.proActivityId,
                    "proCouponList", coupons,
                    "jdImagePathList", pictures,
                    "jdSimilarSkuList", dims,
                    "jdSimilarSkuToList", skus);
        }
    }

    static String activityCfg(ShopStore.Merchant merchant) {
        StringBuilder text = new StringBuilder();
        for (int[] tier : merchant.fullCuts) {
            text.append(text.length() == 0 ? "" : "，").append("满").append(tier[0]).append("减").append(tier[1]);
        }
        return text.length() == 0 ? null : text.toString();
    }

    /** {goodsId, skuId}: the texts and pictures of one sku. */
    static Object skuChange(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Goods goods = goods(shop, request.param("goodsId"));
            ShopStore.Sku sku = shop.findSku(request.param("skuId"));
            if (sku == null || !goods.skus.contains(sku)) {
                throw new GfbServer.ApiException("商品规格不存在");
            }
            List<String> pictures = new ArrayList<>();
            pictures.add(image(request, "goods-" + goods.id + "-" + sku.skuId + ".png"));
            pictures.add(goodsImage(request, goods));
            return obj("goodsName", goods.name + " " + shop.skuAttr(sku.skuId),
                    "goodsTitle", goods.title,
                    "googsDetail", goods.detail,
                    "status", goods.onSale ? "G02" : "G03",
                    "jdImagePathList", pictures);
        }
    }

    static Map<String, Object> couponJson(ShopStore.Coupon coupon) {
        return obj("id", coupon.id, "name", coupon.name, "activityId", coupon.activityId,
                "couponSill", coupon.sill, "discountAmonut", coupon.amount,
                "effectiveTiem", coupon.effective, "activityFalge", !coupon.goodsIds.isEmpty());
    }

    /** The goods' coupons: still to claim (proCouponList) and claimed by the user (reProCouponList). */
    static Object couponLists(ShopStore shop, String userId, String goodsId) {
        List<Object> claimable = new ArrayList<>();
        List<Object> claimed = new ArrayList<>();
        for (ShopStore.Coupon coupon : shop.coupons) {
            if (coupon.goodsIds.isEmpty() || coupon.goodsIds.contains(goodsId)) {
                (userId != null && shop.claimed(userId).contains(coupon.id) ? claimed : claimable).add(couponJson(coupon));
            }
        }
        return obj("proCouponList", claimable, "reProCouponList", claimed);
    }

    /** {goodsId, skuId, userId}. */
    static Object coupons(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Goods goods = goods(shop, request.param("goodsId"));
            return couponLists(shop, request.param("userId"), goods.id);
        }
    }

    /** {activityId, couponId, skuId, userId}: claims the coupon; answers the goods' coupons again. */
    static Object receiveCoupon(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        String couponId = request.required("couponId", "优惠券不存在");
        synchronized (shop) {
            ShopStore.Goods goods = shop.goodsOfSku(request.param("skuId"));
            for (ShopStore.Coupon coupon : shop.coupons) {
                if (coupon.id.equals(couponId)) {
                    if (!shop.claimed(user.userId).add(coupon.id)) {
                        throw new GfbServer.ApiException("您已领取过该优惠券");
                    }
                    return couponLists(shop, user.userId, goods == null ? null : goods.id);
                }
            }
        }
        throw new GfbServer.ApiException("优惠券不存在");
    }

    /** {activityId, userId, telephone}: the coupons of the scanned activity go to the user. */
    static Object scanCoupon(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        String activityId = request.required("activityId", "优惠券不存在");
        int claimed = 0;
        synchronized (shop) {
            for (ShopStore.Coupon coupon : shop.coupons) {
                if (coupon.activityId.equals(activityId)) {
                    if (!shop.claimed(user.userId).add(coupon.id)) {
                        throw new GfbServer.ApiException("您已领取过该优惠券");
                    }
                    claimed++;
                }
            }
        }
        if (claimed == 0) {
            throw new GfbServer.ApiException("优惠券不存在");
        }
        return "领取成功";
    }

    /** The rounds of the limited-time sale, the running one marked atPresent 1, and its banner. */
    static Object rounds(ShopStore shop, GfbServer.Request request) {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        synchronized (shop) {
            for (ShopStore.Round round : shop.rounds) {
                if (round.end <= now) {
                    continue;
                }
                boolean running = round.start <= now;
                list.add(obj("time", HOUR_MINUTE.format(new Date(round.start)),
                        "actDesc", running ? "抢购中" : "即将开始",
                        "limitBuyActId", round.id,
                        "atPresent", running ? 1 : 0));
            }
        }
        return obj("timelist", list, "url", image(request, "limit-banner.png"));
    }

    /**
     * {limitBuyId, userId}: the round's goods with their button: "立即抢购" while it runs,
     * "抢购提醒" (or "已设置提醒") before, "已抢光" when sold out, "已下架" off sale. An ended or
     * unknown round answers frushFlag false, so the rounds are loaded again.
     */
    static Object roundGoods(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        long now = System.currentTimeMillis();
        String userId = request.param("userId");
        synchronized (shop) {
            for (ShopStore.Round round : shop.rounds) {
                if (!round.id.equals(request.param("limitBuyId"))) {
                    continue;
                }
                if (round.end <= now) {
                    break;
                }
                List<Object> list = new ArrayList<>();
                for (ShopStore.RoundGoods roundGoods : round.goods) {
                    ShopStore.Goods goods = shop.goodsOfSku(roundGoods.skuId);
                    String button;
                    int status;
                    if (!goods.onSale) {
                        button = "已下架";
                        status = 0;
                    } else if (roundGoods.left <= 0) {
                        button = "已抢光";
                        status = 0;
                    } else if (round.start <= now) {
                        button = "立即抢购";
                        status = 1;
                    } else if (userId != null && roundGoods.reminded.contains(userId)) {
                        button = "已设置提醒";
                        status = 0;
                    } else {
                        button = "抢购提醒";
                        status = 1;
                    }
                    list.add(obj("id", roundGoods.skuId, "goodsId", goods.id, "goodsName", goods.name,
                            "goodsTitle", goods.title, "goodsUrl", goodsImage(request, goods),
                            "marketPrice", shop.findSku(roundGoods.skuId).price, "activityPrice", roundGoods.price,
                            "buttonStatus", status, "buttonDesc", button));
                }
                return obj("frushFlag", true, "datalist", list);
            }
        }
        return obj("frushFlag", false);
    }

    /** {limitGoodsSkuId, telephone, userId}: a reminder for a goods of a round still to come. */
    static Object remind(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        request.required("telephone", "手机号不能为空");
        String skuId = request.required("limitGoodsSkuId", "商品不存在");
        long now = System.currentTimeMillis();
        synchronized (shop) {
            ShopStore.Round round = shop.roundOf(skuId, now);
            if (round == null || round.start <= now) {
                throw new GfbServer.ApiException("活动已开始");
            }
            if (!ShopStore.roundGoods(round, skuId).reminded.add(user.userId)) {
                throw new GfbServer.ApiException("您已设置过提醒");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // cart

    /** {goodsStockId, count, goodsSelectedPrice, userId}: adds to the cart within the stock. */
    static Object addToCart(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        int count = intParam(request, "count", 1);
        synchronized (shop) {
            ShopStore.Sku sku = shop.findSku(request.param("goodsStockId"));
            ShopStore.Goods goods = shop.goodsOfSku(request.param("goodsStockId"));
            if (sku == null || !goods.onSale) {
                throw new GfbServer.ApiException("商品已下架");
            }
            if (count <= 0) {
                throw new GfbServer.ApiException("购买数量有误");
            }
            List<ShopStore.CartLine> cart = shop.cart(user.userId);
            ShopStore.CartLine line = null;
            for (ShopStore.CartLine existing : cart) {
                if (existing.skuId.equals(sku.skuId)) {
                    line = existing;
                }
            }
            int wanted = count + (line == null ? 0 : line.num);
            if (wanted > sku.stock) {
                throw new GfbServer.ApiException("库存不足");
            }
            if (line == null) {
                line = new ShopStore.CartLine();
                line.skuId = sku.skuId;
                cart.add(line);
            }
            line.num = wanted;
            int total = 0;
            for (ShopStore.CartLine cartLine : cart) {
                total += cartLine.num;
            }
            return new GfbServer.Reply("商品添加到购物车成功", obj("goodsAmountInCart", total));
        }
    }

    /**
     * The cart in groups: one per merchant (with its full-cut tiers) for the goods on sale and in
     * stock, then one group of the lines no longer available.
     */
    static Object cartJson(ShopStore shop, String userId, GfbServer.Request request) {
        long now = System.currentTimeMillis();
        Map<String, List<Object>> byMerchant = new LinkedHashMap<>();
        List<Object> unavailable = new ArrayList<>();
        for (ShopStore.CartLine line : shop.cart(userId)) {
            ShopStore.Sku sku = shop.findSku(line.skuId);
            ShopStore.Goods goods = shop.goodsOfSku(line.skuId);
            boolean invalid = !goods.onSale || sku.stock <= 0;
            ShopStore.Round round = shop.roundOf(sku.skuId, now);
            boolean limit = round != null && round.start <= now;
            ShopStore.RoundGoods roundGoods = limit ? ShopStore.roundGoods(round, sku.skuId) : null;
            Map<String, Object> item = obj("goodsId", goods.id,
                    "goodsStockId", sku.skuId,
                    "goodsName", goods.name,
                    "goodsLogoUrlNew", goodsImage(request, goods),
                    "goodsSkuAttr", shop.skuAttr(sku.skuId),
                    "goodsSource", goods.source,
                    "proActivityId", shop.merchants.get(goods.merchantCode).proActivityId,
                    "goodsSelectedPrice", sku.price,
                    "goodsNum", line.num,
                    "stockCurrAmt", sku.stock,
                    "isDelete", invalid ? "00" : "01",
                    "isSelect", line.selected && !invalid ? "1" : "0",
                    "unavailability", invalid);
            if (limit) {
                item.put("limit", true);
                item.put("limitActivityId", round.id);
                item.put("goodsLimitPrice", roundGoods.price);
                item.put("limitNum", roundGoods.limitNum);
            }
            if (invalid) {
                unavailable.add(item);
            } else {
                List<Object> group = byMerchant.get(goods.merchantCode);
                if (group == null) {
                    group = new ArrayList<>();
                    byMerchant.put(goods.merchantCode, group);
                }
                group.add(item);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : byMerchant.entrySet()) {
            ShopStore.Merchant merchant = shop.merchants.get(entry.getKey());
            Map<String, Object> group = obj("merchantCode", merchant.code,
                    "activityCfg", activityCfg(merchant),
                    "activity", !merchant.fullCuts.isEmpty(),
                    "unavailability", false,
                    "goodsInfoInCartList", entry.getValue());
            for (int i = 0; i < merchant.fullCuts.size() && i < 2; i++) {
                group.put("offerSill" + (i + 1), String.valueOf(merchant.fullCuts.get(i)[0]));
                group.put(i == 0 ? "discountAmonut1" : "discountAmount2", String.valueOf(merchant.fullCuts.get(i)[1]));
            }
            groups.add(group);
        }
        if (!unavailable.isEmpty()) {
            groups.add(obj("unavailability", true, "activity", false, "goodsInfoInCartList", unavailable));
        }
        return obj("groupGoodsInfoInCartList", groups);
    }

    /** {userId, token}. */
    static Object cart(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            return cartJson(shop, user.userId, request);
        }
    }

    /** {userId, isSelectInfo: [{goodsStockId, isSelect}]}. */
    static Object selectCart(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        JsonArray infos = array(request, "isSelectInfo");
        synchronized (shop) {
            for (JsonElement element : infos) {
                JsonObject info = element.getAsJsonObject();
                for (ShopStore.CartLine line : shop.cart(user.userId)) {
                    if (line.skuId.equals(string(info, "goodsStockId"))) {
                        line.selected = "1".equals(string(info, "isSelect"));
                    }
                }
            }
        }
        return null;
    }

    static JsonArray array(GfbServer.Request request, String key) throws GfbServer.ApiException {
        JsonElement element = request.json().get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** {userId, goodsInfoStr: [{goodsStockId, goodsNum}]}: new counts within the stock; the cart. */
    static Object updateCart(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        JsonArray infos = array(request, "goodsInfoStr");
        synchronized (shop) {
            for (JsonElement element : infos) {
                JsonObject info = element.getAsJsonObject();
                ShopStore.Sku sku = shop.findSku(string(info, "goodsStockId"));
                int num;
                try {
                    num = Integer.parseInt(string(info, "goodsNum"));
                } catch (RuntimeException e) {
                    throw new GfbServer.ApiException("购买数量有误");
                }
                if (sku != null && num > sku.stock) {
                    throw new GfbServer.ApiException("库存不足");
                }
            }
            for (JsonElement element : infos) {
                JsonObject info = element.getAsJsonObject();
                Iterator<ShopStore.CartLine> lines = shop.cart(user.userId).iterator();
                while (lines.hasNext()) {
                    ShopStore.CartLine line = lines.next();
                    if (line.skuId.equals(string(info, "goodsStockId"))) {
                        line.num = Integer.parseInt(string(info, "goodsNum"));
                        if (line.num <= 0) {
                            lines.remove();
                        }
                    }
                }
            }
            return cartJson(shop, user.userId, request);
        }
    }

    /** {userId, goodsStockIdStr: "id1,id2"}. */
    static Object deleteCart(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        String ids = "," + request.required("goodsStockIdStr", "请选择要删除的商品") + ",";
        synchronized (shop) {
            Iterator<ShopStore.CartLine> lines = shop.cart(user.userId).iterator();
            while (lines.hasNext()) {
                if (ids.contains("," + lines.next().skuId + ",")) {
                    lines.remove();
                }
            }
        }
        return "删除成功";
    }

    /** {userId, goodsId, num, preGoodsStockId, secGoodsStockId}: a cart line moved to another sku. */
    static Object reelectSku(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        String from = request.param("preGoodsStockId");
        String to = request.param("secGoodsStockId");
        int num = intParam(request, "num", 1);
        if (from == null || from.equals(to)) {
            throw new GfbServer.ApiException("商品规格未修改,本次提交无效");
        }
        synchronized (shop) {
            ShopStore.Sku sku = shop.findSku(to);
            if (sku == null) {
                throw new GfbServer.ApiException("商品规格不存在");
            }
            if (num > sku.stock) {
                throw new GfbServer.ApiException("库存不足");
            }
            List<ShopStore.CartLine> cart = shop.cart(user.userId);
            ShopStore.CartLine moved = null;
            for (ShopStore.CartLine line : cart) {
                if (line.skuId.equals(from)) {
                    moved = line;
                }
            }
            if (moved == null) {
                throw new GfbServer.ApiException("购物车中没有该商品");
            }
            for (Iterator<ShopStore.CartLine> lines = cart.iterator(); lines.hasNext(); ) {
                ShopStore.CartLine line = lines.next();
                if (line.skuId.equals(to)) {
                    num = Math.min(sku.stock, num + line.num);
                    lines.remove();
                }
            }
            moved.skuId = to;
            moved.num = num;
        }
        return obj();
    }

    // ---------------------------------------------------------------------------------------------
    // addresses

    /** {code}: the regions under a code; no code gives the provinces. */
    static Object regions(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String code = request.param("code");
        List<Object> list = new ArrayList<>();
        synchronized (shop) {
            List<ShopStore.Region> regions;
            if (code == null || code.isEmpty()) {
                regions = shop.provinces;
            } else {
                ShopStore.Region region = shop.regionsByCode.get(code);
                regions = region == null ? new ArrayList<ShopStore.Region>() : region.children;
            }
            for (ShopStore.Region region : regions) {
                list.add(obj("name", region.name, "code", region.code, "prefix", region.prefix));
            }
        }
        return list;
    }

    static Map<String, Object> addressJson(ShopStore shop, ShopStore.Address address) {
        return obj("id", address.id, "addressId", address.id, "userId", 0,
                "province", address.province, "city", address.city, "district", address.district,
                "towns", address.towns, "address", address.address, "postcode", address.postcode,
                "name", address.name, "telephone", address.telephone, "isDefault", address.isDefault,
                "provinceCode", regionCode(shop, address.province), "cityCode", regionCode(shop, address.city),
                "districtCode", regionCode(shop, address.district), "townsCode", regionCode(shop, address.towns));
    }

    static String regionCode(ShopStore shop, String name) {
        for (ShopStore.Region region : shop.regionsByCode.values()) {
            if (region.name.equals(name)) {
                return region.code;
            }
        }
        return null;
    }

    static Object addressList(ShopStore shop, String userId) {
        List<Object> list = new ArrayList<>();
        for (ShopStore.Address address : shop.addresses(userId)) {
            list.add(addressJson(shop, address));
        }
        return obj("addressInfoList", list);
    }

    /** {userId}. */
    static Object addresses(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            return addressList(shop, user.userId);
        }
    }

    /** {userId}: the default address, none when the user has no address. */
    static Object defaultAddress(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            for (ShopStore.Address address : shop.addresses(user.userId)) {
                if ("1".equals(address.isDefault)) {
                    return obj("defaultAddress", addressJson(shop, address));
                }
            }
            List<ShopStore.Address> list = shop.addresses(user.userId);
            return obj("defaultAddress", list.isEmpty() ? null : addressJson(shop, list.get(0)));
        }
    }

    static void fillAddress(GfbServer.Request request, ShopStore.Address address) throws GfbServer.ApiException {
        address.name = request.required("name", "请填写收货人");
        address.telephone = request.required("telephone", "请填写手机号");
        if (!address.telephone.replace(" ", "").matches("1\\d{10}")) {
            throw new GfbServer.ApiException("手机号不正确");
        }
        address.telephone = address.telephone.replace(" ", "");
        address.province = request.required("province", "请选择所在地区");
        address.city = request.param("city");
        address.district = request.param("district");
        address.towns = request.param("towns");
        address.address = request.required("address", "请填写详细地址");
        address.postcode = request.param("postcode");
    }

    /** Marks one address the default one, the others not. */
    static void makeDefault(ShopStore shop, ShopStore.Address address) {
        for (ShopStore.Address other : shop.addresses(address.userId)) {
            other.isDefault = other == address ? "1" : "0";
        }
    }

    /** {userId, province, city, district, towns, address, postcode, name, telephone, isDefault}. */
    static Object saveAddress(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            ShopStore.Address probe = new ShopStore.Address();
            fillAddress(request, probe);
            ShopStore.Address address = shop.addAddress(user.userId);
            fillAddress(request, address);
            // The first address is the default one.
            if ("1".equals(request.param("isDefault")) || shop.addresses(user.userId).size() == 1) {
                makeDefault(shop, address);
            }
            return obj("addressId", String.valueOf(address.id));
        }
    }

    static ShopStore.Address ownAddress(ShopStore shop, String userId, String id) throws GfbServer.ApiException {
        try {
            ShopStore.Address address = shop.findAddress(Integer.parseInt(id));
            if (address != null && address.userId.equals(userId)) {
                return address;
            }
        } catch (RuntimeException e) {
            // not a number: not found
        }
        throw new GfbServer.ApiException("地址不存在");
    }

    /** {id, userId, fields as saveAddress}: answers the user's addresses. */
    static Object updateAddress(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            ShopStore.Address address = ownAddress(shop, user.userId, request.param("id"));
            fillAddress(request, address);
            if ("1".equals(request.param("isDefault"))) {
                makeDefault(shop, address);
            }
            return addressList(shop, user.userId);
        }
    }

    /** {userId, idStr}: answers the addresses left; a removed default passes to the first left. */
    static Object deleteAddress(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            ShopStore.Address address = ownAddress(shop, user.userId, request.param("idStr"));
            List<ShopStore.Address> list = shop.addresses(user.userId);
            list.remove(address);
            if ("1".equals(address.isDefault) && !list.isEmpty()) {
                makeDefault(shop, list.get(0));
            }
            return addressList(shop, user.userId);
        }
    }

    /** {addressId}. */
    static Object setDefaultAddress(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Address address = shop.findAddress(intParam(request, "addressId", -1));
            if (address == null) {
                throw new GfbServer.ApiException("地址不存在");
            }
            makeDefault(shop, address);
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // orders

    /** One goods line asked for: the sku, the count and the price the customer saw. */
    static class Wanted {
        ShopStore.Goods goods;
        ShopStore.Sku sku;
        int num;
        double price;
        String limitActivityId;
        boolean unSupportProvince;
        boolean unStock;
        JsonObject json;
    }

    static List<Wanted> wanted(ShopStore shop, GfbServer.Request request, ShopStore.Address address) throws GfbServer.ApiException {
        long now = System.currentTimeMillis();
        List<Wanted> list = new ArrayList<>();
        for (JsonElement element : array(request, "buyInfo")) {
            JsonObject info = element.getAsJsonObject();
            Wanted wanted = new Wanted();
            wanted.json = info;
            wanted.sku = shop.findSku(string(info, "goodsStockId"));
            if (wanted.sku == null) {
                throw new GfbServer.ApiException("商品已下架");
            }
            wanted.goods = shop.goodsOfSku(wanted.sku.skuId);
            wanted.num = info.has("buyNum") ? info.get("buyNum").getAsInt() : 1;
            wanted.price = wanted.sku.price;
            ShopStore.Round round = shop.roundOf(wanted.sku.skuId, now);
            String limitId = string(info, "limitActivityId");
            if (round != null && round.start <= now && round.id.equals(limitId)) {
                ShopStore.RoundGoods roundGoods = ShopStore.roundGoods(round, wanted.sku.skuId);
                if (wanted.num <= roundGoods.limitNum && wanted.num <= roundGoods.left) {
                    wanted.price = roundGoods.price;
                    wanted.limitActivityId = round.id;
                }
            }
            wanted.unStock = wanted.num > wanted.sku.stock;
            wanted.unSupportProvince = address != null && !wanted.goods.unSupportProvince.isEmpty()
                    && ("," + wanted.goods.unSupportProvince + ",").contains("," + address.province + ",");
            list.add(wanted);
        }
        if (list.isEmpty()) {
            throw new GfbServer.ApiException("请选择要购买的商品");
        }
        return list;
    }

    /** The merchant's full-cut for a subtotal: the first tier reached. */
    static double fullCut(ShopStore.Merchant merchant, double subtotal) {
        for (int[] tier : merchant.fullCuts) {
            if (subtotal >= tier[0]) {
                return tier[1];
            }
        }
        return 0;
    }

    /** The full-cut discounts of the deliverable lines, summed over the merchants. */
    static double discount(ShopStore shop, List<Wanted> lines) {
        Map<String, Double> subtotals = new LinkedHashMap<>();
        for (Wanted line : lines) {
            if (!line.unStock && !line.unSupportProvince && line.limitActivityId == null) {
                Double subtotal = subtotals.get(line.goods.merchantCode);
                subtotals.put(line.goods.merchantCode, (subtotal == null ? 0 : subtotal) + line.price * line.num);
            }
        }
        double discount = 0;
        for (Map.Entry<String, Double> entry : subtotals.entrySet()) {
            discount += fullCut(shop.merchants.get(entry.getKey()), entry.getValue());
        }
        return discount;
    }

    /**
     * {userId, addressId, buyInfo: [{goodsId, goodsStockId, buyNum, price, limitActivityId}]}: the
     * order as it would be placed: totals, full-cut discount, each line's stock and delivery, and the
     * user's claimed coupons it can use (used) or not yet (unused).
     */
    static Object validateOrder(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        synchronized (shop) {
            String addressId = request.param("addressId");
            ShopStore.Address address = addressId == null || addressId.isEmpty() ? null : ownAddress(shop, user.userId, addressId);
            List<Wanted> lines = wanted(shop, request, address);
            double total = 0;
            int count = 0;
            List<Object> purchase = new ArrayList<>();
            for (Wanted line : lines) {
                if (!line.unStock && !line.unSupportProvince) {
                    total += line.price * line.num;
                    count += line.num;
                }
                purchase.add(obj("goodsId", line.goods.id, "goodsStockId", line.sku.skuId, "buyNum", line.num,
                        "price", String.valueOf(line.price), "unSupportProvince", line.unSupportProvince,
                        "unStockDesc", line.unStock));
            }
            double discount = discount(shop, lines);
            List<Object> used = new ArrayList<>();
            List<Object> unused = new ArrayList<>();
            for (ShopStore.Coupon coupon : shop.coupons) {
                if (shop.claimed(user.userId).contains(coupon.id)) {
                    (usable(coupon, lines) ? used : unused).add(obj("id", Integer.parseInt(coupon.id),
                            "discountAmonut", coupon.amount, "goodStockIds", stockIds(covered(coupon, lines)),
                            "name", coupon.name, "couponSill", coupon.sill));
                }
            }
            return obj("totalSum", round2(total), "discountSum", round2(discount), "paySum", round2(total - discount),
                    "buyNum", count, "purchaseList", purchase, "used", used, "unused", unused);
        }
    }

    /** The deliverable lines a coupon covers: all of them, or those of its goods. */
    static List<Wanted> covered(ShopStore.Coupon coupon, List<Wanted> lines) {
        List<Wanted> covered = new ArrayList<>();
        for (Wanted line : lines) {
            if (!line.unStock && !line.unSupportProvince
                    && (coupon.goodsIds.isEmpty() || coupon.goodsIds.contains(line.goods.id))) {
                covered.add(line);
            }
        }
        return covered;
    }

    /** A coupon is usable when the lines it covers reach its threshold. */
    static boolean usable(ShopStore.Coupon coupon, List<Wanted> lines) {
        double subtotal = 0;
        for (Wanted line : covered(coupon, lines)) {
            subtotal += line.price * line.num;
        }
        return subtotal > 0 && subtotal >= coupon.sill;
    }

    static String stockIds(List<Wanted> lines) {
        StringBuilder ids = new StringBuilder();
        for (Wanted line : lines) {
            ids.append(ids.length() == 0 ? "" : ",").append(line.sku.skuId);
        }
        return ids.toString();
    }

    /**
     * {userId, addressId, buyInfo, totalPayment, sourceFlag, couponId?, invoice...}: one order per
     * merchant for the deliverable lines, stock taken, the coupon spent and, from the cart
     * (sourceFlag "cart"), the bought lines removed from it. A price that changed, goods off sale or
     * out of stock and a coupon no longer usable are errors.
     */
    static Object placeOrder(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        long now = System.currentTimeMillis();
        synchronized (shop) {
            String addressId = request.param("addressId");
            if (addressId == null || addressId.isEmpty()) {
                throw new GfbServer.ApiException("请添加收货地址");
            }
            ShopStore.Address address = ownAddress(shop, user.userId, addressId);
            if (address.district == null || address.district.isEmpty()) {
                return obj("notExsitTowns", true);
            }
            List<Wanted> lines = wanted(shop, request, address);
            List<Wanted> bought = new ArrayList<>();
            for (Wanted line : lines) {
                if (!line.goods.onSale) {
                    throw new GfbServer.ApiException(line.goods.name + "已下架");
                }
                String price = string(line.json, "price");
                if (price != null && Math.abs(Double.parseDouble(price) - line.price) > 0.001) {
                    throw new GfbServer.ApiException("商品价格已变动，请重新下单");
                }
                if (!line.unStock && !line.unSupportProvince) {
                    bought.add(line);
                }
            }
            if (bought.isEmpty()) {
                boolean province = false;
                for (Wanted line : lines) {
                    province |= line.unSupportProvince;
                }
                if (province) {
                    return obj("unSupportProvince", true, "message", "抱歉，暂不支持该地区发货");
                }
                throw new GfbServer.ApiException("商品库存不足");
            }
            ShopStore.Coupon coupon = null;
            String couponId = request.param("couponId");
            if (couponId != null && !couponId.isEmpty()) {
                for (ShopStore.Coupon candidate : shop.coupons) {
                    if (candidate.id.equals(couponId) && shop.claimed(user.userId).contains(candidate.id)
                            && usable(candidate, bought)) {
                        coupon = candidate;
                    }
                }
                if (coupon == null) {
                    throw new GfbServer.ApiException("优惠券已失效");
                }
                shop.claimed(user.userId).remove(coupon.id);
            }
            Map<String, ShopStore.Order> byMerchant = new LinkedHashMap<>();
            for (Wanted line : bought) {
                ShopStore.Order order = byMerchant.get(line.goods.merchantCode);
                if (order == null) {
                    order = shop.newOrder(user.userId, now);
                    order.merchantCode = line.goods.merchantCode;
                    order.addressId = address.id;
                    order.name = address.name;
                    order.telephone = address.telephone;
                    order.province = address.province;
                    order.city = address.city;
                    order.district = (address.district == null ? "" : address.district) + (address.towns == null ? "" : address.towns);
                    order.address = address.address;
                    order.invoiceHead = request.param("invoiceHeadType");
                    byMerchant.put(line.goods.merchantCode, order);
                }
                ShopStore.OrderLine orderLine = new ShopStore.OrderLine();
                orderLine.goodsId = line.goods.id;
                orderLine.skuId = line.sku.skuId;
                orderLine.name = line.goods.name;
                orderLine.skuAttr = shop.skuAttr(line.sku.skuId);
                orderLine.image = "goods-" + line.goods.id + ".png";
                orderLine.price = line.price;
                orderLine.num = line.num;
                orderLine.limitActivityId = line.limitActivityId;
                order.lines.add(orderLine);
                order.goodsAmount = round2(order.goodsAmount + line.price * line.num);
                line.sku.stock -= line.num;
                line.goods.sales += line.num;
                if (line.limitActivityId != null) {
                    ShopStore.roundGoods(shop.roundOf(line.sku.skuId, now), line.sku.skuId).left -= line.num;
                }
            }
            List<String> ids = new ArrayList<>();
            for (ShopStore.Order order : byMerchant.values()) {
                List<Wanted> merchantLines = new ArrayList<>();
                for (Wanted line : bought) {
                    if (line.goods.merchantCode.equals(order.merchantCode)) {
                        merchantLines.add(line);
                    }
                }
                order.discount = round2(discount(shop, merchantLines));
                List<ShopStore.OrderLine> cutLines = new ArrayList<>();
                for (ShopStore.OrderLine line : order.lines) {
                    if (line.limitActivityId == null) {
                        cutLines.add(line);
                    }
                }
                spread(cutLines, order.discount, false);
                if (coupon != null && !covered(coupon, merchantLines).isEmpty()) {
                    // The coupon goes to the first order holding goods it covers.
                    order.couponDiscount = Math.min(coupon.amount, order.goodsAmount - order.discount);
                    order.couponId = coupon.id;
                    List<ShopStore.OrderLine> couponLines = new ArrayList<>();
                    for (ShopStore.OrderLine line : order.lines) {
                        if (coupon.goodsIds.isEmpty() || coupon.goodsIds.contains(line.goodsId)) {
                            couponLines.add(line);
                        }
                    }
                    spread(couponLines, order.couponDiscount, true);
                    coupon = null;
                }
                ids.add(order.id);
            }
            if ("cart".equals(request.param("sourceFlag"))) {
                Iterator<ShopStore.CartLine> cartLines = shop.cart(user.userId).iterator();
                while (cartLines.hasNext()) {
                    ShopStore.CartLine cartLine = cartLines.next();
                    for (Wanted line : bought) {
                        if (line.sku.skuId.equals(cartLine.skuId)) {
                            cartLines.remove();
                            break;
                        }
                    }
                }
            }
            return obj("unSupportProvince", false, "notExsitTowns", false, "orderList", ids);
        }
    }

    /** Spreads an order's discount over lines by their amounts, the last taking what is left. */
    static void spread(List<ShopStore.OrderLine> lines, double amount, boolean coupon) {
        double base = 0;
        for (ShopStore.OrderLine line : lines) {
            base += line.price * line.num;
        }
        double left = amount;
        for (int i = 0; i < lines.size(); i++) {
            ShopStore.OrderLine line = lines.get(i);
            double share = i == lines.size() - 1 ? round2(left) : round2(amount * line.price * line.num / base);
            left -= share;
            if (coupon) {
                line.couponDiscount = share;
            } else {
                line.discount = share;
            }
        }
    }

    static ShopStore.Order order(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String orderId = request.param("orderId");
        synchronized (shop) {
            shop.expireOrders(System.currentTimeMillis());
            ShopStore.Order order = orderId == null ? null : shop.orders.get(orderId);
            if (order == null) {
                throw new GfbServer.ApiException("订单不存在");
            }
            return order;
        }
    }

    /** The orders of "orderList" (an array); each must be the user's own. */
    static List<ShopStore.Order> ownOrders(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        List<ShopStore.Order> list = new ArrayList<>();
        synchronized (shop) {
            shop.expireOrders(System.currentTimeMillis());
            for (JsonElement element : array(request, "orderList")) {
                ShopStore.Order order = shop.orders.get(element.getAsString());
                if (order == null || !order.userId.equals(user.userId)) {
                    throw new GfbServer.ApiException("订单不存在");
                }
                list.add(order);
            }
        }
        if (list.isEmpty()) {
            throw new GfbServer.ApiException("订单不存在");
        }
        return list;
    }

    static double amount(List<ShopStore.Order> orders) {
        double amount = 0;
        for (ShopStore.Order order : orders) {
            amount += order.amount();
        }
        return round2(amount);
    }

    /** Orders still to pay; a paid or expired one is an error. */
    static List<ShopStore.Order> unpaid(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        List<ShopStore.Order> orders = ownOrders(store, shop, request);
        for (ShopStore.Order order : orders) {
            if (!"D00".equals(order.status)) {
                throw new GfbServer.ApiException("D08".equals(order.status) || "D07".equals(order.status) ? "订单已失效" : "订单已支付");
            }
        }
        return orders;
    }

    /**
     * {userId, token, orderList}: what the pay window offers: the amount, Alipay and the bank card,
     * and the orders' pay scene (page: "3" Alipay, "1"/"2" the bank card).
     */
    static Object initPayment(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        List<ShopStore.Order> orders = unpaid(store, shop, request);
        return obj("payment", obj("showAlipay", true, "showBanckUnion", true),
                "page", orders.get(0).payScene,
                "orderAmt", amount(orders),
                "unSupportProvince", false);
    }

    /** {paymentType, orderList}: the amounts to pay in that way (T02 the credit line, T05 card, T10 Alipay). */
    static Object payWay(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        List<ShopStore.Order> orders = unpaid(store, shop, request);
        double amount = amount(orders);
        boolean credit = user.applyStatus == 2 && user.creditLimit >= amount;
        return obj("resultMap", obj("cardPayAmt", amount,
                "creditPayAmt", credit ? amount : 0,
                "creditPayDownPayAmt", 0,
                "isSupportCreditPay", credit,
                "supportCreditPay", credit,
                "cardType", "借记卡"));
    }

    /**
     * {paymentType, orderList, cardNo, downPayType}: T02 pays the orders at once from the credit
     * line; T10 answers the Alipay order string and T05 the bank's payment form, with which the
     * customer pays outside (the payment house is not rebuilt, so those orders stay unpaid).
     */
    static Object affirmPayment(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        List<ShopStore.Order> orders = unpaid(store, shop, request);
        String type = request.required("paymentType", "请选择支付方式");
        double amount = amount(orders);
        StringBuilder ids = new StringBuilder();
        for (ShopStore.Order order : orders) {
            ids.append(ids.length() == 0 ? "" : ",").append(order.id);
        }
        if ("T02".equals(type)) {
            synchronized (store) {
                if (user.applyStatus != 2 || user.creditLimit < amount) {
                    throw new GfbServer.ApiException("可用额度不足");
                }
                user.creditLimit = round2(user.creditLimit - amount);
            }
            synchronized (shop) {
                for (ShopStore.Order order : orders) {
                    order.status = "D02";
                    order.payType = "T02";
                }
            }
            return "SUCCESS";
        }
        if ("T10".equals(type)) {
            return "out_trade_no=\"" + ids + "\"&subject=\"商城订单\"&total_fee=\"" + amount + "\"";
        }
        if ("T05".equals(type)) {
            return "<form action=\"" + request.rootUrl() + "unionpay/pay\" method=\"post\">"
                    + "<input type=\"hidden\" name=\"orderId\" value=\"" + ids + "\"/>"
                    + "<input type=\"hidden\" name=\"txnAmt\" value=\"" + amount + "\"/></form>";
        }
        throw new GfbServer.ApiException("不支持的支付方式");
    }

    /** {userId, orderList}: the customer leaves the pay window; the orders stay to pay until their deadline. */
    static Object leavePayment(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        ownOrders(store, shop, request);
        return null;
    }

    /** {orderId}: a payment that failed on the customer's side; the order stays to pay. */
    static Object paymentFailed(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        order(shop, request);
        return null;
    }

    /** {orderId: "id1,id2"}: pstatus "S" when all are paid, else "N". */
    static Object paymentState(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String ids = request.required("orderId", "订单不存在");
        synchronized (shop) {
            for (String id : ids.split(",")) {
                ShopStore.Order order = shop.orders.get(id.trim());
                if (order == null) {
                    throw new GfbServer.ApiException("订单不存在");
                }
                if ("D00".equals(order.status) || "D07".equals(order.status) || "D08".equals(order.status)) {
                    return obj("pstatus", "N");
                }
            }
        }
        return obj("pstatus", "S");
    }

    static String refundStatusFlag(ShopStore.Order order) {
        if (order.refund == null || order.refund.status == 5 || order.refund.status == 3) {
            return "0";
        }
        return order.refund.status == 1 ? "1" : "2";
    }

    static Map<String, Object> lineJson(GfbServer.Request request, ShopStore.OrderLine line) {
        return obj("goodsId", line.goodsId, "goodsStockId", line.skuId,
                "goodsLogoUrlNEw", image(request, line.image), "goodsName", line.name, "goodsSkuAttr", line.skuAttr,
                "goodsPrice", line.price, "buyNum", line.num,
                "disCountAmt", round2(line.discount / line.num), "couponAmt", round2(line.couponDiscount / line.num),
                "orderDetailDisCountAmt", line.discount, "orderDetailCouponDisCountAmt", line.couponDiscount);
    }

    /** An order as the order list and details show it (OrderInfoListBean). */
    static Map<String, Object> orderJson(GfbServer.Request request, ShopStore.Order order) {
        long now = System.currentTimeMillis();
        List<Object> lines = new ArrayList<>();
        int count = 0;
        for (ShopStore.OrderLine line : order.lines) {
            lines.add(lineJson(request, line));
            count += line.num;
        }
        return obj("orderId", order.id,
                "status", order.status,
                "remainingTime", "D00".equals(order.status) ? Math.max(0, order.payDeadline - now) : 0,
                "goodsNumSum", count,
                "orderAmt", order.amount(),
                "totalAmt", order.goodsAmount,
                "disCountAmt", order.discount,
                "couponAmt", order.couponDiscount,
                "orderCreateDateStr", DATE_TIME.format(new Date(order.created)),
                "jdOrder", "JD".equals(order.merchantCode),
                "preDelivery", order.shipped != 0 ? "Y" : "N",
                "delayAcceptGoodFlag", order.delayAcceptGoodFlag,
                "refundAllowedFlag", "D04".equals(order.status) && order.afterSale == null ? "1" : "0",
                "cashRefundStatus", refundStatusFlag(order),
                "source", "JD".equals(order.merchantCode) ? "jd" : "notJd",
                // Shown as it is in the order's payment details.
                "payType", "T02".equals(order.payType) ? "额度支付" : order.payType,
                "name", order.name, "telephone", order.telephone, "province", order.province, "city", order.city,
                "district", order.district, "address", order.address,
                "orderDetailInfoList", lines);
    }

    /** {userId, statusStr}: the user's orders, newest first, of the given states ("" all). */
    static Object orders(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = customer(store, request);
        String states = request.param("statusStr");
        List<Object> list = new ArrayList<>();
        synchronized (shop) {
            shop.expireOrders(System.currentTimeMillis());
            List<ShopStore.Order> orders = new ArrayList<>(shop.orders.values());
            Collections.reverse(orders);
            for (ShopStore.Order order : orders) {
                boolean wanted = states == null || states.isEmpty() || ("," + states + ",").contains("," + order.status + ",")
                        || "D05".equals(states) && "D06".equals(order.status);
                if (order.userId.equals(user.userId) && wanted) {
                    list.add(orderJson(request, order));
                }
            }
        }
        return obj("orderInfoList", list);
    }

    static List<Object> traces(ShopStore.Order order) {
        List<Object> traces = new ArrayList<>();
        if (order.shipped == 0) {
            return traces;
        }
        if ("D04".equals(order.status) || order.afterSale != null) {
            traces.add(obj("acceptStation", "您的订单已签收，感谢使用", "acceptTime", DATE_TIME.format(new Date(order.shipped + 2 * 3600 * 1000L))));
        }
        traces.add(obj("acceptStation", "您的订单已由" + order.logisticsName + "揽收，运单号" + order.logisticsNo,
                "acceptTime", DATE_TIME.format(new Date(order.shipped))));
        return traces;
    }

    /** {orderId}: the order and the latest step of its parcel. */
    static Object orderDetails(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        ShopStore.Order order = order(shop, request);
        synchronized (shop) {
            List<Object> traces = traces(order);
            return obj("orderInfoList", orderJson(request, order),
                    "logisticInfo", order.shipped == 0 ? null : obj("logisticsName", order.logisticsName,
                            "logisticsNo", order.logisticsNo, "trace", traces.get(0)));
        }
    }

    static ShopStore.Order inState(ShopStore shop, GfbServer.Request request, String state, String msg) throws GfbServer.ApiException {
        ShopStore.Order order = order(shop, request);
        if (!state.equals(order.status)) {
            throw new GfbServer.ApiException(msg);
        }
        return order;
    }

    /** Puts an order's goods back in stock. */
    static void restock(ShopStore shop, ShopStore.Order order) {
        for (ShopStore.OrderLine line : order.lines) {
            ShopStore.Sku sku = shop.findSku(line.skuId);
            if (sku != null) {
                sku.stock += line.num;
            }
        }
    }

    /** {orderId}: an unpaid order cancelled (D07), its goods back in stock. */
    static Object cancelOrder(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D00", "订单状态已变更，无法取消");
            order.status = "D07";
            restock(shop, order);
        }
        return null;
    }

    /** {orderId}: a shipped order received (D04). */
    static Object confirmReceive(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            inState(shop, request, "D03", "订单未发货").status = "D04";
        }
        return null;
    }

    /** {orderId}: a shipped order's receipt extended, once. */
    static Object delayReceive(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D03", "订单未发货");
            if (!"0".equals(order.delayAcceptGoodFlag)) {
                throw new GfbServer.ApiException("已延长过收货时间");
            }
            order.delayAcceptGoodFlag = "1";
        }
        return null;
    }

    /** {orderId}: a finished, cancelled, expired or closed order removed. */
    static Object deleteOrder(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = order(shop, request);
            if (!"D04D07D08D10".contains(order.status)) {
                throw new GfbServer.ApiException("该订单不能删除");
            }
            shop.orders.remove(order.id);
        }
        return null;
    }

    /** {orderId}: the order's goods (with today's prices) and its address, to buy again. */
    static Object repeatOrder(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        ShopStore.Order order = order(shop, request);
        List<Object> goods = new ArrayList<>();
        synchronized (shop) {
            for (ShopStore.OrderLine line : order.lines) {
                ShopStore.Sku sku = shop.findSku(line.skuId);
                ShopStore.Goods g = shop.goodsOfSku(line.skuId);
                if (sku == null || !g.onSale || sku.stock <= 0) {
                    continue;
                }
                goods.add(obj("goodsId", g.id, "goodsStockId", sku.skuId, "goodsLogoUrlNew", goodsImage(request, g),
                        "goodsName", g.name, "goodsSkuAttr", line.skuAttr, "goodsSelectedPrice", sku.price,
                        "goodsNum", Math.min(line.num, sku.stock), "unSupportProvince", g.unSupportProvince,
                        "merchantCode", g.merchantCode, "proActivityId", shop.merchants.get(g.merchantCode).proActivityId));
            }
        }
        if (goods.isEmpty()) {
            throw new GfbServer.ApiException("订单中的商品已下架或库存不足");
        }
        synchronized (shop) {
            // The saved address the order went to, while the customer still has it; else its copy.
            ShopStore.Address saved = shop.findAddress(order.addressId);
            if (saved != null && saved.userId.equals(order.userId)) {
                return obj("goodsList", goods, "addressInfo", addressJson(shop, saved));
            }
        }
        return obj("goodsList", goods, "addressInfo", obj("name", order.name, "telephone", order.telephone,
                "province", order.province, "city", order.city, "district", order.district, "address", order.address));
    }

    /** {orderId, userId}: the order's goods added to the cart (within the stock). */
    static Object repeatToCart(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        ShopStore.Order order = order(shop, request);
        synchronized (shop) {
            int added = 0;
            for (ShopStore.OrderLine line : order.lines) {
                ShopStore.Sku sku = shop.findSku(line.skuId);
                if (sku == null || sku.stock <= 0 || !shop.goodsOfSku(line.skuId).onSale) {
                    continue;
                }
                ShopStore.CartLine cartLine = null;
                for (ShopStore.CartLine existing : shop.cart(order.userId)) {
                    if (existing.skuId.equals(sku.skuId)) {
                        cartLine = existing;
                    }
                }
                if (cartLine == null) {
                    cartLine = new ShopStore.CartLine();
                    cartLine.skuId = sku.skuId;
                    shop.cart(order.userId).add(cartLine);
                }
                cartLine.num = Math.min(sku.stock, cartLine.num + line.num);
                added++;
            }
            if (added == 0) {
                throw new GfbServer.ApiException("订单中的商品已下架或库存不足");
            }
        }
        return null;
    }

    /** {orderId, name, telephone, province, city, district, address}: an unpaid order's receiver. */
    static Object modifyOrderAddress(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D00", "订单已支付，无法修改地址");
            order.name = request.required("name", "请填写收货人");
            order.telephone = request.required("telephone", "请填写手机号");
            order.province = request.required("province", "请选择所在地区");
            order.city = request.param("city");
            order.district = request.param("district");
            order.address = request.required("address", "请填写详细地址");
        }
        return null;
    }

    /** {orderId}: the parcel's steps, latest first; success false before it is shipped. */
    static Object logistics(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        ShopStore.Order order = order(shop, request);
        synchronized (shop) {
            return obj("success", order.shipped != 0, "logisticsName", order.logisticsName,
                    "logisticsNo", order.logisticsNo, "traces", traces(order));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // refunds and after-sale

    /** {orderId, reason, memo}: a cash refund of a paid, unshipped order, for the merchant to answer. */
    static Object requestRefund(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String reason = request.required("reason", "请选择退款原因");
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D02", "该订单不能退款");
            if (order.refund != null && order.refund.status != 5 && order.refund.status != 3) {
                if (order.refund.status != 1) {
                    throw new GfbServer.ApiException("退款正在处理中");
                }
            } else {
                order.refund = new ShopStore.Refund();
                order.refund.created = System.currentTimeMillis();
            }
            order.refund.reason = reason;
            order.refund.memo = request.param("memo");
        }
        return true;
    }

    static ShopStore.Refund refund(ShopStore.Order order) throws GfbServer.ApiException {
        if (order.refund == null) {
            throw new GfbServer.ApiException("该订单没有退款申请");
        }
        return order.refund;
    }

    /** {orderId}: the reason and memo of the order's refund request. */
    static Object refundInfo(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Refund refund = refund(order(shop, request));
            return obj("reason", refund.reason, "memo", refund.memo);
        }
    }

    /**
     * {orderId}: the refund, the order's goods and, once agreed, its transactions (T02 back to the
     * credit line, T01 to the bank card).
     */
    static Object refundDetails(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        long now = System.currentTimeMillis();
        synchronized (shop) {
            ShopStore.Order order = order(shop, request);
            ShopStore.Refund refund = refund(order);
            List<Object> lines = new ArrayList<>();
            for (ShopStore.OrderLine line : order.lines) {
                lines.add(lineJson(request, line));
            }
            List<Object> transactions = new ArrayList<>();
            if (refund.status == 2 || refund.status == 4) {
                transactions.add(obj("txnType", "T02".equals(order.payType) ? "T02" : "T01", "txnAmt", order.amount()));
            }
            return obj("cashRefundDto", obj("orderId", order.id,
                    "status", refund.status,
                    "amt", order.amount(),
                    "disCountAmt", order.discount,
                    "couponCount", order.couponDiscount,
                    "reason", refund.reason,
                    "memo", refund.memo,
                    "createDateStr", DATE_TIME.format(new Date(refund.created)),
                    "agreeDStr", refund.agreed == 0 ? "" : DATE_TIME.format(new Date(refund.agreed)),
                    "systemProcessDateStr", refund.agreed == 0 ? "" : DATE_TIME.format(new Date(refund.agreed)),
                    "updateDateStr", refund.done == 0 ? "" : DATE_TIME.format(new Date(refund.done)),
                    "refundSurplusTime", refund.status == 1 ? Math.max(0, refund.created + ShopStore.REFUND_ANSWER_TIME - now) : 0),
                    "goodsInfoInOrderList", lines,
                    "txnInfoDtoList", transactions);
        }
    }

    /** {orderId}: a refund still waiting for the merchant withdrawn. */
    static Object cancelRefund(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Refund refund = refund(order(shop, request));
            if (refund.status != 1) {
                throw new GfbServer.ApiException("退款已处理，无法撤销");
            }
            refund.status = 5;
        }
        return "撤销成功";
    }

    /** {orderId, returnImage: "url1,url2,"}: the pictures of the after-sale request to come. */
    static Object afterSaleImages(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D04", "该订单不能申请售后");
            if (order.afterSale == null) {
                order.afterSale = new ShopStore.AfterSale();
            }
            order.afterSale.images = request.param("returnImage");
        }
        return null;
    }

    /**
     * {orderId, operate, reason, content, returnPrice, imageNum, returngoodsInfo: [{stockId, num}]}:
     * a return ("0") or exchange ("1") of some of a received order's goods; the order goes to D05.
     */
    static Object afterSaleReturn(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String operate = request.required("operate", "请选择售后类型");
        String reason = request.required("reason", "请选择售后原因");
        JsonArray goods = array(request, "returngoodsInfo");
        if (goods.size() == 0) {
            throw new GfbServer.ApiException("请选择售后商品");
        }
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D04", "该订单不能申请售后");
            ShopStore.AfterSale afterSale = order.afterSale == null ? new ShopStore.AfterSale() : order.afterSale;
            if (afterSale.rs01 != 0) {
                throw new GfbServer.ApiException("该订单已申请售后");
            }
            for (JsonElement element : goods) {
                JsonObject info = element.getAsJsonObject();
                String stockId = string(info, "stockId");
                int num = Integer.parseInt(string(info, "num"));
                boolean inOrder = false;
                for (ShopStore.OrderLine line : order.lines) {
                    inOrder |= line.skuId.equals(stockId) && num > 0 && num <= line.num;
                }
                if (!inOrder) {
                    throw new GfbServer.ApiException("售后商品数量有误");
                }
                afterSale.lines.put(stockId, num);
            }
            afterSale.refundId = "RF" + order.id;
            afterSale.operate = operate;
            afterSale.reason = reason;
            afterSale.content = request.param("content");
            try {
                afterSale.returnPrice = Double.parseDouble(request.param("returnPrice"));
            } catch (RuntimeException e) {
                afterSale.returnPrice = 0;
            }
            afterSale.rs01 = System.currentTimeMillis();
            order.afterSale = afterSale;
            order.status = "D05";
        }
        return null;
    }

    /** {orderId}: the service's steps and the goods it covers. */
    static Object afterSaleProgress(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = order(shop, request);
            ShopStore.AfterSale afterSale = order.afterSale;
            if (afterSale == null || afterSale.rs01 == 0) {
                throw new GfbServer.ApiException("该订单没有售后服务");
            }
            List<Object> lines = new ArrayList<>();
            int count = 0;
            for (ShopStore.OrderLine line : order.lines) {
                Integer num = afterSale.lines.get(line.skuId);
                if (num != null) {
                    Map<String, Object> json = lineJson(request, line);
                    json.put("buyNum", num);
                    lines.add(json);
                    count += num;
                }
            }
            return obj("serviceProcessDto", obj("refundId", afterSale.refundId,
                    "refundType", "0".equals(afterSale.operate) ? 0 : 1,
                    "status", afterSale.status,
                    "isAllowed", afterSale.rs02 == 0 ? 1 : 0,
                    "jdReturnType", "1",
                    "memo", afterSale.content,
                    "merchantReturnName", "商城售后",
                    "merchantReturnPhone", "400-000-0000",
                    "merchantInfoReturnAddress", "北京市朝阳区商城售后中心",
                    "slogisticsName", afterSale.logisticsName,
                    "slogisticsNo", afterSale.logisticsNo,
                    "rs01TimeStr", DATE_TIME.format(new Date(afterSale.rs01)),
                    "rs02TimeStr", afterSale.rs02 == 0 ? null : DATE_TIME.format(new Date(afterSale.rs02)),
                    "rs02Time", afterSale.rs02),
                    "refundOrderInfo", obj("orderDetailInfoList", lines, "goodsNumSum", count,
                            "orderAmt", afterSale.returnPrice));
        }
    }

    /** {orderId, refundId, logisticsName, logisticsNo}: the courier of the goods sent back, once. */
    static Object afterSaleLogistics(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        String name = request.required("logisticsName", "请填写物流公司");
        String no = request.required("logisticsNo", "请填写物流单号");
        synchronized (shop) {
            ShopStore.AfterSale afterSale = order(shop, request).afterSale;
            if (afterSale == null || afterSale.rs01 == 0) {
                throw new GfbServer.ApiException("该订单没有售后服务");
            }
            if (afterSale.rs02 != 0) {
                throw new GfbServer.ApiException("物流信息已提交");
            }
            afterSale.logisticsName = name;
            afterSale.logisticsNo = no;
            afterSale.rs02 = System.currentTimeMillis();
            afterSale.status = "RS02";
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // set-up calls: what the merchant does

    /** {orderId, logisticsName, logisticsNo}: a paid order shipped (D03); a pending refund blocks it. */
    static Object ship(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Order order = inState(shop, request, "D02", "订单不是待发货状态");
            if (order.refund != null && (order.refund.status == 1 || order.refund.status == 2)) {
                throw new GfbServer.ApiException("订单正在退款");
            }
            order.logisticsName = request.required("logisticsName", "请填写物流公司");
            order.logisticsNo = request.required("logisticsNo", "请填写物流单号");
            order.shipped = System.currentTimeMillis();
            order.status = "D03";
        }
        return null;
    }

    /**
     * {orderId, agree}: the merchant's answer to a refund: agreed, the money goes back at once (the
     * credit line for T02) and the order closes (D10); refused, the order carries on.
     */
    static Object answerRefund(Store store, ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        boolean agree = "true".equals(request.param("agree"));
        synchronized (shop) {
            ShopStore.Order order = order(shop, request);
            ShopStore.Refund refund = refund(order);
            if (refund.status != 1) {
                throw new GfbServer.ApiException("退款已处理");
            }
            long now = System.currentTimeMillis();
            if (agree) {
                if ("T02".equals(order.payType)) {
                    synchronized (store) {
                        for (Store.User user : store.usersByMobile.values()) {
                            if (user.userId.equals(order.userId)) {
                                user.creditLimit = round2(user.creditLimit + order.amount());
                            }
                        }
                    }
                }
                refund.status = 4;
                refund.agreed = now;
                refund.done = now;
                order.status = "D10";
                restock(shop, order);
            } else {
                refund.status = 3;
            }
        }
        return null;
    }

    /** {skuId, price?, stock?, onSale?}: the merchant reprices a sku, restocks it or takes its goods off sale. */
    static Object updateGoods(ShopStore shop, GfbServer.Request request) throws GfbServer.ApiException {
        synchronized (shop) {
            ShopStore.Sku sku = shop.findSku(request.required("skuId", "商品规格不存在"));
            if (sku == null) {
                throw new GfbServer.ApiException("商品规格不存在");
            }
            if (request.param("price") != null) {
                sku.price = Double.parseDouble(request.param("price"));
            }
            sku.stock = intParam(request, "stock", sku.stock);
            if (request.param("onSale") != null) {
                shop.goodsOfSku(sku.skuId).onSale = "true".equals(request.param("onSale"));
            }
        }
        return null;
    }
}
