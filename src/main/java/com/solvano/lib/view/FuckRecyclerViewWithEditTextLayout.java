package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a RecyclerView whose rows have EditTexts; the input method watcher logs under its name.
 */
public class FuckRecyclerViewWithEditTextLayout extends FrameLayout {

    public FuckRecyclerViewWithEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
