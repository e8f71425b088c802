// Stand-in for the support-library flexbox (com.google.android:flexbox, not served here): the
// cross-axis alignments of FlexboxLayoutManager.
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
