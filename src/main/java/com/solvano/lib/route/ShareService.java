/*
 * ARouter service for sharing a title, text, image path and cover bitmap from an activity; the
 * second overload adds a useCopyLink flag.
 */
package com.solvano.lib.route;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ShareService extends IProvider {
    void share(FragmentActivity activity, String shareTitle, String shareContent, String imagePath, Bitmap coverBitmap);

    void share(FragmentActivity activity, String shareTitle, String shareContent, String imagePath, Bitmap coverBitmap, boolean useCopyLink);
}
