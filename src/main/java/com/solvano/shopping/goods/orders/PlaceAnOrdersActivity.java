/*
 * Drives an order-confirmation screen for a list of cart goods. It reads the goods and an optional
 * address from the launching Intent and asks the presenter to validate them against that address.
 * The presenter answers through showOrderValidated, which stores the result, copies stock and
 * delivery flags onto cartGoods, reorders them, rebuilds the list with goods rows plus one summary
 * row at the end, and shows the amount to pay. Coupon and invoice choices are made on pages opened
 * through ARouter; their results come back in onActivityResult, which patches the summary row or
 * invoiceInfo. The payment button builds a ReqPlaceOrder from deliverable goods, the displayed
 * price, invoiceInfo and selectedCoupon, and the remaining presenter callbacks handle success,
 * price changes, expired coupons and unavailable goods.
 */
package com.solvano.shopping.goods.orders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.SpannableBuilder;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.SubTextView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.ViewUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.recyclerview.decration.CommonItemDecoration;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.solvano.lib.view.recyclerview.decration.MarginItemDecoration;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.address.manager.AddressManage;
import com.solvano.shopping.data.req.ReqPlaceOrder;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.data.resp.RespOrderResult;
import com.solvano.shopping.data.resp.RespPlaceOrders;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.GoodsRefresh;
import com.solvano.shopping.entites.OrderDetailed;
import com.solvano.shopping.entites.OrderRefresh;
import com.solvano.shopping.entites.ShoppingCartGoods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.solvano.shopping.goods.paywindow.PayWindowAct;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 确认订单
 */

