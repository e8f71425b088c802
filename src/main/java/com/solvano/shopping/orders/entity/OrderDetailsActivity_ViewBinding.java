/*
 * Wires the views of an order details screen to fields of the target activity and routes their
 * clicks to its methods. The constructor looks up every view in the source hierarchy by id,
 * casting it where a typed field needs that. It attaches click listeners to the price text, the
 * left, middle, right and extra buttons and the logistics info row. unbind reverses this: it nulls
 * every target field, detaches each listener it kept a reference to, then drops the target, so it
 * must run only once, after the constructor.
 */
package com.solvano.shopping.orders.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;
import com.solvano.shopping.orders.AddressView;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared last in unbind; null means unbind has already run, which
     * the guard in unbind checks.
     */
    protected T target;

    /**
     * Each clickable view is kept here so unbind can detach its listener; the target's own fields
     * are nulled first, so these are the only handles left at that point.
     */
    private View viewPrice;
    private View viewBtnLeft;
    private View viewBtnMiddle;
    private View viewBtnRight;
    private View viewBtnExtra;
    private View viewLogisticInfo;

    /**
     * Must run on the UI thread. Every lookup is required: a missing id makes Utils throw with the
     * quoted description, so the layout must contain all of these views.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'orderNumber'", TextView.class);
        target.orderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'orderState'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        View view;
        // Views that need both a field and a listener are found once untyped, then castView checks
        // the type, so a view of the wrong class fails here rather than at first use.
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'price' and method 'seePaymentDetails'");
        target.price = Utils.castView(view, R.id.tv_price, "field 'price'", TextView.class);
        viewPrice = view;
        // DebouncingOnClickListener forwards a click to doClick and ignores further clicks until
        // its re-enable post runs on the main thread, so a quick double tap calls
        // seePaymentDetails once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seePaymentDetails();
            }
        });
        target.shopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'shopNum'", TextView.class);
        target.refundSuccess = Utils.findRequiredViewAsType(source, R.id.tv_refund_success, "field 'refundSuccess'", TextView.class);
        // The right, middle, left and extra buttons all call the same onclick with the clicked
        // view, so the activity must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.btn_right_ex, "field 'btnRight' and method 'onclick'");
        target.btnRight = Utils.castView(view, R.id.btn_right_ex, "field 'btnRight'", Button.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_middle_ex, "field 'btnMiddle' and method 'onclick'");
        target.btnMiddle = Utils.castView(view, R.id.btn_middle_ex, "field 'btnMiddle'", Button.class);
        viewBtnMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_left_ex, "field 'btnLeft' and method 'onclick'");
        target.btnLeft = Utils.castView(view, R.id.btn_left_ex, "field 'btnLeft'", Button.class);
        viewBtnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.countDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDown'", TextView.class);
        target.layoutDownTime = Utils.findRequiredView(source, R.id.layout_down_time, "field 'layoutDownTime'");
        target.addressView = Utils.findRequiredViewAsType(source, R.id.addressview, "field 'addressView'", AddressView.class);
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
        target.layoutLogisticParent = Utils.findRequiredView(source, R.id.layout_logistic_parent, "field 'layoutLogisticParent'");
        target.tvLogisticsNum = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tvLogisticsNum'", TextView.class);
        // The logistics info row is stored as a plain View both on the target and here, because
        // only its click is used.
        view = Utils.findRequiredView(source, R.id.layout_logistic_info, "field 'layoutLogisticInfo' and method 'seeLogistic'");
        target.layoutLogisticInfo = view;
        viewLogisticInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seeLogistic();
            }
        });
        target.tvLogisticInfo = Utils.findRequiredViewAsType(source, R.id.tv_logistic_info, "field 'tvLogisticInfo'", TextView.class);
        target.tvLogisticsTime = Utils.findRequiredViewAsType(source, R.id.tv_logistic_time, "field 'tvLogisticsTime'", TextView.class);
        target.logisticsEmpty = Utils.findRequiredView(source, R.id.tv_logistics_empty, "field 'logisticsEmpty'");
        target.logisticsLanReceived = Utils.findRequiredView(source, R.id.tv_logistics_lan_received, "field 'logisticsLanReceived'");
        target.logisticTip = Utils.findRequiredView(source, R.id.tv_logistic_tip, "field 'logisticTip'");
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'orderTime'", TextView.class);
        target.logisticsHeader = Utils.findRequiredView(source, R.id.rl_logistics_header, "field 'logisticsHeader'");
        target.addressLayout = Utils.findRequiredView(source, R.id.layout_address, "field 'addressLayout'");
        // Any field added to the constructor must also be nulled in unbind, and any view that gets
        // a listener must also be recorded in a view* field.
        view = Utils.findRequiredView(source, R.id.btn_extra, "field 'btnExtra' and method 'onclick'");
        target.btnExtra = Utils.castView(view, R.id.btn_extra, "field 'btnExtra'", Button.class);
        viewBtnExtra = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field to a local keeps the null check and the clearing on one reference;
        // calling unbind a second time throws IllegalStateException.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the activity drop its view references after unbinding.
        target.orderNumber = null;
        target.orderState = null;
        target.recyclerview = null;
        target.price = null;
        target.shopNum = null;
        target.refundSuccess = null;
        target.btnRight = null;
        target.btnMiddle = null;
        target.btnLeft = null;
        target.countDown = null;
        target.layoutDownTime = null;
        target.addressView = null;
        target.layoutContainer = null;
        target.layoutLogisticParent = null;
        target.tvLogisticsNum = null;
        target.layoutLogisticInfo = null;
        target.tvLogisticInfo = null;
        target.tvLogisticsTime = null;
        target.logisticsEmpty = null;
        target.logisticsLanReceived = null;
        target.logisticTip = null;
        target.orderTime = null;
        target.logisticsHeader = null;
        target.addressLayout = null;
        target.btnExtra = null;

        // Each anonymous listener captures target, so removing them stops the views from keeping
        // the activity reachable; these fields are non-null only if the constructor finished.
        viewPrice.setOnClickListener(null);
        viewPrice = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewBtnMiddle.setOnClickListener(null);
        viewBtnMiddle = null;
        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewLogisticInfo.setOnClickListener(null);
        viewLogisticInfo = null;
        viewBtnExtra.setOnClickListener(null);
        viewBtnExtra = null;

        // Cleared last so the guard above rejects any further unbind call.
        this.target = null;
    }
}
