/*
 * Plugin under the shared tag that gives page script two ways to share and handles back presses
 * through page history. Script passes a JSON string: showShare turns it into a title-bar icon
 * whose click shares that same JSON, while toShared shares at once. Sharing resolves an icon from
 * base64, a URL loaded by Glide, or a bundled drawable, then hands everything to a ShareService
 * found through ARouter.
 */
package com.solvano.web.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.route.ShareService;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.web.R;
import com.solvano.web.annotation.PluginName;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.json.JSONException;
import org.json.JSONObject;

@PluginName("shared")
public class SharedPlugin extends Plugin {
    /**
     * Goes back through the WebView history first and defers to Plugin only when there is no
     * earlier page.
     */
    @Override
    public boolean onBackPressed() {
        if (webContext.getWebView().canGoBack()) {
            webContext.getWebView().goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * JavaScript interface calls arrive off the main thread, so the title-bar work is posted
     * there. A missing shareIcon key or bad JSON is printed and shows no icon, and an icon that
     * decodes to null leaves the bar unchanged.
     */
    @JavascriptInterface
    public void showShare(final String data) {
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String shareIcon = jsonObject.getString("shareIcon");
                    if (!TextUtils.isEmpty(shareIcon)) {
                        Bitmap bitmap = BitmapUtils.decodeBase64(shareIcon);
                        if (null != bitmap) {
                            webContext.getTitleBuilder().setRightIconVisibility(View.VISIBLE);
                            webContext.getTitleBuilder().getRightImageView().setImageBitmap(bitmap);
                            webContext.getTitleBuilder().setRightIconListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes false for the contract flag, unlike the direct script
                                    // call, which passes true.
                                    toShared(data, false);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void toShared(final String data) {
        this.toShared(data, true);
    }


    /**
     * All five keys must be present, or getString throws and the error is printed with no share,
     * but any of them may be empty. Icon sources are tried in order: base64, then URL, then the
     * drawable. For example, an empty iconBase64 with iconUrl set takes the Glide branch. Only
     * that branch moves to the UI thread; the other two call shared on the calling thread.
     */
    private void toShared(final String data, final boolean ShowContract) {
        try {
            JSONObject object = new JSONObject(data);
            final String title = object.getString("title");
            final String subTitle = object.getString("subTitle");
            final String iconBase64 = object.getString("iconBase64");
            final String iconUrl = object.getString("iconUrl");
            final String webUrl = object.getString("webUrl");
            if (!TextUtils.isEmpty(iconBase64)) {
                Bitmap bitmap = BitmapUtils.decodeBase64(iconBase64);
                shared(title, subTitle, webUrl, bitmap, ShowContract);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                // Glide is started on the UI thread. Sharing happens later, only when the image
                // has loaded. If the load fails, the bundled default is shared.
                webContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(webContext).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                shared(title, subTitle, webUrl, resource, ShowContract);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                shared(title, subTitle, webUrl, BitmapFactory.decodeResource(webContext.getResources(),
                                        R.drawable.shared_yellow_bg), ShowContract);
                            }
                        });
                    }
                });
            } else {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(webContext.getResources(),
                        R.drawable.shared_yellow_bg);
                shared(title, subTitle, webUrl, defaultBitmap, ShowContract);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the provider at the route on every call. If none is found or it is not a
     * ShareService, nothing is shared.
     */
    private void shared(String title, String subTitle, String webUrl, Bitmap bitmap, boolean showContract) {
        Object provider = ARouter.getInstance().build("/main/sharedOpener").navigation();
        if (null != provider && provider instanceof ShareService) {
            ((ShareService) provider).share(webContext, title, subTitle, webUrl, bitmap, showContract);
        }
    }
}
