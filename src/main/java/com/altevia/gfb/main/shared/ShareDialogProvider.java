/*
 * Registered under an ARouter path as the ShareService, it answers share requests by building a
 * SharedListDialogFragment with the given title, content, link and thumbnail.
 */
package com.altevia.gfb.main.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.ShareService;

/**
 * Shares a web page by showing the share list dialog.
 */
@Route(path = "/main/sharedOpener")
public class ShareDialogProvider implements ShareService {

    @Override
    public void init(Context context) {
        // default nothing
    }

    @Override
    public void share(FragmentActivity activity, String title, String content, String link, Bitmap icon) {
        // The type "sharedWeb" is the scene that SharedAction methods, such as WeChat's web-page
        // shares, are matched against; this overload always sets showContract to true.
        new SharedListDialogFragment.Builder(activity)
                .setTitle(title)
                .setContent(content)
                .setShowContract(true)
                .setLink(link)
                .setType("sharedWeb")
                .setThumbnail(icon)
                .build();
    }

    @Override
    public void share(FragmentActivity activity, String title, String content, String link, Bitmap icon, boolean showContract) {
        // Same as the overload above, but the caller chooses showContract.
        new SharedListDialogFragment.Builder(activity)
                .setTitle(title)
                .setContent(content)
                .setShowContract(showContract)
                .setLink(link)
                .setType("sharedWeb")
                .setThumbnail(icon)
                .build();
    }
}
