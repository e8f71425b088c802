/*
 * Builds an AppCompatDialog from a layout, shows it at once, and exposes its views to subclasses
 * through the ViewProvider methods. The constructor inflates the layout, lets initView wire it,
 * then sets it as content and shows the dialog, so creating an instance is what displays it.
 */
package com.solvano.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvano.lib.R;

public abstract class BaseDialog implements ViewProvider {
    Context context;
    int layoutId;
    View contentView;
    Dialog dialog;

    @Override
    public View setText(@IdRes int viewId, String text) {
        return findTextView(viewId, text);
    }

    public BaseDialog(int layout, Context context, boolean canceledOnTouchOutside) {
        this.layoutId = layout;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new AppCompatDialog(context, R.style.Dialog);
        // initView runs inside this constructor, before any subclass field initializers, so
        // subclass fields are still at their defaults when it is called.
        initView(this);
        dialog.setContentView(contentView);
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.show();
    }

    public abstract void initView(ViewProvider provider);

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public PopupWindow getPopupWindow() {
        // Dialogs have no popup, so ViewProvider callers get null here.
        return null;
    }

    @Override
    public <T extends View> T findView(@IdRes int viewId) {
        // The id must exist in the inflated layout, or this returns null and findTextView or
        // setOnClick throw NullPointerException.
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
}
