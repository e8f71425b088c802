/*
 * Shows the state of an approved refund from a RespRefundDetailsInfo stored in the fragment's
 * arguments. newInstance stores the data as a Parcelable under "bean", and initData reads it back,
 * styles the approval time and the total amount, and builds a list of StepItem entries. With two
 * or more transaction entries, the amounts are split and the list goes to the branched step view.
 * With exactly one entry, it goes to the plain step view. With none, or a null list, neither step
 * view is filled.
 */
package com.solvano.shopping.refund.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;
import com.solvano.shopping.refund.step.StepBranchView;
import com.solvano.shopping.refund.step.StepItem;
import com.solvano.shopping.refund.step.StepView;
import com.altevia.gfb.R;

import java.util.ArrayList;
import java.util.List;

public class RefundAgreeFragment extends AbsFragment {

    @BindView(R.id.stepview)
    StepView stepView;
    @BindView(R.id.step_branch_view)
    StepBranchView branchView;
    @BindView(R2.id.tv_refund_time)
    TextView refundTime;
    @BindView(R2.id.tv_refund_count_amount)
    TextView refundCountAmount;
    @BindView(R2.id.tv_refund_amount_details)
    TextView refundAmountDetails;

    public static RefundAgreeFragment newInstance(RespRefundDetailsInfo data) {
        RefundAgreeFragment fragment = new RefundAgreeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layout() {
        return com.solvano.shopping.R.layout.shopping_fragment_refund_agree;
    }

    @Override
    protected void initData() {
        // This relies on newInstance having set the arguments; otherwise getArguments returns
        // null.
        RespRefundDetailsInfo data = getArguments().getParcelable("bean");

        String timeStr = String.format(getString(com.solvano.shopping.R.string.shopping_refund_agree_time), data.getCashRefundDto().getAgreeDStr());
        SpannableString ss = new SpannableString(timeStr);
        // Characters from offset 8 to the end are drawn at 0.8 times the text size, so the offset
        // must match the length of the resource string's leading text.
        ss.setSpan(new RelativeSizeSpan(0.8f), 8, timeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        refundTime.setText(ss);

        String countAmountStr = String.format(getString(com.solvano.shopping.R.string.shopping_refund_agree_count_amount),
                ConvertUtils.toSmartAmount(data.getCashRefundDto().getAmt()).text);
        ss = new SpannableString(countAmountStr);
        // The amount part, from offset 10 to the end, is drawn in a fixed color. This offset also
        // depends on the resource string's prefix.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#D03B35")), 10, countAmountStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        refundCountAmount.setText(ss);

        if (data.getTxnInfoDtoList() != null && data.getTxnInfoDtoList().size() > 1) { //有现金，有额度
            // axj takes the amount of a T01 or T11 entry, and e takes the amount of a T02 entry;
            // when several entries match, the last one in the list wins. For example, [T02 50, T11
            // 30] gives e = 50, axj = 30 and isAlipay = true.
            double axj = 0, e = 0, xj = 0;
            boolean isAlipay = false;
            for (RespRefundDetailsInfo.TxnInfoDtoListBean item : data.getTxnInfoDtoList()) {
                if ("T01".equals(item.getTxnType())) {
                    axj = item.getTxnAmt();
                } else if ("T02".equals(item.getTxnType())) {
                    e = item.getTxnAmt();
                } else if ("T11".equals(item.getTxnType())) {
                    axj = item.getTxnAmt();
                    isAlipay = true;
                }
            }
            // xj copies axj and is the cash amount shown in the label and the details text.
            xj = axj;
            String name = isAlipay ? "支付宝受理" : "银行受理";
            // The label is the route name followed by "¥ " and the formatted cash amount.
            name += "¥ " + ConvertUtils.toSmartAmount(xj).text;
            refundAmountDetails.setVisibility(View.VISIBLE);
            // The details string takes e first and xj second, so the placeholders in the resource
            // must follow that order.
            String msg = String.format(getString(com.solvano.shopping.R.string.shopping_refund_agree_amount_details),
                    ConvertUtils.toSmartAmount(e).text,
                    ConvertUtils.toSmartAmount(xj).text);
            refundAmountDetails.setText(msg);

            branchView.setVisibility(View.VISIBLE);
            List<StepItem> datas = new ArrayList<>();

            // The branched case always adds five steps: approval, system processing of e, the
            // quota release, the cash route named by name, and refund success.
            datas.add(new StepItem(1, "同意退款", data.getCashRefundDto().getAgreeDStr()));
            datas.add(new StepItem(1, "系统处理¥ " + ConvertUtils.toSmartAmount(e).text, data.getCashRefundDto().getSystemProcessDateStr()));
            datas.add(new StepItem(0, "额度释放", data.getCashRefundDto().getSystemProcessDateStr()));
            // Status 4 gives the last two steps their real dates. Any other status leaves the
            // success step at -1 with an estimate instead: 3 to 15 working days for the Alipay
            // route, 3 to 7 for the bank route.
            if (data.getCashRefundDto().getStatus() == 4) { //完成
                datas.add(new StepItem(1, name, data.getCashRefundDto().getSystemProcessDateStr()));
                datas.add(new StepItem(0, "退款成功", data.getCashRefundDto().getUpdateDateStr()));
            } else {
                datas.add(new StepItem(0, name, data.getCashRefundDto().getSystemProcessDateStr()));
                datas.add(new StepItem(-1, "退款成功", isAlipay ? "预计3到15个工作日" : "预计3到7个工作日"));
            }
            branchView.setStepViewData(datas);
        } else if (data.getTxnInfoDtoList() != null && data.getTxnInfoDtoList().size() > 0) {
            // With one entry, the Alipay label is chosen only when its type is T10; the T11 check
            // above applies only to the branched case.
            boolean isAlipay = data.getTxnInfoDtoList().get(0).getTxnType().equals("T10");
            String name = isAlipay ? "支付宝受理" : "银行受理";
            // The split details are hidden because only one amount is involved.
            refundAmountDetails.setVisibility(View.GONE);
            stepView.setVisibility(View.VISIBLE);
            List<StepItem> datas = new ArrayList<>();

            // This case builds three steps, approval, the route step and success, with the same
            // status-4 split as the branched case.
            datas.add(new StepItem(1, "同意退款", data.getCashRefundDto().getAgreeDStr()));
            if (data.getCashRefundDto().getStatus() == 4) { //完成
                datas.add(new StepItem(1, name, data.getCashRefundDto().getSystemProcessDateStr()));
                datas.add(new StepItem(0, "退款成功", data.getCashRefundDto().getUpdateDateStr()));
            } else {
                datas.add(new StepItem(0, name, data.getCashRefundDto().getSystemProcessDateStr()));
                datas.add(new StepItem(-1, "退款成功", isAlipay ? "预计3到15个工作日" : "预计3到7个工作日"));
            }
            stepView.setStepViewData(datas);
        }
    }

    @Override
    protected void dataBind() {

    }
}
