// Stand-in for the support-library flexbox (com.google.android:flexbox, not served here): the
// wrap modes of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
