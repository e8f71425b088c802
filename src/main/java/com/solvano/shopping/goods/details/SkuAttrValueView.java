/*
 * A text view for one SKU attribute value that adds a custom "no stock" drawable state. Selectors
 * in its background or text colour can then style out-of-stock values differently from ordinary
 * states.
 */
package com.solvano.shopping.goods.details;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.solvano.shopping.R;

public class SkuAttrValueView extends AppCompatTextView {

    public SkuAttrValueView(Context context) {
        super(context);
    }

    public SkuAttrValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoStock(boolean noStock) {
        // The drawable state is rebuilt only when the flag actually changes, so repeated calls
        // with the same value cost nothing.
        if (this.noStock != noStock) {
            this.noStock = noStock;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so merging NO_STOCK_STATE always fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (this.noStock) {
            mergeDrawableStates(drawableState, NO_STOCK_STATE);
        }

        return drawableState;
    }

    private static final int NO_STOCK_STATE[] = {R.attr.state_no_stock};
    private boolean noStock;
}
