/*
 * Wraps a PopupWindow around an inflated layout and exposes its views through ViewProvider, so
 * subclasses wire them in initView. Construction inflates the content, then initPopup creates the
 * focusable popup, calls initView, dims the host activity window and installs a dismiss listener
 * that restores it. Nothing here shows the popup; that is done through getPopupWindow.
 */
package com.solvano.lib.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public abstract class BasePopupWindow implements ViewProvider {

    Activity activity;
    ViewGroup.LayoutParams layoutParams;

    PopupWindow popupWindow;

    View contentView;

    boolean outsideTouchable;

    @Override
    public View setText(@IdRes int viewId, String text) {
        return findTextView(viewId, text);
    }

    public BasePopupWindow(Activity activity, @LayoutRes int layoutId) {
        // Defaults to a popup that outside touches dismiss and that is sized to wrap its content.
        this(activity, layoutId, true);
    }

    public BasePopupWindow(Activity activity, @LayoutRes int layoutId, boolean outsideTouchable) {
        this(activity, layoutId, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), outsideTouchable);
    }

    public BasePopupWindow(Activity activity, @LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams, boolean outsideTouchable) {
        this.activity = activity;
        // With attachToRoot true, inflate returns the new FrameLayout, so contentView is that
        // wrapper holding the layout, not the layout's own root.
        contentView = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), true);
        this.outsideTouchable = outsideTouchable;
        this.layoutParams = layoutParams;
        // initPopup, and with it initView, runs inside the constructor, before subclass field
        // initializers, so subclass fields are still unset in initView.
        initPopup();
    }

    public void initPopup() {
        // The last argument makes the popup focusable, so it takes key events and input while
        // shown.
        popupWindow = new PopupWindow(contentView, layoutParams.width, layoutParams.height, true);
        initView(this);
        popupWindow.setOutsideTouchable(outsideTouchable);

        final Window window = this.activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // The dimming happens when the popup is built, not when it is shown. The same params
        // object is captured so onDismiss can set alpha back to 1.0.
        params.alpha = 0.5f;
        window.setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
        });
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

    }

    @Override
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public abstract void initView(ViewProvider provider);

    @Override
    public <T extends View> T findView(@IdRes int viewId) {
        return contentView.findViewById(viewId);
    }

    public TextView findTextView(@IdRes int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return textView;
    }


    @Override
    public <T extends View> T setOnClick(@IdRes int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return (T) view;
    }

    public interface PopupCallback {
        void onPopupCreated(PopupWindow popupWindow, View contentView);
    }
}
