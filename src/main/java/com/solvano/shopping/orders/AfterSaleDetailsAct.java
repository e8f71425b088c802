/*
 * An activity that shows the after-sale progress of one order. initData fills the order header and
 * product list from the intent's "entity" order, then asks the presenter to load the progress.
 * showProgress takes a RespAfterSaleProgress, refreshes the product list and totals, and builds a
 * vertical chain of AfterSaleProgressView steps in mLayoutContainer, choosing which steps to show
 * from the status, the jdReturnType and the recorded timestamps. Step views are created on first
 * use and reused on later calls. Submitting logistics runs through a confirmation dialog before it
 * reaches the presenter.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespAfterSaleProgress;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.refund.adapter.RefundApplyAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleDetailsAct extends AbsActivity implements AfterSaleContract.View {

    @BindView(R.id.recyclerview)
    RecyclerView lv;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    @BindView(R.id.tv_order_no)
    TextView tvOrderNum;
    @BindView(R.id.tv_num_price)
    TextView tvNumPrice;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;

    private RespMyShopOder.OrderInfoListBean orderInfo;
    /**
     * This is the list the adapter displays. refreshOrder changes it in place, so the adapter must
     * keep this same instance.
     */
    List<RespMyShopOder.OrderDetailInfoListBean> orderDetails;

    /**
     * Each step view stays null until updateProgressView first creates it.
     */
    private AfterSaleProgressView applyView;
    private AfterSaleProgressView failView;
    private AfterSaleProgressView auditView;
    private AfterSaleProgressView returnAddressView;
    private AfterSaleProgressView logisticsView;
    private AfterSaleProgressView receiveView;
    private AfterSaleProgressView refundView;
    private AfterSaleProgressView finishView;
    private TitleBuilder titleBuilder;

    @Override
    protected LifecyclePresenter createPresenter() {
        // Delegates to newPresenter, which returns the concrete AfterSalePresenter.
        return newPresenter();
    }

    public static Intent newIntent(Context context, RespMyShopOder.OrderInfoListBean entity) {
        Intent intent = new Intent(context, AfterSaleDetailsAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        intent.putExtras(bundle);
        return intent;
    }

    protected AfterSaleContract.Presenter newPresenter() {
        // The presenter gets this activity as its view, the shop API and the user info singleton.
        return new AfterSalePresenter(this, ApiProvider.shopApi(),
                UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return com.solvano.shopping.R.layout.shopping_activity_after_sale_details;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).setMiddleTitleText("售后进度")
                .withBackIcon().withHeadMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and relies on initTitleBar having set titleBuilder.
        titleBuilder.unregisterMessageReceiver();
    }


    @Override
    protected void initData() {
        // The key matches the one written by newIntent.
        orderInfo = (RespMyShopOder.OrderInfoListBean) getIntent().getExtras().get("entity");
        tvOrderTime.setText(String.format("下单时间：%s", orderInfo.getOrderCreateDateStr()));
        tvOrderNum.setText(String.format("订单编号：%s", orderInfo.getOrderId()));

        orderDetails = new ArrayList<>();
        // Copies the items into a new list, so later clears in refreshOrder do not empty
        // orderInfo's own list.
        orderDetails.addAll(orderInfo.getOrderDetailInfoList());

        lv.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(getActivityContext(), LinearLayoutManager.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // No divider offset for the last item in the adapter.
                if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
                    return;
                }
                super.getItemOffsets(outRect, itemPosition, parent);

            }
        };
        // Dividers use this drawable. The override above leaves the last row without an offset.
        itemDecoration.setDivider(ContextCompat.getDrawable(this, com.solvano.shopping.R.drawable.divider_ver_margin77));
        lv.addItemDecoration(itemDecoration);

        RefundApplyAdapter adapter = new RefundApplyAdapter(this, orderDetails);
        lv.setAdapter(adapter);
        ((AfterSaleContract.Presenter) presenter).loadAfterSaleProgress(orderInfo.getOrderId());
    }

    @Override
    protected void dataBind() {
        // Example: 2 goods totalling 10 give "共2件商品 合计：¥10", where the amount text comes from
        // ConvertUtils.toSmartAmount.
        String content = String.format("共%s件商品 合计：¥%s", orderInfo.getGoodsNumSum(), ConvertUtils.toSmartAmount(orderInfo.getOrderAmt()).text);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, com.solvano.shopping.R.color.font_ff303030));
        // The colour span runs from the full-width colon to the end. In the example the colon sits
        // at index 8, so "：¥10" is coloured, and the index moves when the goods count has more
        // digits.
        spannableString.setSpan(colorSpan, content.indexOf("："), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNumPrice.setText(spannableString);
    }

    @Override
    public void onReturnSubmitted() {
    }

    @Override
    public void onPhotoUploaded() {

    }

    /**
     * Must be called after initData, because refreshOrder uses orderDetails and the adapter that
     * initData sets up.
     */
    public void showProgress(final RespAfterSaleProgress progress) {
        refreshOrder(progress);

        final RespAfterSaleProgress.ServiceProcessDtoBean serviceProcess = progress.getServiceProcessDto();

        // refundType 0 selects the return wording for the step labels. Any other value selects the
        // exchange wording.
        final boolean refundBoolean = serviceProcess.getRefundType() == 0;

        // The apply step is created first in all cases, so it stays at the top of the container.
        applyView = updateProgressView(applyView, refundBoolean ? "申请退货" : "申请换货", serviceProcess.getRs01TimeStr());
        if ("RS01".equals(serviceProcess.getStatus()) && serviceProcess.getIsAllowed() == 0) {
            // Status RS01 with isAllowed 0 shows only the apply step. The argument 8 is the value
            // of View.GONE.
            applyView.setProgressLineVisiable(8);
        } else if ("RS06".equals(serviceProcess.getStatus())) {
            // Status RS06 adds a failure step directly after the apply step and ends the chain
            // there.
            failView = updateProgressView(failView, "售后失败", serviceProcess.getRs06TimeStr());
            failView.setProgressLineVisiable(8);
        } else {
            // jdReturnType "4" shows an audit step with the memo in place of the merchant address
            // and logistics steps.
            if ("4".equals(serviceProcess.getJdReturnType())) {
                auditView = updateProgressView(auditView, refundBoolean ? "审核完成" : "审核通过", null);
                auditView.showMessage(TextUtils.isEmpty(serviceProcess.getMemo()) ? "" : serviceProcess.getMemo());
            } else {
                returnAddressView = updateProgressView(returnAddressView, refundBoolean ? "商家退货地址" : "商家换货地址", null);
                returnAddressView.showAddressForm(TextUtils.isEmpty(serviceProcess.getMerchantReturnName()) ? "" : serviceProcess.getMerchantReturnName()
                        , TextUtils.isEmpty(serviceProcess.getMerchantReturnPhone()) ? "" : serviceProcess.getMerchantReturnPhone()
                        , TextUtils.isEmpty(serviceProcess.getMerchantInfoReturnAddress()) ? "" : serviceProcess.getMerchantInfoReturnAddress());

                logisticsView = updateProgressView(logisticsView, refundBoolean ? "提交退货物流单号" : "提交换货物流单号", serviceProcess.getRs02TimeStr());
                // The form is editable only when isAllowed is 1, and its click handler is the
                // submit path.
                logisticsView.showEditForm(serviceProcess.getSlogisticsName(), serviceProcess.getSlogisticsNo(),
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Both the carrier name and the tracking number must be filled in
                                // before the confirmation dialog opens.
                                if (TextUtils.isEmpty(logisticsView.getLogisticsName()) || TextUtils.isEmpty(logisticsView.getLogisticsNo())) {
                                    toast("您还没有输入物流信息喔");
                                } else {
                                    // Concatenating with "" turns the refund id into a string.
                                    confirmLogistics("" + serviceProcess.getRefundId(),
                                            logisticsView.getLogisticsName(),
                                            logisticsView.getLogisticsNo(),
                                            orderInfo.getOrderId());
                                }
                            }
                        }, 1 == serviceProcess.getIsAllowed(), true);
                // The step is marked done when its timestamp is non-zero. The same rule is used
                // for the later steps.
                logisticsView.setChecked(serviceProcess.getRs02Time() != 0);
            }

            // These later steps are added after either the audit branch or the address and
            // logistics branch.
            receiveView = updateProgressView(receiveView, "商家确认收货", serviceProcess.getRs03TimeStr());

            refundView = updateProgressView(refundView, refundBoolean ? "等待退款" : "商家重新发货", serviceProcess.getRs04TimeStr());
            // For an exchange, once the RS04 time string is present, the merchant's reshipping
            // logistics are shown read-only, with no listener.
            if (!refundBoolean && !TextUtils.isEmpty(serviceProcess.getRs04TimeStr())) {
                refundView.showEditForm(serviceProcess.getRlogisticsName(), serviceProcess.getRlogisticsNo(), null, false, true);
            }

            finishView = updateProgressView(finishView, "售后完成", serviceProcess.getRs05TimeStr());
            // The finish step is last, so its line is hidden.
            finishView.setProgressLineVisiable(8);

            receiveView.setChecked(serviceProcess.getRs03Time() != 0);
            refundView.setChecked(serviceProcess.getRs04Time() != 0);
            finishView.setChecked(serviceProcess.getRs05Time() != 0);
        }
    }

    /**
     * The first call for a given step creates the view and appends it, so the order of first calls
     * sets the order on screen. Later calls only update the texts, and a null or empty time shows
     * as "".
     */
    private AfterSaleProgressView updateProgressView(AfterSaleProgressView view, String progress, String time) {
        if (view == null) {
            view = new AfterSaleProgressView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLayoutContainer.addView(view);
        }
        view.setProgressText(progress);
        view.setProgressTime(TextUtils.isEmpty(time) ? "" : time);
        return view;
    }

    /**
     * Replaces the product list with the refund order's items and copies its goods count and
     * amount into orderInfo. It then refreshes the adapter and reruns dataBind so the header total
     * matches the new values.
     */
    private void refreshOrder(RespAfterSaleProgress data) {
        orderDetails.clear();
        orderDetails.addAll(MapperCompat.map(data.getRefundOrderInfo().getOrderDetailInfoList()));

        orderInfo.setGoodsNumSum(data.getRefundOrderInfo().getGoodsNumSum());
        orderInfo.setOrderAmt(data.getRefundOrderInfo().getOrderAmt());

        lv.getAdapter().notifyDataSetChanged();
        dataBind();
    }

    /**
     * The cancel button has a null listener. On confirm the arguments go to submitLogistics in the
     * order refundId, orderId, name, number, which differs from this method's parameter order.
     */
    private void confirmLogistics(final String refundId, final String logistics, final String logisticsNo, final String orderId) {
        AppUtils.showDialogSelect(this, "物流信息确认", logistics + " " + logisticsNo
                        + "\n确认提交后不可修改，烦请仔细核对", "取消", "确认", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ((AfterSaleContract.Presenter) presenter).submitLogistics(refundId, orderId, logistics, logisticsNo);
                    }
                }, null
        );
    }

}
