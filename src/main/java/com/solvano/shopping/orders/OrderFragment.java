/*
 * Shows one status tab of the user's orders in a RecyclerView and turns the row buttons into
 * presenter calls. The status comes from the fragment arguments. An empty status or D00 also runs
 * a once-per-second countdown on D00 orders that cancels each one when its remaining time runs
 * out. Presenter results return through the OrderListContract.View callbacks, which edit the
 * shared orders list, notify the adapter and post an OrderAction on EventBus. Each registered
 * OrderFragment, this one included, receives those actions in changeOrderStatus and applies the
 * same change to its own copy of the order, found by id.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.ShoppingCartGoods;
import com.solvano.shopping.goods.list.FeaturedRecommendActivity;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.solvano.shopping.goods.paywindow.PayWindowAct;
import com.solvano.shopping.orders.adapter.OrderAdapter;
import com.solvano.shopping.orders.entity.OrderAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends RefreshFragment implements OrderAdapter.OnItemClickListener,
        OrderListContract.View {
    /**
     * Inflated in initData and added to the container; it is visible only while orders is empty.
     */
    private View emptyView;
    private TextView emptyHintView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OrderAdapter adapter;

    /**
     * Tab filter read from the arguments and passed unchanged to loadOrders; it also decides
     * whether a finished action removes a row or only redraws it.
     */
    private String status;
    /**
     * The same list instance the adapter was built with, so this class only clears and refills it
     * and never replaces it; each change must be followed by an adapter notify call.
     */
    public List<RespMyShopOder.OrderInfoListBean> orders;

    /**
     * Time of the previous countdown tick, or of the last showOrders, used to measure how late
     * each tick actually ran.
     */
    private long lastRefreshTime;
    /**
     * Countdown loop driven by message code 10. Each tick reschedules itself one second later, so
     * removeMessages(10) followed by one send keeps a single chain running. On tabs other than the
     * empty status and D00 a tick does nothing and does not reschedule.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.equals(status, "") || TextUtils.equals(status, "D00")) {
                long nowMs = System.currentTimeMillis();
                long gap = nowMs - lastRefreshTime;
                // This is how late the tick ran beyond the nominal second, and it is subtracted
                // too so the countdown follows real time. For example, ticks 1030 ms apart give
                // error 30, so an order with 5000 ms left drops to 3970.
                long error = gap - 1000;

                CommonUtils.logCaller(getClass(), "time: " + gap + "  error: " + error);

                // iterate from the end so expired orders removed from the list do not shift unvisited ones
                for (int i = orders.size() - 1; i >= 0; i--) {
                    RespMyShopOder.OrderInfoListBean order = orders.get(i);
                    if (TextUtils.equals(order.getStatus(), "D00")) {

                        // An order whose time would reach zero or below is cancelled instead of
                        // decremented; with 800 ms left and error 30 the result is -230, so it is
                        // cancelled.
                        if ((order.getRemainingTime() - 1000 - error) > 0) {
                            order.setRemainingTime(order.getRemainingTime() - 1000 - error);

                        } else {
                            // onOrderCancelled changes the local list and adapter first, and only
                            // then is the presenter asked to cancel the same order at that
                            // position.
                            int position = orders.indexOf(order);
                            RespMyShopOder.OrderInfoListBean orderBean = orders.get(position);
                            onOrderCancelled(orderBean, position);
                            ((OrderListContract.Presenter) presenter).cancelOrder(orderBean, position);
                        }
                    }
                }

                // Only the rows currently attached to the RecyclerView get new countdown text
                // here.
                updateCountdowns();

                // nowMs was taken before the loop, so the next gap runs from the start of this
                // tick to the start of the next one.
                lastRefreshTime = nowMs;
                countdownHandler.sendEmptyMessageDelayed(10, 1000);
            }
        }
    };

    @Override
    protected LifecyclePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply another
        // OrderListContract.Presenter.
        return newPresenter();
    }

    /**
     * Stores the tab status in the arguments bundle; initData reads it back under the same
     * "status" key.
     */
    public static OrderFragment newInstance(String status) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Rewrites the countdown text of attached D00 rows from each order's remainingTime, formatted
     * by ConvertUtils.formatDuration.
     */
    private void updateCountdowns() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            OrderAdapter.ViewHolder holder = (OrderAdapter.ViewHolder) recyclerView.getChildViewHolder(child);

            int position = holder.getLayoutPosition();
            // Skips holders without a layout position, and any position past the end of orders,
            // which can occur right after rows are removed.
            if (position == RecyclerView.NO_POSITION || position >= orders.size()) continue;

            if (orders.get(position).getStatus().equals("D00")) {
                holder.countDown.setText(ConvertUtils.formatDuration(orders.get(position).getRemainingTime()));
            }
        }
    }

    protected OrderListContract.Presenter newPresenter() {
        // Wires the presenter to the shared API from ApiProvider and the UserInfoManager
        // singleton.
        return new OrderListPresenter(this, ApiProvider.shopApi(), UserInfoManager.getInstance());
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.shopping_fragment_order_recyclerview;
    }

    @Override
    protected boolean shouldRemoveTitleBar(View rootView) {
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistering and dropping pending ticks keeps both EventBus deliveries and countdown
        // messages from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);

        countdownHandler.removeMessages(10);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Registered first, so OrderAction events posted from here on reach changeOrderStatus.
        EventBus.getDefault().register(this);

        status = getArguments().getString("status");
        // Created before initRecyclerView hands this same list to the adapter.
        orders = new ArrayList<>();

        setLoadingAndErrorContainer(getChildFragmentManager(), R.id.fl_container);
        emptyView = LayoutInflater.from(getActivityContext())
                .inflate(R.layout.shopping_fragment_order_empty, container, false);
        emptyHintView = (TextView) emptyView.findViewById(R.id.tv_empty);
        // The empty view is added once here; after that, updateEmptyVisibility only toggles it.
        container.addView(emptyView);

        //noinspection ConstantConditions
        recyclerView = (RecyclerView) getHeaderView();
        showEmptyHint();

        // Must run after recyclerView has been assigned from the header view above.
        initRecyclerView();

        // Loading starts only once the list, adapter and empty view all exist.
        reloadOrders();
    }

    /**
     * Builds the empty-state hint from an HTML string resource and turns characters 9 to 12 into a
     * link, without underline, that opens FeaturedRecommendActivity.
     */
    private void showEmptyHint() {
        String hint = getResources().getString(R.string.shopping_shoporder_empty_hint);
        SpannableString span = new SpannableString(Html.fromHtml(hint));

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(FeaturedRecommendActivity.newIntent(getActivityContext(), "精选推荐", "recommend", ""));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 9, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the pressed color.
        emptyHintView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyHintView.setHighlightColor(Color.TRANSPARENT);
        emptyHintView.setText(span);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivityContext());
        adapter = new OrderAdapter(getActivityContext(), orders, this);

        recyclerView.setLayoutManager(layoutManager);
        // Adds the gap and background-colored divider drawn by OrderItemDecoration.
        recyclerView.addItemDecoration(new OrderItemDecoration(getActivityContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again the list is reloaded; being hidden does
        // nothing.
        if (!hidden) {
            reloadOrders();
        }
    }

    @Override
    public void onRefresh() {
        ((OrderListContract.Presenter) presenter).loadOrders(status);
    }

    @Override
    public void refreshComplete() {
        getRefreshLayout().closeAutoRefresh();
    }

    private void updateEmptyVisibility() {
        // Depends on the list size alone; this class never hides the RecyclerView itself.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrders(List<RespMyShopOder.OrderInfoListBean> orders) {
        // Refills in place so the adapter's list reference stays valid; a null or empty result
        // leaves the list empty.
        this.orders.clear();
        if (orders != null && !orders.isEmpty()) {
            this.orders.addAll(orders);
        }

        adapter.notifyDataSetChanged();

        if (TextUtils.equals(status, "") || TextUtils.equals(status, "D00")) {
            // Pending ticks are dropped before scheduling, so a reload never starts a second
            // chain, and lastRefreshTime is reset so the first tick's error is measured from now.
            countdownHandler.removeMessages(10);

            lastRefreshTime = System.currentTimeMillis();
            countdownHandler.sendEmptyMessageDelayed(10, 1000);
        }

        updateEmptyVisibility();
    }

    @Override
    public void onOrderCancelled(RespMyShopOder.OrderInfoListBean order, int position) {
        // Returns early for an order that is not in this list, so cancelling an order this tab has
        // already removed has no further effect.
        if (!orders.contains(order)) return;

        // In the D00 tab the cancelled order leaves the list; in other tabs it stays with status
        // D07 and is redrawn.
        order.setStatus("D07");
        if (TextUtils.equals(status, "D00")) {
            orders.remove(order);
            adapter.notifyItemRemoved(position);

        } else {
            adapter.notifyItemChanged(position);
        }

        updateEmptyVisibility();

        // Other order tabs, and this fragment itself, handle this event in changeOrderStatus by
        // order id.
        EventBus.getDefault().post(new OrderAction(order.getOrderId(), "cancel"));
    }

    @Override
    public void onReceiptConfirmed(RespMyShopOder.OrderInfoListBean order, int position) {
        // Only the D03 tab drops the confirmed order; other tabs just redraw the row.
        if (TextUtils.equals(status, "D03")) {
            orders.remove(order);
            adapter.notifyItemRemoved(position);

        } else {
            adapter.notifyItemChanged(position);
        }

        updateEmptyVisibility();

        EventBus.getDefault().post(new OrderAction(order.getOrderId(), "receive"));
    }

    @Override
    public void onOrderDeleted(RespMyShopOder.OrderInfoListBean order, int position) {
        toast("订单删除成功");

        orders.remove(order);
        // position must still be the order's index, since notifyItemRemoved uses it unchanged.
        adapter.notifyItemRemoved(position);
        updateEmptyVisibility();
        EventBus.getDefault().post(new OrderAction(order.getOrderId(), "delete"));

    }

    @Override
    public void onRepeatOrderLoaded(ArrayList<ShoppingCartGoods> items, Address address) {
        // Opens order placement with the goods and address loaded for the repeat order.
        startActivity(PlaceAnOrdersActivity.createIntentWithAddress(getActivityContext(), items, address));
    }

    @Override
    public void onRepeatFailed(final String orderId) {
        // Confirming asks the presenter to add the order's goods to the cart instead; the first
        // button has no listener.
        AppUtils.showDialogSelect(getActivityContext(), "重新下单失败",
                "订单内含下架商品\n请选择其他商品重新下单", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderListContract.Presenter) presenter).addRepeatToCart(orderId);
                    }
                }, null);
    }

    @Override
    public void onEyOrderDeleted(RespMyShopOder.OrderInfoListBean order, int position) {
        // Marks the row as already extended and redraws it, and the post lets other tabs mark
        // their copy too.
        order.setDelayAcceptGoodFlag("1");
        adapter.notifyItemChanged(position);

        EventBus.getDefault().post(new OrderAction(order.getOrderId(), "deley"));
    }

    @Override
    public void onOrderUpdated() {
        // Switches the home screen to the cart tab over EventBus, then closes the hosting
        // activity.
        EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_shopcart));

        getActivityContext().finish();
    }

    @Override
    public void onPaymentReady(List<String> orderIds) {
        startActivity(PayWindowAct.createIntent(getActivityContext(),
                (ArrayList<String>) orderIds));
    }

    @Override
    public void showPayFailure(String message, final String orderId) {
        // The title depends on whether the message contains 不足: indexOf returns -1 when it does
        // not, which selects the first title.
        String title = message.indexOf("不足") == -1 ? "商品下架" : "商品库存不足";
        DialogUtils.showConfirmDialog(getActivityContext(),
                title, message, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OrderListContract.Presenter) presenter).reportPaymentFail(orderId);
                    }
                });
    }

    @Override
    public void reloadOrders() {
        // Starts the refresh layout's auto refresh; refreshComplete closes it again.
        getRefreshLayout().autoRefresh();
    }

    //  列表点击事件
    @Override
    public void onItemClick(View view, final int position) {
        // The action is chosen by the clicked button's visible label, so these strings must match
        // the row button texts exactly; clicks on views that are not buttons are ignored.
        if (view instanceof Button) {
            String text = ((Button) view).getText().toString();
            if ("查看进度".equals(text)) {
                startActivity(AfterSaleDetailsAct.newIntent(getActivityContext(), orders.get(position)));

            } else if ("付款".equals(text)) {
                // Payment takes a list of order ids, so a single row sends a one-element list.
                ArrayList<String> streamIndexes = new ArrayList<>();
                streamIndexes.add(orders.get(position).getOrderId());

                ((OrderListContract.Presenter) presenter).startPayment(streamIndexes);

            } else if ("确认收货".equals(text)) {

                DialogUtils.showOptionDialog(getActivityContext(), "确认收货", "您已经收到商品了么?",
                        "还没有", null, "收到啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).confirmReceipt(orders.get(position), position);
                            }
                        });

            } else if ("重新下单".equals(text)) {
                ((OrderListContract.Presenter) presenter).repeatOrder(orders.get(position).getOrderId());

            } else if ("查看物流".equals(text)) {
                startActivity(new Intent(getActivityContext(), LogisticsActivity.class)
                        .putExtra("OrderInfo", orders.get(position)));

            } else if ("取消订单".equals(text)) {
                final RespMyShopOder.OrderInfoListBean cancelTarget = orders.get(position);
                DialogUtils.showOptionDialog(getActivityContext(), "取消订单",
                        "好货不等人\n您真的不要本宝宝了么?", "不想要", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looks the order up again when the dialog is confirmed, because
                                // countdown ticks or events may have moved or removed it while the
                                // dialog was open; an order already gone is skipped.
                                int current = orders.indexOf(cancelTarget);
                                if (current == -1) return;
                                ((OrderListContract.Presenter) presenter).cancelOrder(cancelTarget, current);
                            }
                        }, "我再想想", null);

            } else if ("延长收货".equals(text)) {
                DialogUtils.showOptionDialog(getActivityContext(), "延长收货时间",
                        "延长3天收货时间\n每笔订单只能延长一次哦", "取消", null, "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).deleteEyOrder(orders.get(position), position);
                            }
                        });

            } else if ("删除订单".equals(text)) {
                DialogUtils.showSimpleDialog(getActivityContext(), "删除订单", "是否确认删除该订单",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((OrderListContract.Presenter) presenter).deleteOrder(orders.get(position), position);
                            }
                        });
            }
        }
    }

    /**
     * Delivered on the main thread, so it can edit orders and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeOrderStatus(OrderAction action) {
        // Takes the first order with the action's id; if none is found, this tab does not hold
        // that order and nothing changes.
        RespMyShopOder.OrderInfoListBean order = null;
        Iterator<RespMyShopOder.OrderInfoListBean> iterator = orders.iterator();
        while (iterator.hasNext()) {
            RespMyShopOder.OrderInfoListBean orderBean = iterator.next();
            if (TextUtils.equals(orderBean.getOrderId(), action.orderId)) {
                order = orderBean;
                break;
            }
        }

        if (order != null) {
            int position = orders.indexOf(order);
            // Cancel mirrors onOrderCancelled: the status becomes D07, and the row is removed only
            // in the D00 tab.
            if (action.canCancel()) {
                order.setStatus("D07");
                if (TextUtils.equals(status, "D00")) {
                    orders.remove(order);
                    adapter.notifyItemRemoved(position);
                } else {
                    adapter.notifyItemChanged(position);
                }

                updateEmptyVisibility();

            } else if (action.canReceive()) {
                // Receipt sets status D04 and the refund flag, and removes the row only in the D03
                // tab.
                order.setStatus("D04");
                order.setRefundAllowedFlag("1");
                if (TextUtils.equals(status, "D03")) {
                    orders.remove(order);
                    adapter.notifyItemRemoved(position);
                } else {
                    adapter.notifyItemChanged(position);
                }

                updateEmptyVisibility();

            } else if (action.canDelete()) {
                // A deleted order leaves whichever tab holds it.
                orders.remove(order);
                adapter.notifyItemRemoved(position);
                updateEmptyVisibility();

            } else if (action.canDelay()) {
                order.setDelayAcceptGoodFlag("1");

                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Leaves a dividerHeight gap above each row and fills that gap with the common background
     * color.
     */
    private static class OrderItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint;

        public OrderItemDecoration(Context context) {
            dividerPaint = new Paint();
            dividerPaint.setAntiAlias(true);
            dividerPaint.setColor(ContextCompat.getColor(context, R.color.common_backgroud));

            // 10 dp converted to pixels for the device's density.
            dividerHeight = CommonUtils.dpToPx(context, 10.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top offset is set, so the first row also gets a gap above it.
            outRect.top = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Paints into the gap reserved by getItemOffsets, just above each attached child.
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View child = parent.getChildAt(i);

                c.drawRect(child.getLeft(), child.getTop() - dividerHeight,
                        child.getRight(), child.getTop(), dividerPaint);
            }
        }
    }

}