public class PlaceAnOrdersActivity extends AbsActivity<PlaceAnOrderContract
        .PlaceAnOrderPresenter> implements PlaceAnOrderContract.PlaceAnOrderView {

    /**
     * Single adapter that holds both goods rows and the trailing OrderDetailed summary row; later
     * code finds the summary at getItemCount() - 1.
     */
    private BaseAdapterCompat adapter;

    /**
     * Remembers which helper page was opened last, 5 for coupons and 6 for invoice, so
     * onActivityResult can tell the two apart under the same request code 399.
     */
    private int resultType;

    /**
     * Reused backing list: bindOrderSummary clears and refills it on each validation before
     * handing it to the adapter.
     */
    private ArrayList<Item> items;

    /**
     * Goods being ordered, taken from the "ordersItem" extra; applyStockInfo sets their flags and
     * sortByMerchant reorders them in place, so the list order changes after each validation.
     */
    private ArrayList<ShoppingCartGoods> cartGoods;

    /**
     * Taken from the "fromCart" extra and sent as the order's source flag; getStringExtra yields
     * null when the caller did not set it.
     */
    private String fromCartFlag;

    private TitleBuilder titleBuilder;

    /**
     * Divider decoration currently attached to the RecyclerView, kept so updateItems can remove it
     * before adding a new one.
     */
    private CommonItemDecoration dividerDecoration;

    /**
     * Coupon the summary row bound as selected; set or cleared as a side effect of
     * OrderSummaryConverter binding and read when the order is placed.
     */
    private RespOrderResult.OrderResultDiscountCoupon selectedCoupon;

    @BindView(android.R.id.content)
    ViewGroup mContentView;
    @BindView(R.id.btn_payment)
    Button mBtnPayment;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.rl_bottom_menu)
    RelativeLayout mRlBottomMenu;
    @BindView(R2.id.tv_limited_time_purchase_tips)
    TextView mTvLimitedTimePurchaseTips;
    @BindView(R.id.sav_shipping_address)
    ShippingAddressView mShippingAddressView;
    @BindView(R.id.rcv_goods)
    RecyclerView mRecyclerview;

    /**
     * Current address; replaced by showLocation and showOrderValidated, and its addressId is sent
     * with the order.
     */
    private Address address;
    /**
     * Set in showOrderValidated from address.notHasAddress(); gates payment and picks the
     * address-page mode in onChangeAddressClick.
     */
    private boolean hasAddress;
    /**
     * True when at least one goods item is both in stock and deliverable; payment is refused while
     * it is false.
     */
    private boolean hasDeliverableGoods;
    /**
     * Once set true by bindOrderSummary it is never reset, so the limited-time tip stays visible
     * for the life of the activity.
     */
    private boolean hasLimitedTimePurchase;
    /**
     * Maps a merchant code to the position of its last goods item in cartGoods, since put
     * overwrites earlier entries; merchants [m1, m2, m1] give m1→2 and m2→1.
     */
    private Map<String, Integer> merchantIndex = new HashMap<>();
    /**
     * Invoice choice sent with the order; starts with defaults from initData and is replaced
     * wholesale by the invoice page's JSON result.
     */
    private InvoiceInfo invoiceInfo = new InvoiceInfo();
    /**
     * Last validation result; null until the first showOrderValidated call, which is why
     * onPaymentClilck checks it before reading the discount.
     */
    private RespOrderResult orderResult;

    private static class InvoiceInfo {
        @Keep String invoiceContent;
        @Keep String invoiceHeadType;
        @Keep String invoiceTelphone;
        @Keep String invoiceCompanyName;
        @Keep String invoiceTaxpayerNum;
    }

    /**
     * Builds the launch Intent with the goods under "ordersItem"; no address is passed, so
     * initData will ask the presenter for the default one.
     */
    public static Intent createIntent(Context context, ArrayList<ShoppingCartGoods> orders) {
        return new Intent(context, PlaceAnOrdersActivity.class)
                .putParcelableArrayListExtra("ordersItem", orders);
    }

    /**
     * Adds a preselected address under "address" as a Serializable, matching how initData reads it
     * back with getSerializableExtra.
     */
    public static Intent createIntentWithAddress(Context context, ArrayList<ShoppingCartGoods> orders, Address
            selectedAddress) {
        return createIntent(context, orders).putExtra("address", (Serializable) selectedAddress);
    }

    @Override
    protected PlaceAnOrderContract.PlaceAnOrderPresenter createPresenter() {
        return new PlaceAnOrderPresenterImpl(this);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_placeanorder;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).withHeadMsg().withBackIcon().setMiddleTitleText("确认订单");
    }

    /**
     * Sets up the list and decides how the first validation starts: with a passed address it
     * validates at once, otherwise the presenter loads the default address first.
     */
    @Override
    protected void initData() {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setLoadingAndErrorContainer(getSupportFragmentManager(), R.id.rl_container);
        fromCartFlag = getIntent().getStringExtra("fromCart");
        address = (Address) getIntent().getSerializableExtra("address");
        cartGoods = getIntent().getParcelableArrayListExtra("ordersItem");
        items = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapterCompat();
        // Each model class gets its own layout and converter, so goods rows and the summary row
        // are bound by different code inside one adapter.
        adapter.registerViewType(R.layout.shopping_item_orders, ShoppingCartGoods.class, new GoodsItemConverter());
        adapter.registerViewType(R.layout.shopping_item_palce_order_detailed, OrderDetailed.class, new
                OrderSummaryConverter());
        mRecyclerview.setAdapter(adapter);
        // This decoration only adds a top margin above position 0; dividers come from the separate
        // decoration built in updateItems.
        MarginItemDecoration decoration = createTopMarginDecoration();
        mRecyclerview.addItemDecoration(decoration);

        if (address == null) {
            presenter.loadDefaultAddress();
        } else {
            //根据地址展示地址信息、配送等
            showLocation(address);
        }

        ViewCompat.setElevation(mRlBottomMenu, ViewUtils.toDp(this, 10.0F));

        // init invoice info
        invoiceInfo.invoiceHeadType = "1";
        invoiceInfo.invoiceContent = "明细";
        // The invoice phone defaults to the logged-in user's phone so an order placed without
        // opening the invoice page still carries one.
        invoiceInfo.invoiceTelphone = UserInfoManager.getInstance().getPhone();
    }

    @Override
    protected void dataBind() {

    }

    /**
     * Hides the soft keyboard each time the screen returns to the foreground, for example after
     * the address or invoice pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InputUtils.hideSoftInput(this);
    }

    /**
     * Handles two request codes: 399 for the coupon and invoice pages, told apart by resultType,
     * and 1 for the address page opened in onChangeAddressClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 399) {
            // Coupon chosen: the JSON result is parsed into a coupon, the summary row is marked to
            // use it, and rebinding that row sets selectedCoupon.
            if (resultType == 5 && resultCode == 1 && data != null) {
                String result = data.getStringExtra("result");
                RespOrderResult.OrderResultDiscountCoupon coupon = ExtraParser.getGson().fromJson(result,
                                                                                                  RespOrderResult.OrderResultDiscountCoupon.class);
                // Relies on the summary row always being last, as bindOrderSummary appends it
                // after all goods.
                OrderDetailed orderSummary = (OrderDetailed) adapter.getItemModel(adapter.getItemCount() - 1);
                orderSummary.isUseCoupons = true;
                orderSummary.selectedCouponsId = coupon.getId();
                adapter.update(orderSummary, adapter.getItemCount() - 1);
                //更新优惠券抵扣金额看、实付款金额
                double paySum = orderResult.getPaySum() - coupon.getDiscountAmonut();
                // Pay amount is recomputed from the original paySum, not the shown one, so
                // switching coupons never stacks discounts; paySum 100.00 with a 15.00 coupon
                // shows 85.00.
                showTotalPrice(paySum);
            } else if (resultType == 5 && resultCode == -1) {
                //未选择优惠券，并返回
                OrderDetailed orderSummary = (OrderDetailed) adapter.getItemModel(adapter.getItemCount() - 1);
                // Result code -1 means the page closed without a choice; the summary drops coupon
                // use and the id -1 matches no coupon, so binding clears selectedCoupon.
                orderSummary.isUseCoupons = false;
                orderSummary.selectedCouponsId = -1;
                adapter.update(orderSummary, adapter.getItemCount() - 1);
                //更新实付款金额
                showTotalPrice(orderResult.getPaySum());
            } else if (resultType == 6 && resultCode == 2 && data != null) {
                String result = data.getStringExtra("result");
                // The whole InvoiceInfo is replaced, so fields absent from the returned JSON
                // become null instead of keeping earlier values.
                invoiceInfo = ExtraParser.getGson().fromJson(result, InvoiceInfo.class);
            }
        } else if (requestCode == 1 && data != null) {
            // The address page returns its own bean type; map() converts it before the usual
            // revalidation path in showLocation.
            RespALLShip.AddressInfoListBean selectAddress = data.getParcelableExtra("address");
            Address newAddress = selectAddress.map();

            showLocation(newAddress);
        }
    }

    /**
     * Undoes the EventBus registration from initData and stops the title bar's message receiver.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        titleBuilder.unregisterMessageReceiver();
    }

    @OnClick(R2.id.sav_shipping_address)
    void onChangeAddressClick() {
        // Passes 1 to the address page when an address exists and 3 when none does; request code 1
        // routes the result back to onActivityResult.
        int load = hasAddress ? 1 : 3;
        startActivityForResult(AddressManage.createAddressIntent(getActivityContext(), address).putExtra("load",
                                                                                                         load),
                               1);
    }

    @OnClick(R.id.btn_payment)
    void onPaymentClilck() {
        // Checks run in order: missing address first, then no deliverable goods, and only then is
        // the order built.
        if (!hasAddress) {
            toast("请添加收货地址哦");
        } else if (!hasDeliverableGoods) {
            // With nothing deliverable, only the first goods item's flags pick the message; if it
            // is in stock and deliverable neither toast shows.
            ShoppingCartGoods goods = cartGoods.get(0);
            if (!goods.stockDesc) {
                toast("抱歉，该地区无货，请更换地址或重新下单");
            } else if (!goods.isSupportDelivery) {
                toast("抱歉，暂不支持该地区发货");
            }
        } else {
            // Goods out of stock or not deliverable are left out of the order instead of blocking
            // it.
            ArrayList<ShoppingCartGoods> realPlacedOrders = new ArrayList<>();
            for (ShoppingCartGoods goods : cartGoods) {
                if (goods.stockDesc && goods.isSupportDelivery) {
                    realPlacedOrders.add(goods);
                }
            }
            // The total is read back from the price text so it equals what the user saw, including
            // any coupon deduction applied in showTotalPrice.
            String money = CommonUtils.stripNonNumeric(mTvPrice.getText().toString());
            ReqPlaceOrder order = new ReqPlaceOrder();
            order.setUserId(UserInfoManager.getInstance().getUid());
            order.setAddressId(address.addressId);
            order.setTotalPayment(money);
            order.setSourceFlag(fromCartFlag);
            order.setBuyInfo(MapperCompat.map(realPlacedOrders));
            // Before any validation result exists the discount is sent as "0.00".
            order.setDiscountAmt(orderResult != null ? ConvertUtils.toSmartAmount(orderResult.getDiscountSum()).text : "0.00");
            if (!TextUtils.isEmpty(invoiceInfo.invoiceCompanyName)) {
                order.setInvoiceCompanyName(invoiceInfo.invoiceCompanyName);
            }
            if (!TextUtils.isEmpty(invoiceInfo.invoiceTaxpayerNum)) {
                order.setInvoiceTaxpayerNum(invoiceInfo.invoiceTaxpayerNum);
            }
            order.setInvoiceContent(invoiceInfo.invoiceContent);
            order.setInvoiceHeadType(invoiceInfo.invoiceHeadType);
            order.setInvoiceTelphone(invoiceInfo.invoiceTelphone);
            // Coupon fields are sent only when the summary row last bound a selected coupon;
            // otherwise the order carries no coupon.
            if (selectedCoupon != null) {
                order.setGoodsStockId(selectedCoupon.getGoodStockIds());
                //优惠券id
                order.setCouponId(String.valueOf(selectedCoupon.getId()));
            }
            // The presenter reports back through showOrderPlaced, showPriceChanged,
            // showCouponExpired or showGoodsUnavailable.
            presenter.placeOrder(order);
        }
    }

    /**
     * Also an EventBus subscriber, so Address events posted elsewhere trigger revalidation just
     * like a direct call; every path ends in presenter.validateOrder.
     */
    @Override
    @Subscribe public void showLocation(Address selectAddress) {
        this.address = selectAddress;
        presenter.validateOrder(selectAddress, cartGoods);
    }

    /**
     * Validation callback: refreshes the address view and flags, then rebuilds list, price and
     * button state from the new result.
     */
    @Override
    public void showOrderValidated(Address location, RespOrderResult orderResult) {
        this.address = location;
        this.orderResult = orderResult;
        // When there is no address a hint replaces name, phone and address, and payment stays
        // blocked.
        if (this.address.notHasAddress()) {
            mShippingAddressView.setAddShippingAddressHint(getString(R.string
                                                                             .shopping_activity_place_and_order_shipping_address_hint));
            hasAddress = false;
        } else {
            hasAddress = true;
            mShippingAddressView.setName(location.name);
            mShippingAddressView.setPhone(ConvertUtils.maskPhone(this.address.telephone));
            // When province and city are equal the city is left out, so a name shared by both is
            // printed once; an empty towns value becomes an empty string instead of "null".
            if (TextUtils.equals(location.province, location.city)) {
                mShippingAddressView.setAddress(String.format("%s%s%s%s", this.address.province, this.address
                                                                      .district,
                                                              !TextUtils.isEmpty(this.address.towns) ? this.address
                                                                      .towns : "", this.address.address));
            } else {
                mShippingAddressView.setAddress(String.format("%s%s%s%s%s", this.address.province, this.address
                        .city, this.address.district, !TextUtils.isEmpty(this.address.towns) ? this.address.towns :
                                                                      "", this.address.address));
            }
        }
        // The validation's stock and delivery flags are put on cartGoods before bindOrderSummary
        // lists them with the summary.
        applyBuyInfo(orderResult.getPurchaseList());
        // Must follow applyBuyInfo because it reads the stock and delivery flags and the order
        // that applyBuyInfo sets.
        bindOrderSummary(cartGoods, orderResult);
        mTvLimitedTimePurchaseTips.setVisibility(hasLimitedTimePurchase ? View.VISIBLE : View.GONE);
        // 如果没有收货地址
        if (!hasAddress) {
            // Gray background when payment would be refused, red selector only with an address and
            // at least one deliverable item.
            mBtnPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.font_gray_b6));
        } else if (hasDeliverableGoods) {
            ViewCompat.setBackground(mBtnPayment, ContextCompat.getDrawable(this, R.drawable.selector_red));
        } else {
            mBtnPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.font_gray_b6));
        }
    }

    /**
     * After the message, validation runs again with the same address and goods so the summary
     * rebuilds from fresh coupon lists.
     */
    @Override
    public void showCouponExpired(String msg) {
        toast(msg);
        presenter.validateOrder(address, cartGoods);
    }

    /**
     * Posts refresh events for goods and orders and closes the screen instead of revalidating.
     */
    @Override
    public void showPriceChanged(String msg) {
        ActivityInjector.showToast(msg, Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new GoodsRefresh());
        EventBus.getDefault().post(new OrderRefresh());
        finish();
    }

    /**
     * The dialog title depends on whether the message contains "下架"; every other message uses the
     * stock-shortage title.
     */
    @Override public void showGoodsUnavailable(String msg) {
        DialogUtils.showConfirmDialog(this,
                                      msg.contains("下架") ? "商品下架" : "商品库存不足",
                                      msg,
                                      "确认", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Coming from the goods details page the screen just closes; from any
                        // other caller the cart quantities are first cut down to stock.
                        if (TextUtils.equals(getFromActivityClassSimpleName(), GoodsDetailsActivityJd.class
                                .getSimpleName())) {
                            finish();
                        } else {
                            updateCartStock();
                        }
                    }
                });
    }

    /**
     * Switches the home screen to the cart tab and closes this screen.
     */
    @Override public void onCartUpdated() {
        EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_shopcart));
        finish();
    }

    /**
     * Posts a plain "refresh" string event, then opens the pay window with the returned order
     * list; this screen is not finished here.
     */
    @Override
    public void showOrderPlaced(RespPlaceOrders order) {
        EventBus.getDefault().post("refresh");
        startActivity(PayWindowAct.createIntent(getActivityContext(), (ArrayList) order.getOrderList()));
    }

    /**
     * Builds a zero-margin decoration whose overrider gives only the first adapter position a top
     * margin from common_margin_top.
     */
    @NonNull private MarginItemDecoration createTopMarginDecoration() {
        MarginItemDecoration decoration = new MarginItemDecoration(0, 0, 0, 0);
        decoration.setFinalOverrider(new FinalOverrider() {
            @Override public void shouldOverrideDefaultItemDecoration(Rect outRect,
                                                                      View view,
                                                                      RecyclerView parent,
                                                                      RecyclerView.State state,
                                                                      @Nullable SparseArrayCompat<Drawable>
                                                                              drawables) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, (int) getResources().getDimension(R.dimen.common_margin_top), 0, 0);
                }
            }
        });
        return decoration;
    }

    /**
     * Each validation rebuilds the list, so the old divider decoration is removed first; otherwise
     * the decorations would stack and offsets would add up.
     */
    private void updateItems(List<Item> items) {
        if (dividerDecoration != null) {
            mRecyclerview.removeItemDecoration(dividerDecoration);
            dividerDecoration = null;
        }
        dividerDecoration = new CommonItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(
                ContextCompat.getDrawable(this, R.drawable.common_divider_hor_margin_left_99dp));
        dividerDecoration.setOverrider(new DividerOverrider());
        mRecyclerview.addItemDecoration(dividerDecoration);
        adapter.set(items);
    }

    /**
     * Turns cartGoods and a validation result into list items and a payable amount, and decides
     * hasDeliverableGoods.
     */
    private void bindOrderSummary(List<ShoppingCartGoods> originGoods, RespOrderResult result) {
        //是否有可配送商品
        hasDeliverableGoods = false;
        int size = originGoods.size();
        for (int i = 0; i < size; i++) {
            ShoppingCartGoods goods = originGoods.get(i);
            // The scan stops at the first item that is in stock and deliverable, so only items up
            // to that one are checked for a limited-time purchase id.
            if (!hasLimitedTimePurchase && !TextUtils.isEmpty(goods.limitedTimePurchaseId)) {
                hasLimitedTimePurchase = true;
            }
            if (goods.stockDesc && goods.isSupportDelivery) {
                hasDeliverableGoods = true;
                break;
            }
        }

        // Goods rows come first in cartGoods order, then exactly one summary row.
        items.clear();
        items.addAll(originGoods);
        // Postage is always formatted from 0.0 here, so the summary shows a zero postage.
        String postage = ConvertUtils.toSmartAmount(0.0).text;
        if (result.getTotalSum() >= 99) {
        }
        OrderDetailed orderSummary = new OrderDetailed(ConvertUtils.toSmartAmount(result.getTotalSum()).text, postage);
        orderSummary.totalSum = ConvertUtils.toSmartAmount(result.getTotalSum());
        orderSummary.buyNum = String.valueOf(result.getBuyNum());
        orderSummary.discountSum = ConvertUtils.toSmartAmount(result.getDiscountSum());
        orderSummary.paySum = ConvertUtils.toSmartAmount(result.getPaySum());
        orderSummary.unused = result.getUnused();
        orderSummary.used = result.getUsed();
        double discountAmonut = 0.0;
        //默认使用优惠券
        if (orderSummary.used != null && !orderSummary.used.isEmpty()) {
            // When usable coupons exist the first one is preselected, and its amount is subtracted
            // from the pay amount below.
            orderSummary.isUseCoupons = true;
            RespOrderResult.OrderResultDiscountCoupon coupon = orderSummary.used.get(0);
            orderSummary.selectedCouponsId = coupon.getId();
            discountAmonut = coupon.getDiscountAmonut();
        } else {
            orderSummary.isUseCoupons = false;
        }
        items.add(orderSummary);
        updateItems(items);

        // Building BigDecimals from Double.toString avoids binary rounding noise: 0.3 minus 0.1 as
        // doubles gives 0.19999999999999998, but through "0.3" and "0.1" it gives 0.2.
        BigDecimal b1 = new BigDecimal(Double.toString(result.getPaySum()));
        BigDecimal b2 = new BigDecimal(Double.toString(0.0));
        BigDecimal b3 = new BigDecimal(Double.toString(discountAmonut));
        double paySum = b1.add(b2).subtract(b3).doubleValue();
        showTotalPrice(paySum);
    }

    /**
     * Formats the pay amount into the HTML total string; a negative result is shown as zero, so
     * paySum 10.00 with a 15.00 coupon shows 0.00.
     */
    private void showTotalPrice(double paySum) {
        if (paySum < 0) {
            paySum = 0;
        }
        mTvPrice.setText(Html.fromHtml
                                 (String.format(getString(R.string.shopping_activity_place_orders_total_amount),
                                                ConvertUtils.toSmartAmount(paySum).text)));
    }

    /**
     * Applies one validation's per-goods flags to cartGoods and reorders it; merchantIndex is
     * filled before sorting because the merchant comparator reads it.
     */
    private void applyBuyInfo(ReqPlaceOrder.BuyInfoBean[] infoBeans) {
        for (int i = 0; i < cartGoods.size(); i++) {
            merchantIndex.put(cartGoods.get(i).merchantCode, i);
        }
        applyStockInfo(cartGoods, infoBeans);
        sortByMerchant(cartGoods);
    }

    private void sortByMerchant(List<ShoppingCartGoods> goods) {
        // The comparator ranks merchant codes by their stored index, so a merchant with a later
        // last item ranks after one with an earlier last item.
        CommonUtils.groupAndSort(goods, new Comparator<String>() {
            @Override public int compare(String o1, String o2) {
                Integer index1 = merchantIndex.get(o1);
                Integer index2 = merchantIndex.get(o2);
                return index1 > index2 ? 1 : (index1 < index2 ? -1 : 0);
            }
        });

        // Runs after the merchant grouping; Collections.sort is stable, so goods that compare as 0
        // keep the order the grouping left.
        Collections.sort(goods, new Comparator<ShoppingCartGoods>() {
            @Override public int compare(ShoppingCartGoods o1, ShoppingCartGoods o2) {
                boolean v1 = o1.isSupportDelivery;
                boolean v2 = o2.isSupportDelivery;
                boolean v3 = o1.stockDesc;
                boolean v4 = o2.stockDesc;
                // Returns -1 when o1 is deliverable and o2 is not, or o1 is in stock and o2 is
                // not; otherwise 1 when either side has either flag set, and 0 only when all four
                // flags are false.
                if (v1 && !v2 || (v3 && !v4)) {
                    return -1;
                } else if ((v1 || v2) && (v3 || v4)) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * Matches goods to result entries by goodsId, with the first match winning; goods with no
     * entry keep their current flags.
     */
    private void applyStockInfo(List<ShoppingCartGoods> goods, ReqPlaceOrder.BuyInfoBean[] infoBeans) {
        for (ShoppingCartGoods item : goods) {
            for (ReqPlaceOrder.BuyInfoBean infoBean : infoBeans) {
                // The result stores negative flags, unsupported province and out of stock, so each
                // is inverted into the positive field.
                if (item.goodsId.equals(infoBean.getGoodsId())) {
                    item.isSupportDelivery = !infoBean.isUnSupportProvince();
                    item.stockDesc = !infoBean.isUnStockDesc();
                    break;
                }
            }
        }
    }

    /**
     * Builds a cart update that lowers each item's quantity to available stock and sends it to the
     * presenter.
     */
    private void updateCartStock() {
        List<ReqUpdateShop.GoodsInfoStrBean> goodsInfoStrBeen = new ArrayList<>();
        for (ShoppingCartGoods good : cartGoods) {
            ReqUpdateShop.GoodsInfoStrBean infoStrBean = new ReqUpdateShop.GoodsInfoStrBean();
            infoStrBean.setGoodsStockId(good.stockId);
            // Quantity is the smaller of ordered count and stock: count 5 with stock 2 sends "2",
            // count 3 with stock 10 sends "3".
            infoStrBean.setGoodsNum((good.stockCurrAmt >= good.count) ? (good.count + "") : (good.stockCurrAmt +
                    ""));
            goodsInfoStrBeen.add(infoStrBean);
        }
        presenter.updateShoppingCart(goodsInfoStrBeen);
    }

    /**
     * Binds one goods row: image, name, spec, count, price, postage hint and the out-of-stock or
     * not-deliverable state.
     */
    private class GoodsItemConverter extends SimpleConverter<ShoppingCartGoods> {

        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, ShoppingCartGoods entity,
                            int position) {
            bindGoods(adapter, holder, entity, position);
        }

        public void bindGoods(BaseAdapterCompat adapter, BaseViewHolderCompat holder, ShoppingCartGoods cartGoods,
                              int position) {

            ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
            TextView tvGoodsState = holder.getView(R.id.tv_goods_state);
            SpanTextView tvGoodsName = holder.getView(R.id.tv_goods_name);
            TextView tvGoodsSpec = holder.getView(R.id.tv_goods_specification);
            TextView tvGoodsCount = holder.getView(R.id.tv_goods_count);
            SpanTextView originalPrice = holder.getView(R.id.tv_goods_price);
            TextView tvBottomHint = holder.getView(R.id.tv_bottom_hint);

            Glide.with(PlaceAnOrdersActivity.this).load(cartGoods.img).placeholder(R.drawable.place_holder_card)
                 .into(ivGoodsImg);
            tvGoodsSpec.setText(cartGoods.specification);
            tvGoodsCount.setText(String.format("x %s", cartGoods.count));
            ConvertUtils.Amount postage = cartGoods.postage;
            // The postage hint shows only for a positive postage; the availability block below may
            // still override its text and visibility.
            tvBottomHint.setVisibility(postage.value > 0 ? View.VISIBLE : View.GONE);
            tvBottomHint.setText(String.format("邮费：¥%s", postage.text));

            // Plain goods show name and price; limited-time goods add a per-person limit, a yellow
            // title prefix and the sale price beside the list price.
            if (TextUtils.isEmpty(cartGoods.limitedTimePurchaseId)) {
                holder.setVisibility(R.id.tv_limited_time_purchase_qty, View.GONE);
                tvGoodsName.setText(cartGoods.name);
                originalPrice.setText(String.format("¥%s", cartGoods.price.text));
            } else {
                holder.setVisibility(R.id.tv_limited_time_purchase_qty, View.VISIBLE);
                holder.setText(R.id.tv_limited_time_purchase_qty, String.format("每人限购%s件", cartGoods
                        .limitedTimePurchaseQty));
                tvGoodsName.setText(SpannableBuilder.create(String.format("%s  %s", getString(R.string
                                                                                                 .shopping_limited_time_purchase_title),
                                                                     cartGoods.name))
                                               .setStrikeRange(0, 3, 18)
                                               .setColor(ContextCompat.getColor(getActivityContext(), R.color
                                                       .common_yellow))
                                               .build());
                String text = String.format("¥%s   ¥%s ", cartGoods.limitedTimePurchasePrice.text, cartGoods.price
                        .text);
                // With sale price "59.00" and list price "99.00" the text is "¥59.00   ¥99.00 ";
                // indexOf finds the two spaces at 6, so styling starts at 8 and covers "¥99.00".
                originalPrice.setText(SpannableBuilder.create(text)
                                                 .setStrikeRange(text.indexOf("  ") + 2, text.length(), 34)
                                                 .applyStrikethrough()
                                                 .setColor(ContextCompat.getColor(getActivityContext(), R.color
                                                         .font_ff7e7e7e))
                                                 .build());
            }
            // Runs after the postage setup: available goods get their hint text and icon cleared,
            // while unavailable goods force the hint visible with an icon, and the delivery
            // problem is reported before the stock one.
            if (cartGoods.isSupportDelivery && cartGoods.stockDesc) {
                tvBottomHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvBottomHint.setText(null);
                tvGoodsState.setVisibility(View.GONE);
            } else {
                tvBottomHint.setVisibility(View.VISIBLE);
                tvBottomHint.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.explain, 0, 0, 0);
                tvGoodsState.setVisibility(View.VISIBLE);
                if (!cartGoods.isSupportDelivery) {
                    tvGoodsState.setText(R.string.shopping_activity_place_orders_not_support);
                    tvBottomHint.setText(R.string.shopping_activity_place_orders_not_support_desc);
                } else if (!cartGoods.stockDesc) {
                    tvGoodsState.setText(R.string.shopping_activity_place_orders_not_stock);
                    tvBottomHint.setText(R.string.shopping_activity_place_orders_not_stock_desc);
                }
            }
        }

    }

    /**
     * Binds the summary row and wires its invoice and coupon rows to pages opened through ARouter.
     */
    private class OrderSummaryConverter extends SimpleConverter<OrderDetailed> {

        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, OrderDetailed orderSummary,
                            int position) {
            bindSummary(adapter, holder, orderSummary, position);
        }

        /**
         * Binding also sets or clears selectedCoupon on the activity, so the coupon sent with an
         * order depends on the last time this row was bound.
         */
        public void bindSummary(BaseAdapterCompat adapterCompat,
                                final BaseViewHolderCompat holder,
                                final OrderDetailed orderSummary,
                                int position) {
            SubTextView tvPostage = holder.getView(R.id.tv_postage);
            SubTextView tvTotalAmount = holder.getView(R.id.tv_total_amount);
            SubTextView tvGoodsCount = holder.getView(R.id.tv_goods_count);
            final SubTextView tvActivityDiscounts = holder.getView(R.id.tv_activity_discounts);
            final SubTextView tvDiscountsCoupons = holder.getView(R.id.tv_discounts_coupons);

            tvGoodsCount.setSubText(String.format("%s件", orderSummary.buyNum));
            tvTotalAmount.setSubText(String.format("¥%s", orderSummary.totalSum.text));
            tvPostage.setSubText(String.format("¥%s", orderSummary.postage));
            // The activity discount line shows only for a positive discount, and its text is set
            // only then.
            tvActivityDiscounts.setVisibility(orderSummary.discountSum.value > 0 ? View.VISIBLE : View.GONE);
            if (orderSummary.discountSum.value > 0) {
                tvActivityDiscounts.setSubText(String.format("-¥%s", orderSummary.discountSum.text));
            }
            // Opens the invoice page with the current invoiceInfo and the paid amount; resultType
            // is set only when navigation yields a PageNavigator.
            holder.setOnClickListener(R.id.rl_invoice, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Object navigation = ARouter.getInstance().build("/web/helper").navigation();
                    if (navigation instanceof PageNavigator) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isNative", 1);
                        // Sends the paySum from validation, which does not include the coupon
                        // deduction shown in the total.
                        bundle.putString("actuallyPaid", orderSummary.paySum.text);
                        bundle.putString("invoiceHeadType", invoiceInfo.invoiceHeadType);
                        bundle.putString("invoiceTelphone", invoiceInfo.invoiceTelphone);
                        bundle.putString("invoiceContent", invoiceInfo.invoiceContent);
                        if (!TextUtils.isEmpty(invoiceInfo.invoiceCompanyName)) {
                            bundle.putString("invoiceCompanyName", invoiceInfo.invoiceCompanyName);
                            bundle.putString("invoiceTaxpayerNum", invoiceInfo.invoiceTaxpayerNum);
                        }
                        ((PageNavigator) navigation).startShowInvoice(PlaceAnOrdersActivity.this, bundle);
                        // Marks the next 399 result as an invoice result for onActivityResult.
                        resultType = 6;
                    }
                }
            });
            // Opens the coupon page with the selected id and both coupon lists as one JSON string,
            // nested under "extras".
            holder.setOnClickListener(R.id.rl_discount_coupons, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Object navigation = ARouter.getInstance().build("/web/helper").navigation();
                    if (null != navigation && navigation instanceof PageNavigator) {
                        Bundle bundle = new Bundle();
                        int selectCouponsId = orderSummary.selectedCouponsId;
                        // Lists are turned into JSON with Gson and then rewrapped as JSONArray so
                        // they sit inside the JSONObject as arrays and not quoted strings.
                        String usedCoupons = ExtraParser.getGson().toJson(orderSummary.used);
                        String unuseCoupons = ExtraParser.getGson().toJson(orderSummary.unused);
                        JSONObject o = new JSONObject();
                        try {
                            o.put("selectedId", selectCouponsId);
                            o.put("proCouponList", new JSONArray(usedCoupons));
                            o.put("reProCouponList", new JSONArray(unuseCoupons));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bundle.putString("discountCoupons", o.toString());
                        Bundle extra = new Bundle();
                        extra.putBundle("extras", bundle);
                        ((PageNavigator) navigation).startShowDiscountCoupons(PlaceAnOrdersActivity.this, extra);
                        // Marks the next 399 result as a coupon result; onActivityResult treats
                        // code 1 as a choice and -1 as no choice.
                        resultType = 5;
                    }
                }
            });

            holder.getView(R.id.tv_discount_selected_qty).setSelected(true);
            holder.setVisibility(R.id.tv_discount_selected_qty, orderSummary.used != null && !orderSummary.used
                    .isEmpty() ?
                                         View.VISIBLE :
                                         View.GONE);
            // Three states: no usable coupons, usable but switched off, or one selected whose
            // amount is shown twice.
            if (orderSummary.used != null && !orderSummary.used.isEmpty()) {
                if (!orderSummary.isUseCoupons) {
                    // Clearing the field here keeps a coupon from being sent after the user turned
                    // coupons off.
                    selectedCoupon = null;
                    tvDiscountsCoupons.setVisibility(View.GONE);
                    holder.setText(R.id.tv_discount_selected_qty, String.format("%s张可用", orderSummary.used.size()));
                    holder.setVisibility(R.id.tv_discount_selected_qty, View.VISIBLE);
                    holder.setText(R.id.tv_discount_amount, "未使用");
                } else {
                    // Finds the selected coupon by id; if none matches, as with id -1, the views
                    // and selectedCoupon stay as they were.
                    for (RespOrderResult.OrderResultDiscountCoupon coupon : orderSummary.used) {
                        if (orderSummary.selectedCouponsId == coupon.getId()) {
                            tvDiscountsCoupons.setVisibility(View.VISIBLE);
                            tvDiscountsCoupons.setSubText(String.format("-¥%s", ConvertUtils.toSmartAmount(coupon
                                                                                                      .getDiscountAmonut
                                                                                                              ()).text));
                            holder.setText(R.id.tv_discount_amount, String.format("-¥%s",
                                                                                  ConvertUtils.toSmartAmount(coupon
                                                                                                        .getDiscountAmonut
                                                                                                                ()).text));
                            holder.setVisibility(R.id.tv_discount_selected_qty, View.VISIBLE);
                            holder.setText(R.id.tv_discount_selected_qty, "已选1张");
                            selectedCoupon = coupon;
                            break;
                        }
                    }
                }
            } else {
                // With no usable coupons the selection count is hidden and the amount text says
                // none is available.
                tvDiscountsCoupons.setVisibility(View.GONE);
                holder.setVisibility(R.id.tv_discount_selected_qty, View.GONE);
                holder.setText(R.id.tv_discount_amount, "暂无可用优惠券");
            }
        }
    }

    /**
     * Chooses which rows get a transparent 10dp divider drawable, keyed by adapter position.
     */
    private class DividerOverrider implements FinalOverrider {

        @Override public void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent,
                                                                  RecyclerView.State state,
                                                                  @Nullable SparseArrayCompat<Drawable> drawables) {
            // Reads the adapter's live data so decisions follow the current rows and not the items
            // list passed earlier.
            BaseAdapterCompat adapter1 = (BaseAdapterCompat) parent.getAdapter();
            List dataSource = adapter1.getDataSource();
            int adapterPosition = parent.getChildAdapterPosition(view);
            int index;
            Item item, nextItem = null;
            // nextItem stays null for the last row, so the goods-pair test fails there and only
            // the end-of-list branch can apply.
            if ((index = adapterPosition + 1) < dataSource.size()) {
                nextItem = (Item) dataSource.get(index);
            }
            item = (Item) dataSource.get(adapterPosition);
            // Between two goods rows a gap appears when the upper one is unavailable or the
            // merchant changes; for goods A(m1), B(m1), C(m2) and a summary, position 1 gets one
            // because B and C differ.
            if (item instanceof ShoppingCartGoods && nextItem instanceof ShoppingCartGoods && (!((ShoppingCartGoods)
                    item).isSupportDelivery || !((ShoppingCartGoods) item).stockDesc || !TextUtils.equals(
                    ((ShoppingCartGoods) item).merchantCode, ((ShoppingCartGoods) nextItem).merchantCode))) {
                drawables.put(adapterPosition, ContextCompat.getDrawable(PlaceAnOrdersActivity.this,
                                                                         com.solvano.lib.R.drawable
                                                                                 .common_ver_divider_transparent_10dp));
            } else if (adapterPosition == dataSource.size() - 2 || adapterPosition == dataSource.size() - 1) {
                // The last two positions always get the gap; with four rows those are the last
                // goods row and the summary, positions 2 and 3.
                drawables.put(adapterPosition, ContextCompat.getDrawable(PlaceAnOrdersActivity.this,
                                                                         com.solvano.lib.R.drawable
                                                                                 .common_ver_divider_transparent_10dp));
            }
        }

    }

}
