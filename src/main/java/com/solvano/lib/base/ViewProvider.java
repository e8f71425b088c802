/*
 * View access shared by BaseDialog and BasePopupWindow, so their initView can find views and set
 * text and click listeners; dialogs return null from getPopupWindow.
 */
package com.solvano.lib.base;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.PopupWindow;

public interface ViewProvider {

    <T extends View> T findView(@IdRes int id);

    <T extends View> T setOnClick(@IdRes int id, View.OnClickListener listener);

    <T extends View> T setText(@IdRes int id, String text);

    PopupWindow getPopupWindow();
}
