/*
 * RadioGroup subclass with no added behaviour; both of its constructors pass their arguments
 * straight to RadioGroup's.
 */
package com.solvano.lib.view.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
