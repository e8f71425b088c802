/*
 * Loads images for Weex views. The URL is sent to one of four Glide-based loaders according to the
 * marker it contains, and the outcome is reported to the strategy's image listener when one is
 * set. setImage runs its work on the main thread. It clears the view for an empty URL and skips
 * views without layout params or with a non-positive layout width or height. Markers are checked
 * in the order WXRes/, WXBase64/, WXLocal/, and anything else is treated as a network URL, so a
 * URL holding two markers goes to the first match. WXRes resources come from cached local bytes
 * when WeexResCache has registered the view's context; otherwise they are resolved to an online
 * URL and passed to loadUrl.
 */
package com.solvano.weex.commons;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.ResourceUtils;
import com.solvano.weex.R;
import com.solvano.weex.service.WeexResCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * This class is used for load images in weex
 */
public class WeexImageLoader implements IWXImgLoaderAdapter {


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // All view checks and Glide calls below run inside this posted Runnable on the main
        // thread.
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Returns silently; the image listener is not told about skipped views.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                // An empty URL clears any earlier image and also skips the listener.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so views sized that way
                // are skipped; only views with explicit pixel sizes go on to load.
                if (view.getLayoutParams().width <= 0
                        || view.getLayoutParams().height <= 0) {
                    return;
                }
                if (url.contains("WXRes/")) {
                    loadResource(url, view, strategy);
                } else if (url.contains("WXBase64/")) {
                    loadBase64(url, view, strategy);
                } else if (url.contains("WXLocal/")) {
                    loadLocalDrawable(url, view, strategy);
                } else {
                    loadUrl(url, view, strategy);
                }
            }
        });

    }


    private void loadUrl(final String url, final ImageView view, final WXImageStrategy
            strategy) {

        // A SimpleTarget is used instead of into(view), so the bitmap is set by hand and the
        // listener is told in the same callback.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.place_holder_card)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        setBitmap(resource, glideAnimation);
                    }

                    public void setBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        view.setImageBitmap(bitmap);

                        // The strategy itself is dereferenced without a check; only its listener
                        // is optional.
                        if (strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, true, null);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        if (strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, false, null);
                        }
                    }
                });

    }


    private void loadBase64(final String url, final ImageView view, final WXImageStrategy
            strategy) {
        // This checks the measured width and height, not the layout params; if the view has not
        // been laid out yet (0x0), it returns without notifying the listener.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // Takes the text after the marker, e.g. "x/WXBase64/abc" gives "abc"; if the marker
        // appears twice, only the part between the two is used.
        String base64String = url.split("WXBase64/")[1];
        byte[] bitmapArray = Base64.decode(base64String, Base64.NO_WRAP);
        // override makes Glide decode the bitmap at the view's current pixel size.
        Glide.with(view.getContext()).load(bitmapArray).asBitmap().override(view.getWidth(), view
                .getHeight()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                    glideAnimation) {
                setBitmap(resource, glideAnimation);
            }

            public void setBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap>
                    glideAnimation) {
                view.setImageBitmap(bitmap);

                if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, true, null);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, false, null);
                }
            }
        });
    }

    private void loadResource(final String url, final ImageView view, final WXImageStrategy strategy) {
        // The path after WXRes/ is read as lineId/fileName, e.g. ".../WXRes/home/banner" gives
        // lineId "home" and fileName "banner"; any further segments are ignored.
        String resourcePath = url.split("WXRes/")[1];
        String[] splits = resourcePath.split("/");
        String lineId = splits[0];
        String fileName = splits[1];
        // A name without a dot gets ".png" added, so "banner" becomes "banner.png"; "logo.jpg" is
        // kept as it is.
        if (!fileName.contains(".")) {
            fileName = new StringBuilder(fileName).append(".png").toString();
        }
        boolean hasContext = WeexResCache.isContextRegistered(view.getContext());
        if (hasContext) {
            // Reads the file's byte range out of the cached hybrid file for this lineId, or gets
            // null when the line, the file or the hybrid file is missing.
            byte[] bitmapBytes = WxResourceResolver.findLocalBytes(view.getContext(), lineId,
                    fileName);
            if (bitmapBytes != null) {
                Glide.with(view.getContext())
                        .load(bitmapBytes)
                        .asBitmap()
                        .listener(new RequestListener<byte[], Bitmap>() {
                            @Override
                            public boolean onException(Exception e, byte[] model,
                                    Target<Bitmap> target, boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                                // Returning false in both callbacks lets Glide go on with its
                                // normal handling of the view after the listener has been told.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, byte[] model,
                                    Target<Bitmap> target, boolean isFromMemoryCache,
                                    boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                                return false;
                            }
                        })
                        .into(view);
            } else {
                // No local bytes counts as a failure; there is no fallback to the online list
                // here.
                if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, false, null);
                }
            }
        } else {
            String fileUrl = WxResourceResolver.findFileUrl(view.getContext(), lineId, fileName);
            if (!TextUtils.isEmpty(fileUrl)) {
                // loadUrl reports to the listener with fileUrl, not with the original WXRes URL.
                loadUrl(fileUrl, view, strategy);
            } else {
                if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, false, null);
                }
            }
        }
    }

    private void loadLocalDrawable(final String url, final ImageView view, final WXImageStrategy
            strategy) {
        // Uses everything after the last '/', e.g. "WXLocal/icon_home" gives "icon_home", which is
        // looked up as a mipmap name.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        int imageId = ResourceUtils.getMipmapId(view.getContext(), fileName);
        // A non-positive id is treated as not found and reported as a failure without calling
        // Glide.
        if (imageId > 0) {
            Glide.with(view.getContext())
                    .load(imageId)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            setBitmap(resource, glideAnimation);
                        }

                        public void setBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            view.setImageBitmap(bitmap);

                            if (strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, true, null);
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            if (strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }
                    });
        } else {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, view, false, null);
            }
        }

    }


}
