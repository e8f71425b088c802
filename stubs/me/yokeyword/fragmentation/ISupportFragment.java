// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation, not served by any
// registry): what the app asks of any fragment the replacement starts, finds or reports as top.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Resumed, not hidden, and meant to be seen by the user. */
    boolean isSupportVisible();

    /** Hands new arguments to a fragment that stays in place. */
    void onNewBundle(Bundle args);

    /** True when the fragment used the back press itself. */
    boolean onBackPressedSupport();
}
