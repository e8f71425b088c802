/*
 * Connects `AdvertisementActivity`'s two views by id to its fields and routes their clicks to
 * `imageClick` and `skip` through debouncing listeners. The views are also kept here so that
 * `unbind` can detach the listeners and null the fields. A second `unbind` throws.
 */
package com.altevia.gfb.main.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class AdvertisementActivity_ViewBinding<T extends AdvertisementActivity> implements Unbinder {
    protected T target;

    private View imageView;
    private View skipView;

    @UiThread
    public AdvertisementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field and method for the error raised when the id is
        // missing from the layout.
        View view = Utils.findRequiredView(source, R.id.imageview, "field 'mImageView' and method 'imageClick'");
        target.mImageView = Utils.castView(view, R.id.imageview, "field 'mImageView'", ImageView.class);
        // Kept so that `unbind` can remove this listener later.
        imageView = view;
        // Goes through butterknife's debouncing listener instead of calling `imageClick` directly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.imageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTextView' and method 'skip'");
        target.mTextView = Utils.castView(view, R.id.tv_skip, "field 'mTextView'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.skip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means `unbind` already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.mTextView = null;

        // Listeners are cleared before the view references are dropped.
        imageView.setOnClickListener(null);
        imageView = null;
        skipView.setOnClickListener(null);
        skipView = null;

        this.target = null;
    }
}
