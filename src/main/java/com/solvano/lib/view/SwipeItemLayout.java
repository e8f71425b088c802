package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list row with buttons behind it (child 0) uncovered by sliding the row (child 1) left.
 */
public class SwipeItemLayout extends SwipeLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
