/*
 * Adds the status bar height to the second entry of the size from ScreenUtils2.getScreenSize and
 * writes the sum by reflection into the static field a of ScreenUtils. A missing field or denied
 * access is only printed.
 */
package com.solvano.lib.view.autolayout;

import android.content.Context;

import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.utils.StatusBarUtils;

import java.lang.reflect.Field;

public class AutoLayoutConfigHooker {
    
    /***
     * hook AutoLayout
     * @param context Context
     **/
    public static void hook(Context context) {
        int[] screenSize = ScreenUtils2.getScreenSize(context,false);
        int status = StatusBarUtils.getStatusBarHeight(context);
        // For example, 1920 plus a 72 status bar gives 1992 before the value is stored.
        screenSize[1]+=status;
        try {
            Field a = ScreenUtils.class.getDeclaredField("a");
            a.setAccessible(true);
            a.set(null,screenSize[1]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
