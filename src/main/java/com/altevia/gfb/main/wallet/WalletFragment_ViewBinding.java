/*
 * Binds WalletFragment's views through ButterKnife. The constructor looks up the dial, greeting,
 * banner and commission views into the fragment's fields, and attaches debounced click listeners
 * to five views that all forward to the fragment's onClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.altevia.gfb.main.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.DonutProgressView;
import com.altevia.gfb.R;

public class WalletFragment_ViewBinding<T extends WalletFragment> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind detects this and fails.
     */
    protected T target;

    /**
     * Each clickable view is kept so unbind can detach its listener.
     */
    private View viewLoginFlag;
    private View viewBanner;
    private View viewRefundQuery;
    private View viewSocialQuery;
    private View viewCommissionStage;

    @UiThread
    public WalletFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and the message names
        // the field or method it was for.
        target.limitDial = Utils.findRequiredViewAsType(source, R.id.dpv_limit, "field 'limitDial'", DonutProgressView.class);
        View view;
        // One lookup serves both the userTag field and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_login_flag, "field 'userTag' and method 'onClick'");
        target.userTag = Utils.castView(view, R.id.tv_login_flag, "field 'userTag'", TextView.class);
        viewLoginFlag = view;
        // Debounced, so a quick second tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_banner, "field 'ivAct' and method 'onClick'");
        target.ivAct = Utils.castView(view, R.id.iv_banner, "field 'ivAct'", ImageView.class);
        viewBanner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commission_stage, "field 'mCommissionStage' and method 'onClick'");
        target.mCommissionStage = Utils.castView(view, R.id.tv_commission_stage, "field 'mCommissionStage'", TextView.class);
        viewCommissionStage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The refund and social-query views bind only a click listener, with no field.
        view = Utils.findRequiredView(source, R.id.tv_refund_query, "method 'onClick'");
        viewRefundQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_social_query, "method 'onClick'");
        viewSocialQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Fails fast on a second unbind instead of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the fields so the fragment holds no view references after unbinding.
        target.limitDial = null;
        target.userTag = null;
        target.ivAct = null;
        target.mCommissionStage = null;

        // Detaches each listener before dropping the reference, so the views no longer call back
        // into the fragment.
        viewLoginFlag.setOnClickListener(null);
        viewLoginFlag = null;
        viewBanner.setOnClickListener(null);
        viewBanner = null;
        viewCommissionStage.setOnClickListener(null);
        viewCommissionStage = null;
        viewRefundQuery.setOnClickListener(null);
        viewRefundQuery = null;
        viewSocialQuery.setOnClickListener(null);
        viewSocialQuery = null;

        this.target = null;
    }
}
