/*
 * Remembers whether the app has run before by keeping one string under the key "flag" in the
 * private "CommonValue" preferences, and lists the resource ids of four guide-page images.
 * isFirstLaunch reports true while that value is missing or empty, and markFirstLaunch writes a
 * non-empty value in the background with apply.
 */
package com.altevia.gfb.main.launch;

import android.content.Context;
import android.text.TextUtils;

import com.altevia.gfb.R;
import com.altevia.global.App;

class GuideHelper {
    final static int[] guideImages = new int[]{
            R.mipmap.guide_pages01,
            R.mipmap.guide_pages02,
            R.mipmap.guide_pages03,
            R.mipmap.guide_pages04};

    static boolean isFirstLaunch(){
        return TextUtils.isEmpty(App.getInstance()
                .getSharedPreferences("CommonValue", Context.MODE_PRIVATE)
                .getString("flag", ""));
    }

    static void markFirstLaunch(){
        App.getInstance()
                .getSharedPreferences("CommonValue", Context.MODE_PRIVATE)
                .edit()
                .putString("flag", "first")
                .apply();
    }

}
