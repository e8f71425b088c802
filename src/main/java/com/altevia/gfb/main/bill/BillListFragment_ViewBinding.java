/*
 * Connects the fragment's list and empty-state fields to views in the inflated layout, and
 * releases them on unbind. findRequiredViewAsType throws if an id is missing or its view has the
 * wrong type.
 */
package com.altevia.gfb.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class BillListFragment_ViewBinding<T extends BillListFragment> implements Unbinder {

    protected T target;


    @UiThread
    public BillListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lvBill = Utils.findRequiredViewAsType(source, R.id.lv_bill, "field 'lvBill'", ListView.class);
        target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.lvBill = null;
        target.layoutNone = null;

        // Once target is cleared, a second unbind fails fast with IllegalStateException.
        this.target = null;
    }
}
