package com.solvano.lib.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils2 {

    /**
     * 清除View的背景样式.
     *
     * @param views
     */
    public static void clearBackgrounds(View... views) {
        for (View view : views) {
            ViewCompat.setBackground(view, null);
        }

    }

    /**
     * px转成sp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static float pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // The added 0.5 rounds to the nearest whole sp, so 30 px at scaledDensity 3 gives 10.
        return (float) (int) (pxValue / fontScale + 0.5f);
    }

}
