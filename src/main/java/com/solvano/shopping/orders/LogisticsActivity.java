/*
 * Shows one order's parcel tracking. initData finds the views, reads the order from the intent and
 * asks LogisticsPresenter to load it by order id. The presenter then answers through showLogistics
 * or showNoLogistics. showLogistics fills in the carrier and number, rebuilds the trace list from
 * scratch with one inflated row per trace, and shows the empty hint only when there are no traces.
 */
package com.solvano.shopping.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.entites.LogisticsInfo;

/**
 * The tracking of an order's parcel: carrier, number and each step, latest first. The order comes
 * in the "OrderInfo" extra.
 */
public class LogisticsActivity extends AbsActivity<LogisticsContract.Presenter> implements LogisticsContract.View {

    private TextView logisticsName;
    private TextView logisticsNo;
    private LinearLayout traceContainer;
    private TextView emptyView;

    @Override
    protected LogisticsContract.Presenter createPresenter() {
        return new LogisticsPresenter(this);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_logistics;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this).withBackIcon().setMiddleTitleText("物流详情");
    }

    @Override
    protected void initData() {
        logisticsName = findViewById(R.id.tv_logistics_name);
        logisticsNo = findViewById(R.id.tv_logistics_no);
        traceContainer = findViewById(R.id.layout_traces);
        emptyView = findViewById(R.id.tv_logistics_empty);
        // The extra must be present: without it getParcelableExtra gives null and getOrderId
        // throws.
        RespMyShopOder.OrderInfoListBean order = getIntent().getParcelableExtra("OrderInfo");
        presenter.loadLogistics(order.getOrderId());
    }

    @Override
    protected void dataBind() {
    }

    @Override
    public void showLogistics(LogisticsInfo logistics) {
        // A null carrier name or number shows the label with nothing after it instead of the text
        // "null".
        logisticsName.setText(String.format("物流公司：%s", logistics.logisticsName == null ? "" : logistics.logisticsName));
        logisticsNo.setText(String.format("物流单号：%s", logistics.logisticsNo == null ? "" : logistics.logisticsNo));
        // Clearing first keeps a repeated call from stacking new rows under old ones.
        traceContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // traces must not be null here; an empty list leaves the container empty and the hint
        // shown.
        for (LogisticsInfo.Trace trace : logistics.traces) {
            // attachToRoot is false, so the row takes the container's layout params but is added
            // explicitly below.
            View item = inflater.inflate(R.layout.shopping_item_logistics_trace, traceContainer, false);
            ((TextView) item.findViewById(R.id.tv_logistic_info)).setText(trace.acceptStation);
            ((TextView) item.findViewById(R.id.tv_logistic_time)).setText(trace.acceptTime);
            traceContainer.addView(item);
        }
        emptyView.setVisibility(logistics.traces.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * No tracking to show: only the empty hint stays.
     */
    @Override
    public void showNoLogistics() {
        traceContainer.removeAllViews();
        // The carrier name and number keep whatever they last showed.
        emptyView.setVisibility(View.VISIBLE);
    }
}
