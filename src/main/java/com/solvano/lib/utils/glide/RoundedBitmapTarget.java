/*
 * Glide target that takes a decoded Bitmap and shows it in an ImageView as a
 * RoundedBitmapDrawable. onResourceReady passes the bitmap to setRoundedBitmap, which builds the
 * drawable with the view's resources, marks it circular, applies the corner radius in pixels and
 * sets it on the view.
 */
package com.solvano.lib.utils.glide;

import android.graphics.Bitmap;
import android.support.annotation.Px;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.solvano.lib.utils.ScreenUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * 用于glide加载图片后设置圆角图片
 */
public class RoundedBitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * Held weakly so a pending load does not keep the view alive.
     */
    private WeakReference<ImageView> imageView;
    @Px
    private int cornerRadius;

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        setRoundedBitmap(resource, glideAnimation);
    }

    public RoundedBitmapTarget(ImageView imageView, @Px int cornerRadius) {
        this.imageView = new java.lang.ref.WeakReference<ImageView>(imageView);
        this.cornerRadius = cornerRadius;
    }

    public void setRoundedBitmap(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        ImageView theImageView = imageView.get();
        // If the view has already been collected, the bitmap is dropped and nothing is shown.
        if (theImageView != null) {
            //设置圆角半径
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(theImageView.getContext().getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            circularBitmapDrawable.setCornerRadius(cornerRadius);
            theImageView.setImageDrawable(circularBitmapDrawable);
        }
    }
}
