package com.solvano.lib.view.recyclerview.compat;

import com.solvano.lib.base.RetryFragment;

/**
 * The footer row of a BottomLoadingAdapter. state: -1 loading, -2 failed (a tap calls retry),
 * -3 message only, -4 empty list; any other value hides the row.
 */
public class FooterProgressItem implements Item {
    public int state;
    public CharSequence message;
    public RetryFragment.RetryListener retry;
}
