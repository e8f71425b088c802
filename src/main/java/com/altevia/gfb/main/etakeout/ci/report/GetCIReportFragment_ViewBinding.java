/*
 * Binds GetCIReportFragment's four views by id into its fields and connects tv_tips to reapply and
 * btn_submit to submit through debouncing click listeners. The two clickable views are also kept
 * here so unbind can detach their listeners. unbind clears fields, listeners and target, and may
 * run only once.
 */
package com.altevia.gfb.main.etakeout.ci.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class GetCIReportFragment_ViewBinding<T extends GetCIReportFragment> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    protected T target;

    private View tipsView;
    private View submitView;

    @UiThread
    public GetCIReportFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and castView throws on a
        // wrong view type; the description strings name the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'reapply'");
        target.mTvTips = Utils.castView(view, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        tipsView = view;
        // Debouncing drops rapid repeated taps, so one burst of taps starts one reapply.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reapply();
            }
        });
        target.mGfbEtInfoCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_info_code, "field 'mGfbEtInfoCode'", GFBEditText.class);
        target.mGfbEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_verify_code, "field 'mGfbEtVerifyCode'", GFBEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubButton' and method 'submit'");
        target.mTvSubButton = Utils.castView(view, R.id.btn_submit, "field 'mTvSubButton'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled so the fragment holds no views after unbinding.
        target.mTvTips = null;
        target.mGfbEtInfoCode = null;
        target.mGfbEtVerifyCode = null;
        target.mTvSubButton = null;

        // Clearing listeners removes the views' references back to the target.
        tipsView.setOnClickListener(null);
        tipsView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
