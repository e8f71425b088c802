/*
 * Shows a refund still under review: a live countdown of the time left, a button to edit the
 * application and one to withdraw it. initData reads the RespRefundDetailsInfo from the arguments,
 * renders the remaining time and starts a once-a-second Handler loop. Each tick lowers the stored
 * remaining time. When it reaches zero, the fragment posts refresh and finish events and closes
 * its activity. onDestroy removes pending ticks so the loop stops with the fragment.
 */
package com.solvano.shopping.refund.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;
import com.solvano.shopping.entites.ActivityFinish;
import com.solvano.shopping.entites.OrderRefresh;
import com.solvano.shopping.refund.RefundApplyActivity;
import com.solvano.shopping.refund.RefundDetailsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class RefundProcessingFragment extends AbsFragment {

    @BindView(R.id.tv_count_down)
    TextView countDown;

    /**
     * This is shared by initData, the countdown handler and both click handlers, and the handler
     * writes the shrinking remaining time back into it.
     */
    private RespRefundDetailsInfo refundDetails;

    /**
     * Wall-clock time of the previous tick, used to measure how late each tick fires.
     */
    private long lastTickMillis;

    public static RefundProcessingFragment newInstance(RespRefundDetailsInfo data) {
        RefundProcessingFragment fragment = new RefundProcessingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_refund_processing;
    }

    @Override
    protected void initData() {
        refundDetails = getArguments().getParcelable("bean");

        String amount = ConvertUtils.formatDuration(refundDetails.getCashRefundDto().getRefundSurplusTime());
        // The formatted duration is split on colons, and its first three parts fill the
        // placeholders; this needs at least three parts.
        String[] s = amount.split(":");
        String msg = String.format(getString(R.string.shopping_refund_processing_count_down), s[0], s[1], s[2]);
        // The formatted string is parsed as HTML, so any markup in the resource text is rendered.
        countDown.setText(Html.fromHtml(msg));
        lastTickMillis = System.currentTimeMillis();
        // Message code 10 must match the code removed in onDestroy, or ticks would survive the
        // fragment.
        countDownHandler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * A Handler made with no arguments uses the looper of the thread that creates the fragment, so
     * every tick runs on that thread.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long lastMillis = System.currentTimeMillis();
            long time = lastMillis - lastTickMillis;
            // error is how late this tick fired. If 1030 ms passed with 60000 ms left, error is 30
            // and the new time is 60000 − 1000 − 30 = 58970, so the countdown keeps pace with wall
            // time.
            long error = time - 1000;
            time = refundDetails.getCashRefundDto().getRefundSurplusTime() - 1000 - error;
            CommonUtils.logCaller(this.getClass(), "time: " + (lastMillis - lastTickMillis) + "  error: " + error + "---" + time);
            // Once the remaining time is zero or below, the loop stops rescheduling and the screen
            // ends.
            if (time > 0) {
                refundDetails.getCashRefundDto().setRefundSurplusTime(time);
                String amount = ConvertUtils.formatDuration(time);
                String[] s = amount.split(":");
                String msg1 = String.format(getString(R.string.shopping_refund_processing_count_down), s[0], s[1], s[2]);
                countDown.setText(Html.fromHtml(msg1));
                lastTickMillis = lastMillis;
                countDownHandler.sendEmptyMessageDelayed(10, 1000);
            } else {
                EventBus.getDefault().post(new OrderRefresh());
                ActivityFinish activityFinish = new ActivityFinish();
                // The event carries RefundApplyActivity's class name for its subscribers; this
                // fragment's own activity is then finished directly.
                activityFinish.addActivityNames(RefundApplyActivity.class.getName());
                EventBus.getDefault().post(activityFinish);
                getActivity().finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removing code 10 before the fragment is destroyed keeps a pending tick from touching
        // released views.
        countDownHandler.removeMessages(10);
        super.onDestroy();
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R2.id.btn_modify_apply)
    void modifyApply() {
        // Rebuilds an order bean from the refund record, with order id, amount, goods, discount
        // and coupon, so the apply screen can reopen it for editing.
        RespMyShopOder.OrderInfoListBean bean = new RespMyShopOder.OrderInfoListBean();
        bean.setOrderId(refundDetails.getCashRefundDto().getOrderId());
        bean.setOrderAmt(refundDetails.getCashRefundDto().getAmt());
        bean.setOrderDetailInfoList(refundDetails.getGoodsInfoInOrderList());

        bean.setDisCountAmt(refundDetails.getCashRefundDto().getDisCountAmt());
        bean.setCouponAmt(refundDetails.getCashRefundDto().getCouponCount());

        // The reason and memo are passed in that order as a two-element array.
        String[] reonson = new String[]{
                refundDetails.getCashRefundDto().getReason(),
                refundDetails.getCashRefundDto().getMemo()
        };
        // Request code 10 is the one onActivityResult checks for.
        startActivityForResult(RefundApplyActivity.startWithContent(getActivityContext(), true, bean,reonson), 10);
    }

    @OnClick(R2.id.btn_revoked_apply)
    void revokedApply(View button) {
        // The confirm listener asks the host activity to cancel the refund; the cast requires the
        // host to be RefundDetailsActivity. The second action has no listener.
        AppUtils.showTwoButtonPopup(getActivity(), button, "退款申请仅可发起1次噢，\n是否确认撤销？", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((RefundDetailsActivity) getActivity()).requestCancelRefund();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the edit screen returns RESULT_OK for request 10, this screen closes as well.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
