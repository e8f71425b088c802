/*
 * Displays one shopping order and the actions allowed on it. dataBind asks the presenter to load
 * the order named by the intent's OrderId extra, and showOrderDetails renders the response:
 * address, goods list, logistics and a footer of buttons whose visibility and labels depend on the
 * order status code. onclick picks the action from the clicked button's text alone, so the labels
 * set while rendering decide what each button does. The presenter reports results through the
 * OrderListContract.View callbacks, which reload, navigate or close and post OrderAction events.
 * An EventBus subscription, registered in initData and removed in onDestroy, lets other screens
 * trigger a reload or push an edited address.
 */
package com.solvano.shopping.orders.entity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.address.manager.AddressManage;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespOrderDetailsInfo;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.OrderRefresh;
import com.solvano.shopping.entites.ShoppingCartGoods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.solvano.shopping.goods.paywindow.PayWindowAct;
import com.solvano.shopping.orders.AddressView;
import com.solvano.shopping.orders.AfterSaleAct;
import com.solvano.shopping.orders.AfterSaleDetailsAct;
import com.solvano.shopping.orders.DividerItemDecoration2;
import com.solvano.shopping.orders.LogisticsActivity;
import com.solvano.shopping.orders.OrderDetailsPresenter;
import com.solvano.shopping.orders.OrderListContract;
import com.solvano.shopping.orders.adapter.OrderChildAdapter;
import com.solvano.shopping.refund.RefundApplyActivity;
import com.solvano.shopping.refund.RefundDetailsActivity;
import com.altevia.gfb.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen by this path. The caller must put the order id in the "OrderId" string
 * extra, because both dataBind and refreshOrder read it from there.
 */
@Route(path = "/shopping/orderDetails")
public class OrderDetailsActivity extends AbsActivity implements OrderListContract.View {
    @BindView(R.id.layout_address)          View addressLayout;
    @BindView(R.id.addressview)     AddressView addressView;
    @BindView(R.id.layout_logistic_parent)    View layoutLogisticParent;
    @BindView(R.id.layout_container)       FrameLayout layoutContainer;
    @BindView(R.id.btn_extra)         Button btnExtra;
    @BindView(R.id.btn_left_ex)       Button btnLeft;
    @BindView(R.id.btn_middle_ex)     Button btnMiddle;
    @BindView(R.id.btn_right_ex)      Button btnRight;

    @BindView(R.id.tv_count_down)       TextView countDown;
    @BindView(R.id.tv_order_number)        TextView orderNumber;
    @BindView(R.id.tv_price)           TextView price;
    @BindView(R.id.tv_shop_num)        TextView shopNum;
    @BindView(R.id.tv_order_state)      TextView orderState;
    @BindView(R.id.tv_order_time)      TextView orderTime;

    @BindView(R.id.layout_down_time)   View layoutDownTime;
    @BindView(R.id.layout_logistic_info)         View layoutLogisticInfo;
    @BindView(R.id.tv_logistics_empty)   View logisticsEmpty;
    @BindView(R.id.tv_logistics_lan_received)  View logisticsLanReceived;
    @BindView(R.id.rl_logistics_header)     View logisticsHeader;
    @BindView(R.id.tv_logistic_tip)    View logisticTip;
    @BindView(R.id.tv_logistics_number)          TextView  tvLogisticsNum;
    @BindView(R.id.tv_logistic_time)        TextView tvLogisticsTime;
    @BindView(R.id.tv_logistic_info)   TextView  tvLogisticInfo;
    @BindView(R.id.recyclerview)      RecyclerView recyclerview;
    int screenHeight;
    @BindView(R.id.tv_refund_success)       TextView refundSuccess;

    private TitleBuilder titleBuilder;
    /**
     * The order bean from the latest response. It stays null until the first successful render,
     * and the click handlers, countdown and address listener read and change it.
     */
    private RespMyShopOder.OrderInfoListBean orderInfo;

