/*
 * Subclass of SelectableItemView that adds no behaviour of its own; each of its three constructors
 * passes its arguments straight to the matching super constructor.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;

public class SubTextView extends SelectableItemView {

    public SubTextView(Context context) {
        super(context);
    }

    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
