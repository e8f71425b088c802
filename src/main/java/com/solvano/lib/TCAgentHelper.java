/*
 * Sends analytics events through TCAgent. Each track method posts its call to one background
 * HandlerThread started in the static initializer. Events therefore leave the caller's thread and
 * run one at a time in posting order. Prices given in yuan are converted to whole hundredths
 * before they reach TCAgent. A static list of Order objects can be read, searched by order id and
 * cleared.
 */
package com.solvano.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvano.lib.view.viewpagerhelper.Banner;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.ShoppingCart;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TCAgentHelper {
    /**
     * Bound to the looper of the thread started below; no method here quits it, so the thread
     * lives as long as the process.
     */
    private static Handler workHandler;

    /**
     * A shared, unsynchronized list. Within this class, entries can only be added through the
     * reference getOrders returns.
     */
    private static final List<Order> orders;

    static {
        HandlerThread thread = new HandlerThread("TCAgentThread");
        thread.start();
        workHandler = new Handler(thread.getLooper());

        orders = new ArrayList<>();
    }

    /**
     * 点击Banner
     */
    public static void onBannerClick(final Context context, final Banner banner) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The params map is built on the worker thread, so the banner's getters are read
                // when the task runs, not when onBannerClick is called.
                Map<String, Object> params = new ArrayMap<>();
                params.put("banner", "Banner id：" + banner.getId() + ", 活动地址：" + banner.getActivityUrl());
                TCAgent.onEvent(context, "Banner", "点击 Banner", params);
            }
        });
    }

    /**
     * 账户注册成功
     */
    public static void trackRegisterSuccess(final Context context) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                TCAgent.onEvent(context, "注册成功");
            }
        });
    }

    /**
     * 页面开始
     */
    public static void trackPageStart(final Context context) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Start and end both take the page name from the context's simple class name, so
                // calls with the same context report the same page.
                TCAgent.onPageStart(context, context.getClass().getSimpleName());
            }
        });
    }

    /**
     * 页面结束
     */
    public static void trackPageEnd(final Context context) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                TCAgent.onPageEnd(context, context.getClass().getSimpleName());
            }
        });
    }

    /**
     * 浏览物品
     *
     * @param itemId   物品 id
     * @param category 物品类型
     * @param name     物品名称
     * @param price    售价，单位：元
     */
    public static void trackViewItem(@NonNull final String itemId, final String category, @NonNull final String name, final double price) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Rounding after multiplying by 100 avoids truncation. 19.99 * 100 is
                // 1998.9999999999998 as a double, which Math.round turns into 1999, where a plain
                // int cast would give 1998.
                TCAgent.onViewItem(itemId, category, name, (int) Math.round(price * 100));
            }
        });
    }

    /**
     * 把物品添加到购物车
     *
     * @param itemId   物品 id
     * @param category 物品类型
     * @param name     物品名称
     * @param price    售价，单位：元
     * @param quantity 数量
     */
    public static void trackAddToCart(@NonNull final String itemId, final String category, @NonNull final String name,
                                      final double price, final int quantity) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                TCAgent.onAddItemToShoppingCart(itemId, category, name, (int) Math.round(price * 100), quantity);
            }
        });
    }

    /**
     * 创建一个购物车
     */
    public static ShoppingCart createShoppingCart() {
        // Unlike the track methods, cart creation and addCartItem run directly on the calling
        // thread.
        return ShoppingCart.createShoppingCart();
    }

    /**
     * 把物品添加到购物车
     *
     * @param cart     购物车对象
     * @param itemId   物品 id
     * @param category 物品类型
     * @param name     物品名称
     * @param price    售价，单位：元
     * @param quantity 数量
     */
    public static void addCartItem(ShoppingCart cart, @NonNull String itemId, String category, @NonNull String name,
                                   double price, int quantity) {
        cart.addItem(itemId, category, name, (int) Math.round(price * 100), quantity);
    }

    /**
     * The cart is read only when the posted task runs, so finish adding items before this call and
     * leave the cart unchanged afterwards.
     */
    public static void trackViewShoppingCart(final ShoppingCart cart) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                TCAgent.onViewShoppingCart(cart);
            }
        });
    }

    /**
     * 订单支付成功
     */
    public static void trackOrderPaySuccess(final Context context, final String orderId, final String orderType, final Order order) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                TCAgent.onOrderPaySucc(orderId, orderType, order);
            }
        });
    }

    public static void clearOrders() {
        orders.clear();
    }

    public static List<Order> getOrders() {
        return orders;
    }

    public static Order findOrder(String orderId) {
        Order ret = null;

        for (Order order : orders) {
            try {
                // Matches on the "keyOrderId" entry. An order whose lookup throws JSONException is
                // logged and skipped, and the first match, or null, is returned.
                if (TextUtils.equals(order.getString("keyOrderId"), orderId)) {
                    ret = order;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 统计事件
     */
    public static void trackEvent(final Context context, final String eventId, final String label, final Map<String, Object> params) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // params is read later on the worker thread, so callers should not change the map
                // after this call.
                TCAgent.onEvent(context, eventId, label, params);
            }
        });
    }

}
