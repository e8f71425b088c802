/*
 * Shows a list of bills from a serialized RespBill and lets the user open a bill, view its
 * contract or repay it. newInstance stores the response in the fragment arguments. initData copies
 * its detail list into the bills list that backs the adapter, and updateBills later refills that
 * same list. The inner adapter fills each row, choosing the status label, colours, contract link
 * and repayment button from the bill's transStatus, operateFlag and isExemption values. Four
 * statuses (0, -4, -3, -2), labelled as a withdrawal under review, make a row inert: no detail
 * page, no contract link and no repayment button.
 */
package com.altevia.gfb.main.bill;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespBill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillListFragment extends AbsFragment {
    @BindView(R.id.lv_bill)
    ListView lvBill;
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;

    private BillListAdapter adapter;
    /**
     * Backing list for the adapter. It is created in initData, so updateBills can only run after
     * initData.
     */
    private List<RespBill.SltDetailListBean> bills;


    /**
     * RespBill must be Serializable to go into the Bundle, and initData reads it back under the
     * same "listData" key.
     */
    public static BillListFragment newInstance(RespBill data) {
        Bundle args = new Bundle();
        args.putSerializable("listData", data);
        BillListFragment fragment = new BillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initData() {
        bills = new ArrayList<>();
        // getArguments() holds a response only for instances built through newInstance.
        RespBill data = (RespBill) getArguments().getSerializable("listData");
        // A null response or an empty detail list leaves bills empty.
        if (data != null && data.getSltDetailList().size() != 0) {
            bills.addAll(data.getSltDetailList());
        }

        adapter = new BillListAdapter(getActivityContext(), bills);
        lvBill.setAdapter(adapter);
        // ListView shows layoutNone in place of the rows whenever the adapter has no items,
        // including after updateBills supplies an empty list.
        lvBill.setEmptyView(layoutNone);

        lvBill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                RespBill.SltDetailListBean bill = bills.get(position);
                // A tap on a bill in one of the four under-review statuses does nothing; any other
                // status opens the detail fragment for that bill.
                if (bill.getTransStatus() == 0
                        || bill.getTransStatus() == -4
                        || bill.getTransStatus() == -3
                        || bill.getTransStatus() == -2) {

                } else {
                    start(BillItemFragment.newInstance(bills.get(position)));
                }
            }
        });

    }

    /**
     * Replaces the shown bills in place and asks the adapter to redraw. A null response keeps the
     * current rows.
     */
    public void updateBills(RespBill response) {
        if (response != null) {
            bills.clear();
            bills.addAll(response.getSltDetailList());
            adapter.notifyDataSetChanged();
        }
    }

    // 账单项适配器
    private class BillListAdapter extends CommonAdapter {

        /**
         * Hands the bill list to CommonAdapter, which builds each row through onCreateViewHolder
         * and onBindViewHolder below.
         */
        public BillListAdapter(Context context, List<RespBill.SltDetailListBean> dataList) {
            super(context, dataList);
        }

        @Override
        public ViewHolder onCreateViewHolder(View view, ViewGroup parent, int type) {
            // Inflates a fresh item_bill row on each call, using parent only for its layout
            // params.
            view = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item, int position) {
            // Items come from the bills list, so this cast to SltDetailListBean holds.
            bindItem(viewHolder, (RespBill.SltDetailListBean) item, position);
        }

        /**
         * Fills one row in this order: term, loan date, amount, optional interest-free deadline,
         * contract link, coloured status text, then the repayment button.
         */
        public void bindItem(ViewHolder holder, RespBill.SltDetailListBean data, int position) {

            holder.setText(R.id.tv_deadline, "期限" + data.getPaymentType() + "期");
            holder.setText(R.id.tv_issue_data, formatLoanDate(data.getLoanDate()));
            holder.setText(R.id.tv_lend_num,ConvertUtils.toSmartAmount(data.getLoanAmount()).text);

            // A due date of 0 means there is none. The tag and its icon become INVISIBLE rather
            // than GONE, so they keep their space and the row layout does not shift.
            if (data.getPaymentDueDate() == 0) {//不显示日期
                holder.setVisibility(R.id.tv_tag, View.INVISIBLE);
                holder.setVisibility(R.id.iv_1, View.INVISIBLE);//免息截止日标志

            } else {//免息截止日
                final TextView tvTag = (TextView) holder.findView(R.id.tv_tag);
                tvTag.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.iv_1, View.VISIBLE);
                // The numeric due date is formatted as epoch milliseconds, since DateFormat.format
                // accepts a Number.
                tvTag.setText("免息截止日" + " " + new SimpleDateFormat("yyyy/MM/dd").format(data.getPaymentDueDate()));
            }

            //查看合同
            bindContractLink(((TextView) holder.findView(R.id.tv_contract)), data);

            //状态
            final TextView tvStatus = holder.setText(R.id.tv_bill_state, getBillStatusText(data));
            // Red marks only overdue bills (transStatus 3) that are not in early repayment. A bill
            // with operateFlag 2 stays grey even when transStatus is 3, matching the label chosen
            // by getBillStatusText.
            if (data.getTransStatus() == 3 && data.getOperateFlag() != 2) {
                tvStatus.setTextColor(getResources().getColor(R.color.font_red_c81));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.font_gray_66));
            }
            //还款
            bindRepaymentButton(((TextView) holder.findView(R.id.tv_repayment)), data);
        }


        /**
         * Under-review bills get a grey notice that cannot be tapped; every other bill gets an
         * underlined link that opens its contract.
         */
        private void bindContractLink(TextView contractView, final RespBill.SltDetailListBean data) {

            if (data.getTransStatus() == 0 || data.getTransStatus() == -4 || data.getTransStatus() == -3 || data.getTransStatus() == -2) {
                // setFlags replaces the whole flag set, so this drops any underline left from an
                // earlier bind, and the other branch in turn drops anti-aliasing.
                contractView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                contractView.setTextColor(getResources().getColor(R.color.xlistview_foot_divider));
                contractView.setText("提现审批中 请耐心等待");
                // Removes any listener from an earlier bind, so the notice cannot open a contract.
                contractView.setOnClickListener(null);


            } else {

                contractView.setText("查看合同");
                contractView.setTextColor(getResources().getColor(R.color.font_c00b));
                contractView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                contractView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Bundle bundle = new Bundle();
                        // The contract page receives the session token, the phone number and this
                        // bill's account id, with cardNum fixed at "1".
                        bundle.putString("xAuthToken", UserInfoManager.getInstance().getToken());
                        bundle.putString("cardNum", "1");
                        bundle.putString("sltId", data.getSltAccountId() + "");
                        bundle.putString("mobile", UserInfoManager.getInstance().getPhone());

                        // The web helper service is looked up through ARouter by path. If it is
                        // missing or is not a PageNavigator, the tap does nothing.
                        Object service = ARouter.getInstance()
                                .build("/web/helper")
                                .navigation();
                        if (null != service && service instanceof PageNavigator) {
                            ((PageNavigator) service).startBillContract(getActivityContext(), bundle);
                        }
                    }
                });
            }
        }

        /**
         * 格式化放款日期
         */
        private String formatLoanDate(String loanDate) {
            // Stays empty when parsing fails, so the row then shows no loan-date text.
            String loanDateText = "";
            // The input must match yyyy-MM-dd. The output uses the year/month/day pattern and is
            // prefixed with the loan-time label.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat out = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                // Logs the raw string next to its parsed value. A malformed string throws here,
                // before the label is built.
                CommonUtils.logCaller(getClass(), loanDate + "////" + input.parse(loanDate));
                loanDateText = "放款时间" + " " + out.format(input.parse(loanDate));
            } catch (Exception e) {
                CommonUtils.logCaller(getClass(), e.getMessage());
            }
            return loanDateText;
        }

        /**
         * 获取item的状态
         */
        private String getBillStatusText(RespBill.SltDetailListBean data) {
            // The default "repaying" label covers any combination that no branch below matches.
            String status = "还款中>";

            // Branch order settles the overlaps. For example, transStatus 3 with operateFlag 2
            // skips the overdue branch and reads early repayment. transStatus 4 with operateFlag 2
            // fails the early-repayment test and reads settled. transStatus -1 with operateFlag 2
            // reads early repayment, not failed.
            if (data.getTransStatus() == 0 || data.getTransStatus() == -4 || data.getTransStatus() == -3 || data.getTransStatus() == -2) {
                status = "提现审批中";
            } else if (data.getTransStatus() == 1 && data.getOperateFlag() != 2) {
                status = "还款中>";
            } else if (data.getTransStatus() == 3 && data.getOperateFlag() != 2) {
                status = "已逾期>";
            } else if (data.getOperateFlag() == 2 && data.getTransStatus() != 4) {
                status = "提前还款中>";
            } else if (data.getTransStatus() == 4) {
                status = "已结清>";

            } else if (data.getTransStatus() == -1) {
                status = "提现失败>";
            }
            return status;
        }

        /**
         * 绑定还款按钮
         */
        private void bindRepaymentButton(TextView tvRepayment, final RespBill.SltDetailListBean data) {

            // Status 1 or 3, not in early repayment and not exempt, shows the early-repayment
            // button. Status 3 with isExemption 1 fails both this test and the next one, which
            // needs status 1, so its button is hidden.
            if ((data.getTransStatus() == 1 || data.getTransStatus() == 3) && data.getOperateFlag() != 2 && data.getIsExemption() != 1) {
                tvRepayment.setVisibility(View.VISIBLE);
                tvRepayment.setText("提前还款");
                tvRepayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // sltAccountId is parsed to an int for the intent; BillRepaymentAct loads
                        // nothing for an id of 0.
                        startActivity(BillRepaymentAct.createIntent(getActivityContext(), Integer.valueOf(data.getSltAccountId())));
                    }
                });
            } else if (data.getTransStatus() == 1 && data.getOperateFlag() != 2 && data.getIsExemption() == 1) {
                // Only status 1 offers the interest-free text, and it opens the same repayment
                // screen as the other button.
                tvRepayment.setVisibility(View.VISIBLE);
                tvRepayment.setText("免息还款");
                tvRepayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        startActivity(BillRepaymentAct.createIntent(getActivityContext(), Integer.valueOf(data.getSltAccountId())));
                    }
                });

            } else {
                // INVISIBLE keeps the row height steady, and clearing the listener stops a hidden
                // button firing a handler from an earlier bind.
                tvRepayment.setVisibility(View.INVISIBLE);
                tvRepayment.setOnClickListener(null);
            }
        }

    }


}
