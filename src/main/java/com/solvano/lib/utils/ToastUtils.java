/*
 * Static message overloads taking a context plus text, a text list, a duration or a custom-text
 * flag; every body is empty, so calls have no effect.
 */
package com.solvano.lib.utils;

import android.content.Context;

import java.util.List;

public class ToastUtils {

    public static void showMessage(Context context, String showText, int duration) {

    }

    public static void showMessage(Context context, List<String> errorList){

    }

    public static void showMessage(Context context, String showText, boolean isShowCustomText) {

    }

    public static void showMessage(Context context, String showText) {

    }
}
