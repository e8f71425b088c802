package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

public class ViewUtils {

    /**
     * The attribute's text, or null when it is not set.
     */
    public static String getStringAttr(Context context, int index, TypedArray typedArray) {
        return typedArray.getString(index);
    }

    /**
     * The attribute's colour, black when it is not set.
     */
    public static int getColorAttr(Context context, int index, TypedArray typedArray) {
        return typedArray.getColor(index, Color.BLACK);
    }

    /**
     * The attribute's size in px, 0 when it is not set.
     */
    public static float getDimension(Context context, int index, TypedArray typedArray) {
        return typedArray.getDimension(index, 0);
    }

    /**
     * dp to px.
     */
    public static float toDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The rect rounded to whole pixels.
     */
    public static Rect castRectF(RectF rectF) {
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }
}
