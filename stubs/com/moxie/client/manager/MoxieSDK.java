// Stand-in for Moxie's data-authorisation SDK (an outside sign-in service, not served by any
// registry): init keeps the context; no authorisation is offered.
package com.moxie.client.manager;

import android.content.Context;

public final class MoxieSDK {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
