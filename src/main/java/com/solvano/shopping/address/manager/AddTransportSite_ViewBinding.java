/*
 * Looks up each view of the address form by id and assigns it to the matching AddTransportSite
 * field. It wires the save button to the fragment's onClick. unbind clears those fields and the
 * listener, so the fragment holds no views after teardown.
 */
package com.solvano.shopping.address.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.SwitchButton;
import com.solvano.shopping.R;

public class AddTransportSite_ViewBinding<T extends AddTransportSite> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the save button.
     */
    private View btnSaveView;

    @UiThread
    public AddTransportSite_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", GFBEditText.class);
        target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.et_consignee_phone, "field 'etConsigneePhone'", GFBEditText.class);
        target.etSite = Utils.findRequiredViewAsType(source, R.id.et_site, "field 'etSite'", GFBEditText.class);
        target.etSiteDitail = Utils.findRequiredViewAsType(source, R.id.et_site_ditail, "field 'etSiteDitail'", EditText.class);
        target.slideBtn = Utils.findRequiredViewAsType(source, R.id.slide_btn, "field 'slideBtn'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // The debouncing listener drops rapid repeat taps, so one tap sends one save request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mRlDefSetting = Utils.findRequiredViewAsType(source, R.id.rl_def_setting, "field 'mRlDefSetting'", RelativeLayout.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etConsignee = null;
        target.etConsigneePhone = null;
        target.etSite = null;
        target.etSiteDitail = null;
        target.slideBtn = null;
        target.btnSave = null;
        target.mRlDefSetting = null;
        target.mHint = null;

        // Removing the listener lets the button stop referencing the fragment.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;

        this.target = null;
    }
}
