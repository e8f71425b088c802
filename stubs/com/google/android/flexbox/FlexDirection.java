// Stand-in for the support-library flexbox (com.google.android:flexbox, not served here): the
// main-axis directions of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
