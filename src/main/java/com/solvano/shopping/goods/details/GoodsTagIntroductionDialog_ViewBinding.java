/*
 * Wires the two introduction TextViews of GoodsTagIntroductionDialog by view id, and clears them
 * again on unbind. findRequiredViewAsType fails immediately if either id is missing from the
 * source layout or is not a TextView.
 */
package com.solvano.shopping.goods.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class GoodsTagIntroductionDialog_ViewBinding<T extends GoodsTagIntroductionDialog> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsTagIntroductionDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvIntroduction7DayTitle = Utils.findRequiredViewAsType(source, R.id.tv_introduction_title_7day, "field 'mTvIntroduction7DayTitle'", TextView.class);
        target.mTvIntroduction7DayDesc = Utils.findRequiredViewAsType(source, R.id.tv_introduction_title_7day_desc, "field 'mTvIntroduction7DayDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding is one-shot: target is nulled at the end, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvIntroduction7DayTitle = null;
        target.mTvIntroduction7DayDesc = null;

        this.target = null;
    }
}
