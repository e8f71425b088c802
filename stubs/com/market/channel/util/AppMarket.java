// Stand-in for the market-channel helper (outside code, not served by any registry): a build made
// here is installed from no app market, so the given default market name is returned.
package com.market.channel.util;

import android.content.Context;

public final class AppMarket {
    private AppMarket() {
    }

    public static String getAppMarket(Context context, String defaultMarket) {
        return defaultMarket;
    }
}
