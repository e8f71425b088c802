/*
 * ButterKnife binding that finds rv_shared_list in the inflated view and assigns it to the
 * fragment's mRvSharedList; it throws if the view is missing or of another type. unbind clears the
 * field and the target, and throws if called a second time.
 */
package com.altevia.gfb.main.shared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class SharedListDialogFragment_ViewBinding<T extends SharedListDialogFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SharedListDialogFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mRvSharedList = Utils.findRequiredViewAsType(source, R.id.rv_shared_list, "field 'mRvSharedList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRvSharedList = null;
        this.target = null;
    }
}
