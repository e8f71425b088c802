package com.solvano.lib.base.adapter;

import android.os.Bundle;

/**
 * A page that can take new arguments when the pager reuses it in place of a new instance.
 */
public interface ArgumentsAware {
    void applyArguments(Bundle bundle);
}
