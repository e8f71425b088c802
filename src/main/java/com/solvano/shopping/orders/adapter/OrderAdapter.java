/*
 * Shows a list of orders, one card for each OrderInfoListBean, and each card holds a nested list
 * of that order's goods. The adapter inflates shopping_item_order_parent rows and gives each
 * ViewHolder the shared OnItemClickListener. On bind it fills the order number, goods count and
 * total, then picks which of the four buttons and the bottom menu to show from the order's status
 * code. setOrderInfo hands the order's detail list to the holder's own OrderChildAdapter. Tapping
 * a goods line opens OrderDetailsActivity for the order, and tapping a button reports the view and
 * the row position to the listener.
 */
package com.solvano.shopping.orders.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.orders.DividerItemDecoration2;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context                                         context;
    /**
     * Stored as passed, not copied; getItemCount and bindItemView read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private List<RespMyShopOder.OrderInfoListBean>          orders;
    private LayoutInflater                                  inflater;

    /**
     * Handed to every holder when it is created; when it is null, button taps do nothing.
     */
    private OnItemClickListener                             listener;

    public interface OnItemClickListener {
        /**
         * Receives the tapped button view and the row's layout position; the view identifies which
         * of the four buttons was pressed.
         */
        void onItemClick(View view, int position);
    }

    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderAdapter.ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public OrderAdapter(Context context, List<RespMyShopOder.OrderInfoListBean> orders, OnItemClickListener listener) {
        this.context = context;
        this.orders = orders;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    public OrderAdapter.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.shopping_item_order_parent, parent, false), context);
        // The listener is attached once per holder rather than on every bind, because a holder
        // keeps it while being recycled across positions.
        viewHolder.setOnItemClickListener(listener);
        return viewHolder;
    }

    public void bindItemView(OrderAdapter.ViewHolder holder, int position) {
        final RespMyShopOder.OrderInfoListBean order = orders.get(position);
        holder.orderNumber.setText(order.getOrderId());
        holder.shopNum.setText("共" + order.getGoodsNumSum() + "件商品 合计：");
        holder.price.setText("¥ " + ConvertUtils.toSmartAmount(order.getOrderAmt()).text);
        // Every optional control is reset first because holders are recycled. Without the reset, a
        // holder that last showed a D00 row would keep its pay and cancel buttons when rebound to
        // a D10 row. Each case below then turns on only what it needs.
        holder.btnSeeProgress.setVisibility(View.GONE);
        holder.refundSuccess.setVisibility(View.GONE);
        holder.btnRight.setVisibility(View.GONE);
        holder.btnMiddle.setVisibility(View.GONE);
        holder.btnLeft.setVisibility(View.GONE);
        holder.mBottomMenus.setVisibility(View.VISIBLE);
        // The countdown and its prefix appear only for D00 rows.
        if (TextUtils.equals(order.getStatus(), "D00")) {
            holder.countDown.setVisibility(View.VISIBLE);
            holder.countDownPrefix.setVisibility(View.VISIBLE);
        } else {
            holder.countDown.setVisibility(View.GONE);
            holder.countDownPrefix.setVisibility(View.GONE);
        }
        // getStatus() must not be null, because switching on a null String throws
        // NullPointerException. A code that matches no case keeps the reset state: all buttons
        // hidden and the bottom menu shown.
        switch (order.getStatus()) {
            case "D00":
                // The countdown text is set only at bind time; nothing in this class updates it
                // afterwards.
                holder.countDown.setText(ConvertUtils.formatDuration(order.getRemainingTime()));
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.orderState.setText("待付款");
                holder.btnRight.setText("付款");
                holder.btnLeft.setText("取消订单");
                break;
            // D02 falls through to D04. The ternary picks the label, and both codes hide the whole
            // bottom menu.
            case "D02":
                //    未发货
            case "D04":
                //    交易完成
                holder.orderState.setText(order.getStatus().equals("D02") ? "待发货" : "交易完成");
                holder.mBottomMenus.setVisibility(View.GONE);
                break;
            case "D05":
                //    售后服务中
                holder.btnSeeProgress.setVisibility(View.GONE);
                holder.orderState.setText("售后服务中");
                holder.mBottomMenus.setVisibility(View.GONE);
                break;
            case "D03":
                //    已发货
                holder.btnMiddle.setVisibility("Y".equals(order.getPreDelivery()) ? View.VISIBLE : View.GONE);
                if (order.isJdOrder()) {
                    holder.btnRight.setVisibility(View.GONE);
                    holder.btnLeft.setVisibility(View.GONE);
                } else {
                    holder.btnRight.setVisibility(View.VISIBLE);
                    holder.btnLeft.setVisibility("0".equals(order.getDelayAcceptGoodFlag())
                            && "N".equals(order.getPreDelivery()) ? View.VISIBLE : View.GONE);
                }
                // The bottom menu is hidden only when getPreDelivery() is not "Y" and isJdOrder()
                // is true, which is exactly the case where all three buttons are hidden.
                if (!"Y".equals(order.getPreDelivery())) {
                    if (order.isJdOrder()) {
                        holder.mBottomMenus.setVisibility(View.GONE);
                    }
                }
                holder.orderState.setText("待收货");
                // Texts are set even on hidden buttons; visibility alone decides what the user
                // sees.
                holder.btnLeft.setText("延长收货");
                holder.btnMiddle.setText("查看物流");
                holder.btnRight.setText("确认收货");
                break;
            case "D07":
            case "D08":
                // D07 and D08 share the same two-button layout.
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.orderState.setText("订单失效");
                holder.btnRight.setText("重新下单");
                holder.btnLeft.setText("删除订单");
                break;
            case "D10":
                //    交易关闭（售后〉退款成功）
                holder.refundSuccess.setVisibility(View.VISIBLE);
                holder.orderState.setText("交易关闭");
                holder.mBottomMenus.setVisibility(View.GONE);
                break;

        }
        // Runs last to refill the nested goods list and to record the order that the goods-line
        // click handler reads.
        holder.setOrderInfo(order);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds one order card's views, a nested goods list with its own adapter, and the order most
     * recently bound to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_number)
        TextView                                 orderNumber;
        @BindView(R.id.tv_order_state)
        TextView                                 orderState;
        @BindView(R.id.recyclerview)
        RecyclerView                             recyclerview;
        @BindView(R.id.tv_price)
        TextView                                 price;
        @BindView(R.id.tv_shop_num)
        TextView                                 shopNum;
        @BindView(R.id.btn_see_progress)
        Button                                   btnSeeProgress;
        @BindView(R.id.btn_right)
        Button                                   btnRight;
        @BindView(R.id.btn_middle)
        Button                                   btnMiddle;
        @BindView(R.id.btn_left)
        Button                                   btnLeft;
        @BindView(R.id.tv_count_down)
        public TextView                          countDown;
        @BindView(R.id.tv_count_down_prefix)
        TextView                                 countDownPrefix;
        @BindView(R.id.tv_refund_success)
        TextView                                 refundSuccess;
        @BindView(R.id.layout_bottom_menus)
        RelativeLayout                           mBottomMenus;
        /**
         * Owned by this holder and passed to childAdapter once. It is refilled in place rather
         * than replaced, so the child adapter always reads this same list object.
         */
        private List<RespMyShopOder.OrderDetailInfoListBean> orderDetails;
        private OrderChildAdapter                childAdapter;
        private OnItemClickListener              listener;
        /**
         * Set by setOrderInfo and read when a goods line is tapped.
         */
        private RespMyShopOder.OrderInfoListBean orderInfo;

        public ViewHolder(View itemView, final Context context) {
            super(itemView);
            // Must run before recyclerview is used below, because the binding fills that field.
            ButterKnife.bind(this, itemView);
            orderDetails = new ArrayList<>();
            childAdapter = new OrderChildAdapter(context, orderDetails);
            childAdapter.setOnChildClickListener(new OrderChildAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(int position) {
                    // Every goods line opens the detail screen for the whole order; the child
                    // position is ignored, and the OrderId extra comes from the order bound most
                    // recently.
                    context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("OrderId", orderInfo.getOrderId()));
                }
            });
            // The layout manager and divider are set once per holder, not per bind, so recycling
            // does not stack extra decorations.
            recyclerview.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            DividerItemDecoration2 itemDecor = new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL);
            itemDecor.setDivider(ContextCompat.getDrawable(context, R.drawable.divider_ver_left_12));
            recyclerview.addItemDecoration(itemDecor);
            recyclerview.setAdapter(childAdapter);
        }

        public void setOrderInfo(RespMyShopOder.OrderInfoListBean orderInfo) {
            this.orderInfo = orderInfo;
            // getOrderDetailInfoList() must not return null, because addAll throws on a null
            // collection.
            this.orderDetails.clear();
            this.orderDetails.addAll(orderInfo.getOrderDetailInfoList());
            // A full refresh is used because the new list can differ from the old one in both size
            // and content.
            childAdapter.notifyDataSetChanged();
        }

        /**
         * These four ids are wired to this method by the binding class's constructor, through
         * debouncing listeners.
         */
        @OnClick({R.id.btn_see_progress, R.id.btn_right, R.id.btn_middle, R.id.btn_left})
        public void onClickChild(View view) {
            if (listener != null) {
                // getLayoutPosition is read at tap time, so it reflects the holder's current row
                // even after recycling.
                listener.onItemClick(view, getLayoutPosition());
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

}
