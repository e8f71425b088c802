/*
 * Part of the replacement of the app's backend server (see GfbServer): the shop's own data
 * (catalogue, limited-time rounds, coupons, regions) and each customer's cart, addresses, orders,
 * refunds and after-sale services, in memory.
 */
package gfbserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopStore {

    /** A top category (a tab of the shop home) and its sub-categories. */
    public static class Category {
        public String id;
        public String name;
        public String banner;
        public final List<String[]> subs = new ArrayList<>();
    }

    /** One sale dimension of a goods (e.g. 颜色) and its values (valueId, value). */
    public static class Dim {
        public int dim;
        public String name;
        public final List<String[]> values = new ArrayList<>();
    }

    /** One sku: the value chosen on each dimension, its price and stock. */
    public static class Sku {
        public String skuId;
        public final Map<Integer, String> values = new LinkedHashMap<>();
        public double price;
        public int stock;
    }

    public static class Goods {
        public String id;
        public String name;
        public String title;
        public String detail;
        public String source = "jd";
        public String merchantCode;
        public String subCategoryId;
        public String unSupportProvince = "";
        public String support7dRefund = "Y";
        public double marketPrice;
        public int sales;
        public int age;
        public boolean onSale = true;
        public final List<Dim> dims = new ArrayList<>();
        public final List<Sku> skus = new ArrayList<>();
    }

    /** A merchant and its full-cut tiers (threshold, cut), highest first. */
    public static class Merchant {
        public String code;
        public String proActivityId;
        public final List<int[]> fullCuts = new ArrayList<>();
    }

    /** A limited-time round and the skus sold in it at the activity price. */
    public static class Round {
        public String id;
        public long start;
        public long end;
        public final List<RoundGoods> goods = new ArrayList<>();
    }

    public static class RoundGoods {
        public String skuId;
        public double price;
        public int limitNum;
        public int left;
        public final Set<String> reminded = new HashSet<>();
    }

    /** A coupon offered on goods (goodsIds empty: any goods): amount off from a threshold (sill). */
    public static class Coupon {
        public String id;
        public String activityId;
        public String name;
        public int sill;
        public int amount;
        public String effective;
        public final Set<String> goodsIds = new HashSet<>();
    }

    public static class Region {
        public String code;
        public String name;
        public String prefix;
        public final List<Region> children = new ArrayList<>();
    }

    public static class CartLine {
        public String skuId;
        public int num;
        public boolean selected = true;
    }

    public static class Address {
        public int id;
        public String userId;
        public String province;
        public String city;
        public String district;
        public String towns;
        public String address;
        public String postcode;
        public String name;
        public String telephone;
        public String isDefault = "0";
    }

    public static class OrderLine {
        public String goodsId;
        public String skuId;
        public String name;
        public String skuAttr;
        public String image;
        public double price;
        public int num;
        public double discount;
        public double couponDiscount;
        public String limitActivityId;
    }

    /** A cash refund asked for a paid order: status 1 waiting, 2 agreed, 3 refused, 4 done, 5 cancelled. */
    public static class Refund {
        public int status = 1;
        public String reason;
        public String memo;
        public long created;
        public long agreed;
        public long done;
    }

    /** An after-sale service: operate "0" return, "1" exchange; status RS01 applied to RS05 done. */
    public static class AfterSale {
        public String refundId;
        public String operate;
        public String reason;
        public String content;
        public double returnPrice;
        public String images;
        public String status = "RS01";
        public long rs01;
        public long rs02;
        public String logisticsName;
        public String logisticsNo;
        public final Map<String, Integer> lines = new LinkedHashMap<>();
    }

    /**
     * An order of one merchant's goods: D00 to pay, D02 paid, D03 shipped, D04 received, D05 in
     * after-sale, D07 cancelled, D08 expired unpaid, D10 closed after a refund.
     */
    public static class Order {
        public String id;
        public String userId;
        public String merchantCode;
        public String status = "D00";
        public long created;
        public long payDeadline;
        /** The pay window's scene (PayEntity.payScene): "3" Alipay, "1"/"2" the bank card. */
        public String payScene;
        public String payType;
        public double goodsAmount;
        public double discount;
        public double couponDiscount;
        public String couponId;
        /** The saved address the order was sent to; name to address below are its copy. */
        public int addressId;
        public String name;
        public String telephone;
        public String province;
        public String city;
        public String district;
        public String address;
        public String invoiceHead;
        public String delayAcceptGoodFlag = "0";
        public String logisticsName;
        public String logisticsNo;
        public long shipped;
        public Refund refund;
        public AfterSale afterSale;
        public final List<OrderLine> lines = new ArrayList<>();

        public double amount() {
            return round2(goodsAmount - discount - couponDiscount);
        }
    }

    /** A banner of the shop pages: its picture (a stored file), title and the link a tap opens. */
    public static class Banner {
        public String image;
        public String title = "商城活动";
        public String activityUrl;
        public String productId;
    }

    /** Time a customer has to pay an order. */
    public static final long PAY_TIME = 30 * 60 * 1000L;
    /** Time a merchant has to answer a refund. */
    public static final long REFUND_ANSWER_TIME = 48 * 3600 * 1000L;

    public final List<Category> categories = new ArrayList<>();
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Merchant> merchants = new HashMap<>();
    public final List<Round> rounds = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    /** The pay scene of the orders to come (/admin/shop/payScene). */
    public String payScene = "3";
    public final List<Region> provinces = new ArrayList<>();
    public final Map<String, Region> regionsByCode = new HashMap<>();

    public final Map<String, List<CartLine>> carts = new HashMap<>();
    public final Map<String, List<Address>> addresses = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Set<String>> claimedCoupons = new HashMap<>();
    public final Map<String, LinkedList<String>> recentSearches = new HashMap<>();
    private int nextAddressId = 1;
    private int nextOrderId = 1;

    public ShopStore() {
        long now = System.currentTimeMillis();
        String[][] tabs = {{"26", "手机"}, {"12", "美妆"}, {"1", "家电"}, {"25", "电脑"}, {"7", "百货"}, {"27", "家具"}, {"28", "建材"}};
        for (String[] tab : tabs) {
            Category category = new Category();
            category.id = tab[0];
            category.name = tab[1];
            category.banner = "banner-" + tab[0] + ".png";
            category.subs.add(new String[]{tab[0] + "01", "热门" + tab[1]});
            category.subs.add(new String[]{tab[0] + "02", "精选" + tab[1]});
            categories.add(category);
        }
        Merchant jd = new Merchant();
        jd.code = "JD";
        jd.proActivityId = "PA1";
        jd.fullCuts.add(new int[]{300, 40});
        jd.fullCuts.add(new int[]{100, 10});
        merchants.put(jd.code, jd);
        Merchant own = new Merchant();
        own.code = "GFB";
        merchants.put(own.code, own);

        addGoods("1001", "2601", "JD", "智能手机 X1", "6.5英寸全面屏 128G", 2999, 3299, 980, 1,
                new String[][]{{"颜色", "1:黑色", "2:白色"}, {"版本", "3:128G", "4:256G"}}, new int[]{30, 12, 0, 5});
        addGoods("1002", "2601", "JD", "老人手机 S2", "大字大声 长待机", 299, 399, 420, 3,
                new String[][]{{"颜色", "1:红色", "2:蓝色"}}, new int[]{50, 8});
        addGoods("1003", "2602", "JD", "蓝牙耳机 P3", "主动降噪 30小时续航", 499, 599, 1500, 2,
                new String[][]{}, new int[]{100});
        addGoods("1201", "1201", "GFB", "保湿面霜", "清爽不油腻 50ml", 129, 169, 760, 4,
                new String[][]{}, new int[]{200});
        addGoods("1202", "1202", "GFB", "口红礼盒", "三色可选", 199, 259, 300, 6,
                new String[][]{{"色号", "1:正红", "2:豆沙", "3:橘色"}}, new int[]{20, 0, 15});
        addGoods("101", "101", "JD", "滚筒洗衣机 10公斤", "变频 除菌洗", 2599, 2999, 210, 7,
                new String[][]{}, new int[]{10});
        addGoods("102", "102", "JD", "空气炸锅", "4.5L 大容量", 299, 399, 880, 8,
                new String[][]{}, new int[]{0});
        addGoods("2501", "2501", "JD", "轻薄笔记本 14英寸", "16G 512G 固态", 4999, 5599, 150, 9,
                new String[][]{{"颜色", "1:银色", "2:灰色"}}, new int[]{6, 9});
        addGoods("701", "701", "GFB", "收纳箱三件套", "加厚 可叠放", 59, 79, 1200, 10,
                new String[][]{}, new int[]{500});
        addGoods("2701", "2701", "GFB", "实木书桌", "1.2米 原木色", 899, 1099, 60, 11,
                new String[][]{}, new int[]{12});
        addGoods("2801", "2801", "GFB", "静音地板 10平方", "耐磨防水", 1299, 1599, 40, 12,
                new String[][]{}, new int[]{30});
        goods.get("1001").unSupportProvince = "新疆,西藏";
        goods.get("701").source = "notJd";
        goods.get("701").support7dRefund = "N";

        Round running = new Round();
        running.id = "R1";
        running.start = now - 3600 * 1000L;
        running.end = now + 3 * 3600 * 1000L;
        running.goods.add(roundGoods("100201", 199, 2, 30));
        running.goods.add(roundGoods("100301", 399, 1, 0));
        rounds.add(running);
        Round next = new Round();
        next.id = "R2";
        next.start = running.end;
        next.end = running.end + 4 * 3600 * 1000L;
        next.goods.add(roundGoods("120101", 99, 2, 50));
        rounds.add(next);

        Coupon any = coupon("C1", "A1", "全场满199减20", 199, 20);
        coupons.add(any);
        Coupon phone = coupon("C2", "A2", "手机满2000减100", 2000, 100);
        phone.goodsIds.add("1001");
        coupons.add(phone);

        banners.add(banner("banner-home-1.png", "ajqh://cn.apass.ajqh/goods?id=1001"));
        banners.add(banner("banner-home-2.png", "ajqh://cn.apass.ajqh/goods?id=1201"));

        Region beijing = region(null, "1", "北京", "B");
        Region beijingCity = region(beijing, "72", "北京市", "B");
        Region chaoyang = region(beijingCity, "2799", "朝阳区", "C");
        region(chaoyang, "2800", "三环以内", "S");
        region(chaoyang, "2801", "三环到四环之间", "S");
        Region haidian = region(beijingCity, "2802", "海淀区", "H");
        region(haidian, "2803", "中关村", "Z");
        Region shanghai = region(null, "2", "上海", "S");
        Region shanghaiCity = region(shanghai, "2813", "上海市", "S");
        Region pudong = region(shanghaiCity, "51970", "浦东新区", "P");
        region(pudong, "51971", "张江镇", "Z");
        Region guangdong = region(null, "19", "广东", "G");
        Region guangzhou = region(guangdong, "1601", "广州市", "G");
        Region tianhe = region(guangzhou, "3633", "天河区", "T");
        region(tianhe, "3634", "石牌街道", "S");
        Region shenzhen = region(guangdong, "1607", "深圳市", "S");
        region(shenzhen, "3155", "南山区", "N");
        Region xinjiang = region(null, "31", "新疆", "X");
        Region urumqi = region(xinjiang, "2580", "乌鲁木齐市", "W");
        region(urumqi, "2581", "天山区", "T");
    }

    /**
     * A goods with one sku per combination of its dimensions' values; stocks are given per sku in
     * that order. Sku ids are the goods id and a two-digit number.
     */
    private void addGoods(String id, String subCategoryId, String merchant, String name, String title, double price,
                          double marketPrice, int sales, int age, String[][] dims, int[] stocks) {
        Goods g = new Goods();
        g.id = id;
        g.subCategoryId = subCategoryId;
        g.merchantCode = merchant;
        g.name = name;
        g.title = title;
        g.marketPrice = marketPrice;
        g.sales = sales;
        g.age = age;
        g.detail = "<p>" + name + "：" + title + "</p>";
        for (int i = 0; i < dims.length; i++) {
            Dim dim = new Dim();
            dim.dim = i + 1;
            dim.name = dims[i][0];
            for (int j = 1; j < dims[i].length; j++) {
                dim.values.add(dims[i][j].split(":"));
            }
            g.dims.add(dim);
        }
        List<Map<Integer, String>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<Integer, String>());
        for (Dim dim : g.dims) {
            List<Map<Integer, String>> next = new ArrayList<>();
            for (Map<Integer, String> combination : combinations) {
                for (String[] value : dim.values) {
                    Map<Integer, String> extended = new LinkedHashMap<>(combination);
                    extended.put(dim.dim, value[0]);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        for (int i = 0; i < combinations.size(); i++) {
            Sku sku = new Sku();
            sku.skuId = id + String.format("%02d", i + 1);
            sku.values.putAll(combinations.get(i));
            // Each further value of the last dimension (e.g. a bigger version) costs 100 more.
            sku.price = g.dims.isEmpty() ? price : price + 100 * (i % g.dims.get(g.dims.size() - 1).values.size());
            sku.stock = stocks[Math.min(i, stocks.length - 1)];
            g.skus.add(sku);
        }
        goods.put(id, g);
    }

    private static RoundGoods roundGoods(String skuId, double price, int limitNum, int left) {
        RoundGoods goods = new RoundGoods();
        goods.skuId = skuId;
        goods.price = price;
        goods.limitNum = limitNum;
        goods.left = left;
        return goods;
    }

    private static Banner banner(String image, String activityUrl) {
        Banner banner = new Banner();
        banner.image = image;
        banner.activityUrl = activityUrl;
        return banner;
    }

    private static Coupon coupon(String id, String activityId, String name, int sill, int amount) {
        Coupon coupon = new Coupon();
        coupon.id = id.substring(1);
        coupon.activityId = activityId;
        coupon.name = name;
        coupon.sill = sill;
        coupon.amount = amount;
        coupon.effective = "领取后30天内有效";
        return coupon;
    }

    private Region region(Region parent, String code, String name, String prefix) {
        Region region = new Region();
        region.code = code;
        region.name = name;
        region.prefix = prefix;
        (parent == null ? provinces : parent.children).add(region);
        regionsByCode.put(code, region);
        return region;
    }

    public synchronized Sku findSku(String skuId) {
        if (skuId == null) {
            return null;
        }
        for (Goods g : goods.values()) {
            for (Sku sku : g.skus) {
                if (sku.skuId.equals(skuId)) {
                    return sku;
                }
            }
        }
        return null;
    }

    public synchronized Goods goodsOfSku(String skuId) {
        return skuId == null || skuId.length() < 3 ? null : goods.get(skuId.substring(0, skuId.length() - 2));
    }

    /** "颜色:黑色 版本:128G" for the sku's values. */
    public synchronized String skuAttr(String skuId) {
        Goods g = goodsOfSku(skuId);
        Sku sku = findSku(skuId);
        StringBuilder text = new StringBuilder();
        for (Dim dim : g.dims) {
            for (String[] value : dim.values) {
                if (value[0].equals(sku.values.get(dim.dim))) {
                    text.append(text.length() == 0 ? "" : " ").append(dim.name).append(':').append(value[1]);
                }
            }
        }
        return text.length() == 0 ? "默认" : text.toString();
    }

    /** The round that sells the sku and is running or still to come, if any. */
    public synchronized Round roundOf(String skuId, long now) {
        for (Round round : rounds) {
            if (round.end > now && roundGoods(round, skuId) != null) {
                return round;
            }
        }
        return null;
    }

    public static RoundGoods roundGoods(Round round, String skuId) {
        for (RoundGoods goods : round.goods) {
            if (goods.skuId.equals(skuId)) {
                return goods;
            }
        }
        return null;
    }

    public synchronized List<CartLine> cart(String userId) {
        List<CartLine> cart = carts.get(userId);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(userId, cart);
        }
        return cart;
    }

    public synchronized List<Address> addresses(String userId) {
        List<Address> list = addresses.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            addresses.put(userId, list);
        }
        return list;
    }

    public synchronized Address addAddress(String userId) {
        Address address = new Address();
        address.id = nextAddressId++;
        address.userId = userId;
        addresses(userId).add(address);
        return address;
    }

    public synchronized Address findAddress(int id) {
        for (List<Address> list : addresses.values()) {
            for (Address address : list) {
                if (address.id == id) {
                    return address;
                }
            }
        }
        return null;
    }

    public synchronized Order newOrder(String userId, long now) {
        Order order = new Order();
        order.id = String.format("SO%d%04d", now / 1000, nextOrderId++);
        order.userId = userId;
        order.created = now;
        order.payDeadline = now + PAY_TIME;
        order.payScene = payScene;
        orders.put(order.id, order);
        return order;
    }

    /** Unpaid orders past their deadline expire (D08). */
    public synchronized void expireOrders(long now) {
        for (Order order : orders.values()) {
            if ("D00".equals(order.status) && order.payDeadline <= now) {
                order.status = "D08";
            }
        }
    }

    public synchronized Set<String> claimed(String userId) {
        Set<String> set = claimedCoupons.get(userId);
        if (set == null) {
            set = new HashSet<>();
            claimedCoupons.put(userId, set);
        }
        return set;
    }

    public synchronized LinkedList<String> recentSearches(String key) {
        LinkedList<String> list = recentSearches.get(key);
        if (list == null) {
            list = new LinkedList<>();
            recentSearches.put(key, list);
        }
        return list;
    }

    /** The region names of a code path, e.g. the province of a province code. */
    public synchronized String regionName(String code) {
        Region region = code == null ? null : regionsByCode.get(code);
        return region == null ? null : region.name;
    }

    public static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
