/*
 * Binds the repayment screen's eight view fields and routes clicks on the commit and change-card
 * buttons to BillRepaymentAct.onClick. The constructor looks up each view by id and throws if one
 * is missing or has the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind may run only once; a second call throws IllegalStateException.
 */
package com.altevia.gfb.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class BillRepaymentAct_ViewBinding<T extends BillRepaymentAct> implements Unbinder {

    protected T target;


    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View changeCardClickView;

    private View commitClickView;


    @UiThread
    public BillRepaymentAct_ViewBinding(T target, View source) {
        this.target = target;


        target.ivBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'ivBankIcon'", ImageView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
        target.tvBankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_num, "field 'tvBankNum'", TextView.class);
        target.tvWithdrawCashTitle = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_cash_title, "field 'tvWithdrawCashTitle'", TextView.class);
        target.tvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_amount, "field 'tvAvailableAmount'", TextView.class);

        // The description names both the field and the method, so an error for a missing view
        // reports which binding needed it.
        View change = Utils.findRequiredView(source, R.id.btn_change_bank_card, "field 'btnChangeBankCard' and method 'onClick'");
        target.btnChangeBankCard = Utils.castView(change, R.id.btn_change_bank_card, "field 'btnChangeBankCard'", Button.class);
        changeCardClickView = change;

        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick only once.
        change.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });

        target.llBankBg = Utils.findRequiredViewAsType(source, R.id.ll_bank_bg, "field 'llBankBg'", LinearLayout.class);

        // Commit uses the same debounced routing, which guards against sending two repayment
        // requests from a quick double tap.
        View commit = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(commit, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitClickView = commit;
        commit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivBankIcon = null;
        target.tvBankName = null;
        target.tvBankNum = null;
        target.tvWithdrawCashTitle = null;
        target.tvAvailableAmount = null;
        target.btnChangeBankCard = null;
        target.llBankBg = null;
        target.btnCommit = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the cleared target.
        changeCardClickView.setOnClickListener(null);
        changeCardClickView = null;

        commitClickView.setOnClickListener(null);
        commitClickView = null;

        this.target = null;
    }
}