    /**
     * The whole latest response. It is kept so the payment-details dialog can be built from it and
     * so the countdown can re-render it after the order expires.
     */
    private RespOrderDetailsInfo orderDetailsInfo;
    /**
     * Wall-clock time of the previous countdown tick. The handler measures each interval against
     * it to correct timer drift.
     */
    private long lastTickMillis;
    /**
     * Created on the first render only. Later renders reuse it, because adding a new decoration
     * each time would stack the dividers.
     */
    private DividerItemDecoration2 dividerDecoration;

    /**
     * Drives the countdown for unpaid orders using message what = 10. Every removeMessages(10) in
     * this class cancels this loop.
     */
    private Handler countDownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            long tick = System.currentTimeMillis();
            // Each tick subtracts the real elapsed time: 1000 plus the drift. If a tick arrives
            // 1030 ms after the last one, error is 30 and 1030 ms comes off. The first tick is
            // sent right after lastTickMillis is set, so error is about -1000 and the remaining
            // time barely changes on that tick.
            long time = tick - lastTickMillis;
            long error = time - 1000L;
            CommonUtils.logCaller(getClass(), "time: " + time + "  error: " + error);
            // The loop keeps rescheduling itself only while time would remain. Otherwise it stops
            // and the order is treated as expired.
            if (orderInfo.getRemainingTime() - 1000L - error > 0L) {
                orderInfo.setRemainingTime(orderInfo.getRemainingTime() - 1000L - error);
                countDown.setText(ConvertUtils.formatDuration(orderInfo.getRemainingTime()));
                lastTickMillis = tick;
                countDownHandler.sendEmptyMessageDelayed(10, 1000L);
            } else {
                // Marks the stored response's order as expired and re-renders it. showOrderDetails
                // then cancels pending ticks and switches to the expired button layout.
                orderDetailsInfo.getOrderInfoList() .setStatus("D07"); // 订单失效
                showOrderDetails(orderDetailsInfo);
            }
        }
    };


    @Override
    protected LifecyclePresenter createPresenter()
    {
        return createOrderPresenter();
    }
    @Override
    protected int layout()
    {
        return com.solvano.shopping.R.layout.shopping_activity_order_details;
    }

    @Override
    protected void initTitleBar(){
        titleBuilder  = new TitleBuilder(this).withBackIcon().setMiddleTitleText("订单详情")
                .withHeadMsg();
    }


    /**
     * A protected factory. createPresenter delegates here, so overriding this method replaces the
     * presenter for the whole screen.
     */
    protected OrderListContract.Presenter createOrderPresenter(){
        return new OrderDetailsPresenter(this, ApiProvider.shopApi(),UserInfoManager.getInstance());
    }

    @Override
    protected void initData() {
        // Stores the second element of the screen size array.
        screenHeight = ScreenUtils2.getScreenSize(this, false)[1];
        EventBus.getDefault().register(this);
        // Hides the countdown and all three footer buttons until the first render decides which to
        // show.
        setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        // Binds the loading and retry fragment to layout_container. showRetryView and closeRetry
        // toggle that container.
        setLoadingAndErrorContainer(getSupportFragmentManager(), com.solvano.shopping.R.id.layout_container);
    }

    @Override
    protected void dataBind()
    {
        // Resets the address view to read-only on every load. showOrderDetails enables editing
        // again only for unpaid orders.
        addressView.setArrowVisible(false);
        addressView.setAddressCanModify(false);
        String orderId = getIntent().getStringExtra("OrderId");
        // Called on first show and again after cancel, receipt confirmation and OrderRefresh
        // events, so a single load path refreshes the screen after every state change.
        ConvertUtils.cast(presenter, OrderDetailsPresenter.class).loadOrderDetails(orderId);

    }

    @Override
    protected void onDestroy()
    {
        // Cancels any pending countdown tick so the handler stops updating views after the
        // activity is gone.
        countDownHandler.removeMessages(10);
        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Renders a response and may run many times: after each reload and when the countdown expires.
     * Each branch therefore sets visibility explicitly instead of relying on earlier state.
     * Responses that are null or have no order are ignored and the screen keeps its previous
     * content.
     */
    public void showOrderDetails(RespOrderDetailsInfo resultResponse)
    {
        if (resultResponse == null) return;
        if(resultResponse.getOrderInfoList() == null) return;
        orderInfo = resultResponse.getOrderInfoList();
        {
            // 更新订单详情数据
            orderDetailsInfo = resultResponse;
        }
        String format = String.format("下单时间：%1$s", orderInfo.getOrderCreateDateStr());
        SpannableString spannable = new SpannableString(format);
        // The span starts at index 5, the length of the five-character prefix "下单时间：", so only the
        // date after it gets the dark colour.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, com.solvano.shopping.R.color.font_black_313)), 5, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orderTime.setText(spannable);
        orderNumber.setText(orderInfo.getOrderId());
        shopNum.setText("共" + orderInfo.getGoodsNumSum() + "件商品 实付款：");
        Drawable drawable = ContextCompat.getDrawable(getActivityContext(), com.solvano.shopping.R.mipmap.icon_explain);
        price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        price.setCompoundDrawablePadding(CommonUtils.dpToPx(getActivityContext(), 8.0F));

        price.setText(String.format("¥ %s", ConvertUtils.toSmartAmount(orderInfo.getOrderAmt()).text));
        // The address block is hidden for statuses D01, D06 and D08 and shown for every other
        // status.
        if (orderInfo.getStatus().equals("D01")
                || orderInfo.getStatus().equals("D06") || orderInfo.getStatus().equals("D08"))
        {
            addressLayout.setVisibility(View.GONE);
        } else{
            addressLayout.setVisibility(View.VISIBLE);
            setAddressInfo(orderInfo.getName(), orderInfo.getTelephone(), orderInfo.getProvince(),
                    orderInfo.getCity(), orderInfo.getDistrict(), orderInfo.getAddress());
        }
        // Only unpaid orders let the address be changed. A tap opens the address manager, passing
        // the current address and order id with mode 4. The result returns through modifyAddress.
        if ("D00".equals(orderInfo.getStatus())) {
            addressView.setAddressCanModify(true);
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Address address = new Address();
                    address.address = orderInfo.getAddress();
                    address.name = orderInfo.getName();
                    address.telephone = orderInfo.getTelephone();
                    address.province = orderInfo.getProvince();
                    address.city = orderInfo.getCity();
                    address.district = orderInfo.getDistrict();
                    address.userId = UserInfoManager.getInstance().getUid();
                    address.ordersId = orderInfo.getOrderId();
                    startActivity(AddressManage.createAddressLoadIntent(getActivityContext(), address,
                            4));
                }
            });
        } else {
            addressView.setAddressCanModify(false);
            addressView.setOnClickListener(null);
        }
        {
            // btnExtra is hidden first and then decided. JD orders show it only when pre-delivery
            // is "Y". Other orders show it only in D03. updateLogisticsSection runs next and can
            // override this for D03 and D04.
            btnExtra.setVisibility(View.GONE);
            if (orderInfo.isJdOrder()) {
                if ("Y".equals(orderInfo.getPreDelivery())) {
                    btnExtra.setVisibility(View.VISIBLE);
                }
            } else {
                btnExtra.setVisibility("D03".equals(orderInfo.getStatus()) ? View.VISIBLE : View.GONE);
            }
            updateLogisticsSection(resultResponse);
        }

        // Stops any running countdown before the switch, so only the unpaid branch restarts it and
        // an order that changed status stops counting.
        countDownHandler.removeMessages(10);
        switch (orderInfo.getStatus())
        {
            case "D00": // 待付款
                countDownHandler.removeMessages(10);
                // Sets the tick baseline just before the immediate first tick, so the first
                // interval measures about zero.
                lastTickMillis = System.currentTimeMillis();
                countDownHandler.sendEmptyMessage(10);
                setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                countDown.setText(ConvertUtils.formatDuration(orderInfo.getRemainingTime()));
                orderState.setText("待付款");
                btnRight.setText("付款");
                btnMiddle.setText("取消订单");
                btnLeft.setText("开票申请");
                break;
            case "D02": //待发货
            {
                // The middle button's label follows the cash refund status: "0", "1" and "2" each
                // get a label that onclick maps to a refund page. Any other value hides the
                // button.
                setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                {
                    String status = resultResponse.getOrderInfoList().getCashRefundStatus();
                    if ("0".equals(status)) {
                        btnMiddle.setText("退款");
                    } else if ("1".equals(status)) {
                        btnMiddle.setText("处理中");
                    } else if ("2".equals(status)) {
                        btnMiddle.setText("退款中");
                    } else {
                        btnMiddle.setVisibility(View.GONE);
                    }
                }
                orderState.setText("待发货");
                btnLeft.setText("开票申请");
                break;
            }
            case "D03": // 待收货
                setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                // Extending receipt is offered only when the delay flag is "0" and the order is
                // not a JD order. Confirm-receipt is hidden for JD orders.
                int visible = "0".equals(orderInfo.getDelayAcceptGoodFlag()) && !orderInfo.isJdOrder() ? View.VISIBLE : View.GONE;
                btnMiddle.setVisibility(visible);
                int rightVisibility = orderInfo.isJdOrder() ? View.GONE : View.VISIBLE;
                btnRight.setVisibility(rightVisibility);
                orderState.setText("待收货");
                btnLeft.setText("开票申请");
                btnMiddle.setText("延长收货");
                btnRight.setText("确认收货");
                break;
            case "D04": // 已完成
                setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                orderState.setText("交易完成");
                // Refund-allowed flag "1" gives the left button the invoice-request label and the
                // middle the after-sales label. Otherwise they show invoice details and delete
                // order.
                btnLeft.setText("1".equals(orderInfo.getRefundAllowedFlag()) ? "开票申请" : "发票详情");
                btnMiddle.setText("1".equals(orderInfo.getRefundAllowedFlag()) ? "售后服务" : "删除订单");
                break;
            case "D05":
            case "D06": // 售后服务中
                setButtonsVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                orderState.setText("售后服务中");
                btnLeft.setText("开票申请");
                btnMiddle.setText("售后进度");
                break;
            case "D07":
            case "D08": // 订单失效
                // Expired orders show reorder on the right and delete on the left. The middle
                // button and countdown are hidden.
                setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                orderState.setText("订单失效");
                btnRight.setText("重新下单");
                btnLeft.setText("删除订单");
                break;
            case "D10":
                // Closed orders show only the left button. Its refund-success label sends it to
                // the refund details page.
                setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                orderState.setText("交易关闭");
                btnLeft.setText("退款成功");
                break;
            // Unknown statuses change no buttons, so the buttons keep what initData or the
            // previous render set.
            default:
                break;
        }

        // A new adapter is built on every render. Tapping a row opens goods details for that row's
        // goods id, using the order's source.
        OrderChildAdapter adapter = new OrderChildAdapter(getActivityContext(), orderInfo.getOrderDetailInfoList());
        adapter.setOnChildClickListener(new OrderChildAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int position) {
                Goods goods = new Goods();
                goods.id = String.valueOf(orderInfo.getOrderDetailInfoList().get(position).getGoodsId());
                goods.source = orderInfo.getSource();
                GoodsDetailsActivityJd.launch(getActivityContext(), goods);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        if (dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration2(getActivityContext(), LinearLayoutManager.VERTICAL);
            dividerDecoration.setDivider(ContextCompat.getDrawable(getActivityContext(), com.solvano.shopping.R.drawable.divider_ver_left_12));
            recyclerview.addItemDecoration(dividerDecoration);
        }
        recyclerview.setAdapter(adapter);
    }

    /**
     * The parameters map, in order, to the countdown row, btnRight, btnMiddle and btnLeft. The
     * names first and last refer to the right and left buttons.
     */
    private void setButtonsVisibility(int countDownVisibility, int first, int middle, int last)
    {
        layoutDownTime.setVisibility(countDownVisibility);
        btnRight.setVisibility(first);
        btnMiddle.setVisibility(middle);
        btnLeft.setVisibility(last);
    }

    /**
     * 待收货和已完成的订单按预发货标志显示物流区域：
     *  1. 预发货为 Y：显示物流信息
     *  2. 预发货为 N：显示揽收提示
     *  3. 其他：显示空物流
     * @param resultResponse 订单详情
     */
    public void updateLogisticsSection(RespOrderDetailsInfo resultResponse)
    {
        // Any status outside D03 and D04 leaves the whole logistics section hidden after the reset
        // below.
        String status = resultResponse.getOrderInfoList().getStatus();
        hideLogisticsViews();
        if ("D03".equals(status) || "D04".equals(status)) {
            layoutLogisticParent.setVisibility(View.VISIBLE);
            if ("Y".equals(resultResponse.getOrderInfoList().getPreDelivery())) {
                // 1. 显示物流信息
                showLogisticInfo(resultResponse);
            } else if ("N".equals(resultResponse.getOrderInfoList().getPreDelivery())) {
                // 2. 显示揽收提示
                logisticsLanReceived.setVisibility(View.VISIBLE);
                logisticTip.setVisibility(View.VISIBLE);
                logisticsHeader.setVisibility(View.GONE);
                // With pre-delivery "N" there is nothing to track yet, so the extra button is
                // hidden. The empty-logistics branch below shows it.
                btnExtra.setVisibility(View.GONE);
            } else {
                // 3. 显示空物流
                logisticsEmpty.setVisibility(View.VISIBLE);
                btnExtra.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLogisticsViews()
    {
        // The header is set back to visible because the "N" branch hides it. Without this reset a
        // later render would keep it hidden.
        logisticsHeader.setVisibility(View.VISIBLE);
        logisticsLanReceived.setVisibility(View.GONE);
        logisticTip.setVisibility(View.GONE);
        layoutLogisticInfo.setVisibility(View.GONE);
        logisticsEmpty.setVisibility(View.GONE);
        layoutLogisticParent.setVisibility(View.GONE);
    }

    /**
     * With pre-delivery "Y", the carrier name and tracking number are shown joined with no
     * separator. The latest trace entry fills the clickable info row. A missing logistic block or
     * trace falls back to the empty-logistics view.
     */
    private void showLogisticInfo(RespOrderDetailsInfo resultResponse)
    {
        if (resultResponse.getLogisticInfo() != null)
        {
            RespOrderDetailsInfo.LogisticInfoBean logisticInfo = resultResponse
                    .getLogisticInfo();
            tvLogisticsNum.setText(logisticInfo.getLogisticsName() + logisticInfo.getLogisticsNo());
            if (resultResponse.getLogisticInfo().getTrace() != null)
            {
                layoutLogisticInfo.setVisibility(View.VISIBLE);
                tvLogisticInfo.setText(logisticInfo.getTrace().getAcceptStation());
                tvLogisticsTime.setText(logisticInfo.getTrace().getAcceptTime());
            } else
            {
                logisticsEmpty.setVisibility(View.VISIBLE);
            }
        } else
        {
            logisticsEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If province and city are equal, the city is left out to avoid repeating it: province "A",
     * city "A", district "B", detail "C" gives "ABC". Otherwise all four parts are joined with no
     * separators.
     */
    public void setAddressInfo(String name, String phone, String province, String city,
                               String district, String detailAddress){
        addressView.setConsigneeName(name);
        addressView.setConsigneePhone(phone);
        if (TextUtils.equals(province, city)) {
            addressView.setConsigneeAddress(String.format("%s%s%s", province, district, detailAddress));
        } else {
            addressView.setConsigneeAddress(String.format("%s%s%s%s", province, city, district, detailAddress));
        }
    }

    @OnClick(R.id.tv_price)
    void seePaymentDetails()
    {
        // Taps made before the first successful load do nothing, because the dialog is built from
        // the stored response.
        if (orderDetailsInfo == null) {
            return;
        }
        PaymentDetailsIntroductionDialog dialog = PaymentDetailsIntroductionDialog.newInstance(orderDetailsInfo);
        dialog.show(getSupportFragmentManager(),  PaymentDetailsIntroductionDialog.class.getName());
    }

    @OnClick(R.id.layout_logistic_info)
    void seeLogistic()
    {
        // Opens tracking for the current order. The row is only made visible by showLogisticInfo,
        // which runs after orderInfo has been set.
        startActivity(new Intent(this, LogisticsActivity.class)
                .putExtra("OrderInfo", orderInfo));
    }

    @OnClick({R.id.btn_right_ex, R.id.btn_middle_ex, R.id.btn_left_ex, R.id.btn_extra})
    void onclick(View view)
    {
        // Finds the action by comparing the button's current text with the labels set in
        // showOrderDetails. Renaming a label in one place and not the other silently disables that
        // action. btnExtra goes through the same text matching.
        if (view instanceof Button)
        {
            String s = ((Button) view).getText().toString();
            if ("付款".equals(s))
            {
                // Wraps the single order id in a list. onPaymentReady later receives the order ids
                // and casts them back to ArrayList.
                ArrayList<String> id = new ArrayList<>();
                id.add(orderInfo.getOrderId());
                ((OrderListContract.Presenter) presenter).startPayment(id);

            } else if ("取消订单".equals(s))
            {
                // In this dialog the first button, "不想要", confirms the cancel. The delete and
                // confirm dialogs below put their action on the second button instead. Position -1
                // is passed because this screen has no list row. The callbacks here ignore it.
                DialogUtils.showDialogTwoChoiceButton(
                        getActivityContext(), "取消订单", "好货不等人\n您真的不要本宝宝了么?",
                        "不想要", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).cancelOrder(orderInfo, -1);
                            }
                        }, "我再想想", null
                );
            } else if ("售后服务".equals(s))
            {
                startActivity(AfterSaleAct.newIntent(getActivityContext(), orderInfo));
            } else if ("删除订单".equals(s))
            {
                DialogUtils.showDialogTwoChoiceButton(
                        getActivityContext(), "删除订单", "是否确认删除该订单",
                        "取消", null, "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).deleteOrder(orderInfo, -1);
                            }
                        }
                );

            } else if ("售后进度".equals(s))
            {
                //售后进度详情页：
                startActivity(AfterSaleDetailsAct.newIntent(getActivityContext(), orderInfo));
            } else if ("重新下单".equals(s))
            {
                ((OrderListContract.Presenter) presenter).repeatOrder(orderInfo.getOrderId());
            } else if ("延长收货".equals(s))
            {
                // Confirming the extension calls deleteEyOrder. Its callback, onEyOrderDeleted,
                // hides the middle button instead of reloading the order.
                DialogUtils.showDialogTwoChoiceButton(getActivityContext(), "延长收货时间",
                        "延长3天收货时间\n每笔订单只能延长一次哦",
                        "取消",
                        null,
                        "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).deleteEyOrder(orderInfo, -1);
                            }
                        });
            } else if ("查看物流".equals(s))
            {
                startActivity(new Intent(this, LogisticsActivity.class)
                        .putExtra("OrderInfo", orderInfo));
            } else if ("确认收货".equals(s))
            {
                DialogUtils.showDialogTwoChoiceButton(getActivityContext(), "确认收货", "您已经收到商品了么?",
                        "还没有", null, "收到啦",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).confirmReceipt(orderInfo, -1);
                            }
                        });
            } else if ("退款".equals(s)) {
                RefundApplyActivity.start(this, false, orderInfo);
            } else if ("处理中".equals(s)) {
                RefundDetailsActivity.start(this, orderInfo.getOrderId());
            } else if ("退款中".equals(s)) {
                RefundDetailsActivity.start(this, orderInfo.getOrderId());
            } else if ("退款成功".equals(s)) {
                RefundDetailsActivity.start(this, orderInfo.getOrderId());
            } else if ("开票申请".equals(s) || "发票详情".equals(s)) {
                // Opens the web helper route and uses it only if it implements PageNavigator.
                // Otherwise the tap does nothing. On success it passes the order and user ids and
                // closes this screen.
                Object navigation = ARouter.getInstance()
                        .build("/web/helper")
                        .navigation(this);
                if (!(navigation instanceof PageNavigator)) return;
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderInfo.getOrderId());
                bundle.putString("userId", UserInfoManager.getInstance().getUid());
                ((PageNavigator) navigation).startShowInvoiceDesc(this, bundle);
                finish();
            }
        }
    }

    @Override
    public void reloadOrders()
    {

    }

    @Override
    public void showRetryView(RetryFragment.RetryListener retryListener)
    {
        // Shows the retry fragment and makes its container visible, because closeRetry hides the
        // container again.
        super.showRetryView(retryListener);
        layoutContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeRetry()
    {
        super.closeRetry();
        layoutContainer.setVisibility(View.GONE);
    }

    @Override
    public void showOrders(List<RespMyShopOder.OrderInfoListBean> orders)
    {

    }

    @Override
    public void onOrderCancelled(RespMyShopOder.OrderInfoListBean orderInfo, int position)
    {
        // Marks the passed bean as expired, reloads the details from the server, and posts an
        // OrderAction so other screens can update the same order.
        orderInfo.setStatus("D07");
        dataBind();
        EventBus.getDefault().post(new OrderAction(orderInfo.getOrderId(), "cancel"));
    }

    @Override
    public void onPaymentReady(List<String> orderIds)
    {
        // Requires the presenter to pass an ArrayList. The cast throws for any other List type.
        startActivity(PayWindowAct.createIntent(getActivityContext(), (ArrayList<String>) orderIds));
    }

    @Override
    public void onReceiptConfirmed(RespMyShopOder.OrderInfoListBean orderInfo, int position)
    {
        dataBind();
        EventBus.getDefault().post(new OrderAction(orderInfo.getOrderId(), "receive"));
    }

    @Override
    public void onOrderDeleted(RespMyShopOder.OrderInfoListBean orderInfo, int position)
    {
        // Notifies listeners before closing, because the order no longer exists for this screen to
        // show.
        EventBus.getDefault().post(new OrderAction(orderInfo.getOrderId(), "delete"));
        finish();
    }

    @Override
    public void onEyOrderDeleted(RespMyShopOder.OrderInfoListBean orderInfo, int position)
    {
        // Hides the extend-receipt button right away instead of reloading.
        EventBus.getDefault().post(new OrderAction(orderInfo.getOrderId(), "deley"));
        btnMiddle.setVisibility(View.GONE);
    }

    @Override
    public void showPayFailure(String message, final String orderId)
    {

        // A message containing "不足" gets the out-of-stock title and any other message gets the
        // delisted title. message must not be null. Pressing confirm reports the payment failure
        // for the order.
        boolean lacked = message.indexOf("不足") != -1;
        String title = lacked ? "商品库存不足" : "商品下架";
        DialogUtils.showSingleButtonDialog(getActivityContext(), title, message, "确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OrderListContract.Presenter) presenter).reportPaymentFail(orderId);
                    }
                });
    }

    @Override
    public void onRepeatOrderLoaded(ArrayList<ShoppingCartGoods> goodsList, Address address)
    {
        // The reorder succeeded, so the order form opens prefilled with the old goods and address.
        startActivity(PlaceAnOrdersActivity.createIntentWithAddress(getActivityContext(), goodsList, address));
    }

    @Override
    public void onRepeatFailed(final String orderId)
    {
        // The supplied listener asks the presenter to add the reorder's goods to the cart.
        AppUtils.showDialogSelect(getActivityContext(), "重新下单失败", "订单内含下架商品\n请选择其他商品重新下单",
                "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderListContract.Presenter) presenter).addRepeatToCart(orderId);
                    }
                }, null);
    }

    @Override
    public void onOrderUpdated()
    {
        // Switches the home screen to the shopping-cart tab and closes this screen.
        EventBus.getDefault().post(new ChangeHomeTabEvent(com.solvano.shopping.R.id.tab_shopcart));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderRefresh orderRefresh)
    {
        // A null activity list means every screen should refresh. Otherwise this screen reloads
        // only if its class name is listed. The if has no braces and guards only the reload call.
        if (orderRefresh.getActivityNames() == null ||
                orderRefresh.getActivityNames().contains(OrderDetailsActivity.class.getName()))
        ConvertUtils.cast(presenter, OrderDetailsPresenter.class).loadOrderDetails(
                getIntent().getStringExtra("OrderId"));
    }

    //更新地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyAddress(Address address){
        // Any Address posted on the default EventBus reaches this handler while the activity is
        // registered. It copies name, phone and detail address into orderInfo for the next
        // address-edit tap and redraws the address view from the event. orderInfo must already be
        // loaded.
        orderInfo.setName(address.name);
        orderInfo.setTelephone(address.telephone);
        orderInfo.setAddress(address.address);
        setAddressInfo(address.name, address.telephone, address.province,
                address.city, address.district, address.address);
    }
}
