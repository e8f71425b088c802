// Stand-in for Chuanglan's click callback of a custom view on its sign-in page (outside SDK, not
// served by any registry).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
