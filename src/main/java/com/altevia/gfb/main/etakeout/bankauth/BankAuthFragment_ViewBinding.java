/*
 * Connects BankAuthFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches debouncing click listeners that call
 * submitInfo, chooseBank and chooseBankMode. unbind reverses this by clearing the fields and
 * listeners, and it can be called only once.
 */
package com.altevia.gfb.main.etakeout.bankauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.edit.LabelEditText;
import com.altevia.gfb.R;

public class BankAuthFragment_ViewBinding<T extends BankAuthFragment> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View viewSubmit;

    private View viewChooseBank;

    private View viewChooseBankMode;

    @UiThread
    public BankAuthFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once, cast into the fragment field where
        // there is one, and given a listener.
        View view;
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", SelectableItemView.class);
        target.mTvUserIdentity = Utils.findRequiredViewAsType(source, R.id.tv_user_identity, "field 'mTvUserIdentity'", SelectableItemView.class);
        target.mEtMobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'mEtMobileNo'", LabelEditText.class);
        // The submit button is both a field and a click target, so it is found as a plain view
        // first and then cast; the description names both for error messages.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnSubmit' and method 'submitInfo'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_login, "field 'mBtnSubmit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_bank, "field 'mTvBank' and method 'chooseBank'");
        target.mTvBank = Utils.castView(view, R.id.tv_choose_bank, "field 'mTvBank'", SelectableItemView.class);
        viewChooseBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseBank();
            }
        });
        target.mEtBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'mEtBankCardNum'", LabelEditText.class);
        // The mode toggle has no field, only a click handler, so the tapped view is passed to the
        // fragment, which updates its text.
        view = Utils.findRequiredView(source, R.id.tv_choose_bank_mode, "method 'chooseBankMode'");
        viewChooseBankMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseBankMode(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one sets target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these lines, all six of the fragment's view fields are null.
        target.mTvUserName = null;
        target.mTvUserIdentity = null;
        target.mEtMobileNo = null;
        target.mBtnSubmit = null;
        target.mTvBank = null;
        target.mEtBankCardNum = null;

        // Listeners are cleared before the references are dropped, so these views no longer call
        // back into the fragment.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewChooseBank.setOnClickListener(null);
        viewChooseBank = null;
        viewChooseBankMode.setOnClickListener(null);
        viewChooseBankMode = null;

        this.target = null;
    }
}
