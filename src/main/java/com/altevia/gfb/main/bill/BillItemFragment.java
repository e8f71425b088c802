/*
 * Shows the installments of one bill detail as a list, with a label, due date, amounts and status
 * on each row. newInstance packs the detail into the fragment arguments, and initData reads it
 * back and copies its installments into the adapter's list. initData also keeps the detail's
 * transaction status, which the adapter combines with each installment's fields to pick the status
 * text and color.
 */
package com.altevia.gfb.main.bill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespBill;

import java.util.ArrayList;
import java.util.List;

public class BillItemFragment extends AbsFragment {
    @BindView(R.id.lv_bill_details)
    ListView lvBillDetails;
    private BillDetailAdapter adapter;
    private List<RespBill.SltDetailListBean.InstallmentInfoListBean> installments;
    /**
     * Stays 0 when no detail was passed. It only matters for early-clearance rows, where a value
     * of 4 marks the repayment as complete.
     */
    private int transStatus;

    public static BillItemFragment newInstance(RespBill.SltDetailListBean ditails) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in initData.
        bundle.putSerializable("ditails", ditails);
        BillItemFragment fragment = new BillItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_bill_item;
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initData() {
        installments = new ArrayList<>();
        RespBill.SltDetailListBean detail = (RespBill.SltDetailListBean) getArguments().getSerializable("ditails");
        // A null detail or an empty installment list leaves installments empty, so the list shows
        // no rows.
        if (detail != null && detail.getInstallmentInfoList().size() != 0) {
            installments.addAll(detail.getInstallmentInfoList());
        }
        if (detail != null) {
            transStatus = detail.getTransStatus();
        }
        adapter = new BillDetailAdapter(getActivity(), installments);
        lvBillDetails.setAdapter(adapter);

    }

    /**
     * 账单明细adapter
     */

    private class BillDetailAdapter extends CommonAdapter {

        @Override
        public void onBindViewHolder(CommonAdapter.ViewHolder holder, Object item, int p) {
            bindItem(holder, (RespBill.SltDetailListBean.InstallmentInfoListBean) item, p);
        }

        public BillDetailAdapter(Context context, List<RespBill.SltDetailListBean.InstallmentInfoListBean> list) {
            super(context, list);
        }

        public void bindItem(CommonAdapter.ViewHolder holder, RespBill.SltDetailListBean.InstallmentInfoListBean item, int p) {
            // A row with advClearLoan equal to 1 is labelled as a repayment bill. Any other row
            // shows its period number, for example period 3 shows "3期".
            holder.setText(R.id.tv_size, item.getAdvClearLoan() == 1 ? "还款账单" : item.getLoanPeriodNo() + "期");
            // Dashes in the date string become slashes, so yyyy-MM-dd is shown as yyyy/MM/dd.
            holder.setText(R.id.tv_repay_date, item.getMonthDeductDateStr().replace("-", "/"));
            holder.setText(R.id.tv_waitrepay, getAmountText(item));
            holder.setText(R.id.tv_repayed, ConvertUtils.toSmartAmount(item.getRealRepayAmount()).text + "元");
            setStateText((TextView) holder.findView(R.id.tv_state), item);
            LinearLayout detailLayout = (LinearLayout) holder.findView(R.id.ditails_layout);
            // Row backgrounds alternate by position: even positions use bg_form and odd ones use
            // bg_ee.
            detailLayout.setBackgroundColor(getResources().getColor(p % 2 == 0 ? R.color.bg_form : R.color.bg_ee));
        }

        /**
         * Early-clearance rows show the amount actually repaid, and every other row shows the
         * scheduled amount.
         */
        private String getAmountText(RespBill.SltDetailListBean.InstallmentInfoListBean item) {
            String repayedAmount = item.getAdvClearLoan() == 1 ? ConvertUtils.toSmartAmount(item.getRealRepayAmount()).text + "元" : "0.00元";
            return item.getAdvClearLoan() == 1 ? repayedAmount : ConvertUtils.toSmartAmount(item.getScheduleAmount()).text + "元";
        }

        private void setStateText(TextView stateText, RespBill.SltDetailListBean.InstallmentInfoListBean item) {
            String stateTex = "";
            // The color is reset on every bind so a recycled row does not keep the orange or red
            // of an earlier item.
            stateText.setTextColor(getResources().getColor(R.color.font_textview_btn));
            // For advClearLoan 1 with repayStatus 3, the row reads complete when transStatus is 4
            // and in progress otherwise. For other rows, repayStatus 1 (pending) and 2 (repaying)
            // show orange, 3 (settled) keeps the default color, and 4 (overdue) shows red. Any
            // other combination shows empty text.
            if (item.getAdvClearLoan() == 1 && item.getRepayStatus() == 3 && transStatus == 4) {
                stateTex = "还款完成";
            } else if (item.getAdvClearLoan() == 1 && item.getRepayStatus() == 3 && transStatus != 4) {
                stateTex = "提前还款中";
            } else if (item.getAdvClearLoan() != 1 && item.getRepayStatus() == 1) {
                stateText.setTextColor(getResources().getColor(R.color.font_orange_fa9));
                stateTex = "待还款";
            } else if (item.getAdvClearLoan() != 1 && item.getRepayStatus() == 2) {
                stateText.setTextColor(getResources().getColor(R.color.font_orange_fa9));
                stateTex = "还款中";
            } else if (item.getAdvClearLoan() != 1 && item.getRepayStatus() == 3) {
                stateTex = "已结清";
            } else if (item.getAdvClearLoan() != 1 && item.getRepayStatus() == 4) {
                stateText.setTextColor(getResources().getColor(R.color.font_red_c81));
                stateTex = "已逾期";
            }
            stateText.setText(stateTex);
        }

        @Override
        public CommonAdapter.ViewHolder onCreateViewHolder(View root, ViewGroup parent, int type) {
            // Inflating against parent without attaching lets the row keep the layout params from
            // item_bill_ditails.
            return new CommonAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bill_ditails, parent, false));
        }
    }
}
