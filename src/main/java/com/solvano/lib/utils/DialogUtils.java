/*
 * Builds the app's dialogs on the CommonDialog, UpdateDialog and RadioDialog builders, all styled
 * with R.style.Dialog. Most CommonDialog forms are thin overloads that fill defaults, such as the
 * "取消" and "确定" texts or cancelable true, and end in the eleven-argument showDialog, which sets
 * every option and shows the dialog. createDialog and showInputDialog build their own chains. The
 * radio forms turn arrays and selected strings into the list and index that the int form passes
 * on.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.solvano.lib.R;
import com.solvano.lib.view.CommonDialog;
import com.solvano.lib.view.RadioDialog;
import com.solvano.lib.view.dialogs.UpdateDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The app's common dialogs. A dialog with one button text shows that button alone; the
 * two-button forms take the left (negative) button first.
 */
public class DialogUtils {

    /**
     * Every value goes to the builder as given, null texts and listeners included. The dialog
     * comes back already shown, so the caller can hold it to dismiss it later.
     */
    public static CommonDialog showDialog(Context context, String title, String message,
                                          String negativeText, DialogInterface.OnClickListener negativeClick,
                                          String positiveText, DialogInterface.OnClickListener positiveClick,
                                          boolean cancelable, DialogInterface.OnDismissListener onDismissListener,
                                          DialogInterface.OnCancelListener onCancelListener,
                                          DialogInterface.OnKeyListener onKeyListener) {
        return new CommonDialog.Builder(context, R.style.Dialog)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeClick)
                .setPositiveButton(positiveText, positiveClick)
                .setCancelable(cancelable)
                .setOnDismissListener(onDismissListener)
                .setOnCancelListener(onCancelListener)
                .setOnKeyListener(onKeyListener)
                .show();
    }

    /**
     * Stops at create() rather than show(), so nothing is on screen until the caller calls show.
     * No dismiss, cancel or key listener is set here, which leaves the caller free to add them
     * before showing.
     */
    public static CommonDialog createDialog(Context context, String title, String message,
                                            String negativeText, DialogInterface.OnClickListener negativeClick,
                                            String positiveText, DialogInterface.OnClickListener positiveClick,
                                            boolean cancelable) {
        return new CommonDialog.Builder(context, R.style.Dialog)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeClick)
                .setPositiveButton(positiveText, positiveClick)
                .setCancelable(cancelable)
                .create();
    }

    /**
     * Cancelable, with no dismiss, cancel or key listener. Every seven-argument two-button form
     * below passes through here.
     */
    public static CommonDialog showDialog(Context context, String title, String message,
                                          String negativeText, DialogInterface.OnClickListener negativeClick,
                                          String positiveText, DialogInterface.OnClickListener positiveClick) {
        return showDialog(context, title, message, negativeText, negativeClick, positiveText, positiveClick,
                true, null, null, null);
    }

    /**
     * "取消" and "确定"; the listener runs on "确定".
     */
    public static CommonDialog showDialog(Context context, String message, DialogInterface.OnClickListener positiveClick) {
        return showSimpleDialog(context, null, message, positiveClick);
    }

    public static CommonDialog showSimpleDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener positiveClick) {
        // The caller's listener is wired to "确定" only; "取消" is given a null listener.
        return showDialog(context, title, message, "取消", null, "确定", positiveClick);
    }

    /**
     * Gives two buttons, "取消" and "确定", exactly as showDialog(context, message, click) does. Only
     * the forms that take a buttonText give a single button.
     */
    public static CommonDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener positiveClick) {
        return showSimpleDialog(context, null, message, positiveClick);
    }

    public static CommonDialog showConfirmDialog(Context context, String title, String message,
                                                 String buttonText, DialogInterface.OnClickListener click) {
        // Defaults cancelable to true.
        return showConfirmDialog(context, title, message, buttonText, click, true);
    }

    public static CommonDialog showConfirmDialog(Context context, String title, String message,
                                                 String buttonText, DialogInterface.OnClickListener click,
                                                 boolean cancelable) {
        // A null negative text and listener leave the positive button alone. Every one-button form
        // below ends here with cancelable true, unless the caller passes false to this form.
        return showDialog(context, title, message, null, null, buttonText, click, cancelable, null, null, null);
    }

    public static CommonDialog showConfirmDialog(Context context, String title, String message,
                                                 String negativeText, DialogInterface.OnClickListener negativeClick,
                                                 String positiveText, DialogInterface.OnClickListener positiveClick) {
        // This form, showOptionDialog and showDialogTwoChoiceButton all forward the same seven
        // arguments unchanged, so the three give the same dialog as the seven-argument showDialog.
        return showDialog(context, title, message, negativeText, negativeClick, positiveText, positiveClick);
    }

    public static CommonDialog showOptionDialog(Context context, String title, String message,
                                                String negativeText, DialogInterface.OnClickListener negativeClick,
                                                String positiveText, DialogInterface.OnClickListener positiveClick) {
        return showDialog(context, title, message, negativeText, negativeClick, positiveText, positiveClick);
    }

    public static CommonDialog showDialogTwoChoiceButton(Context context, String title, String message,
                                                         String negativeText, DialogInterface.OnClickListener negativeClick,
                                                         String positiveText, DialogInterface.OnClickListener positiveClick) {
        return showDialog(context, title, message, negativeText, negativeClick, positiveText, positiveClick);
    }

    public static CommonDialog showAlertDialog(Context context, String title, String message,
                                               String buttonText, DialogInterface.OnClickListener click) {
        // showAlertDialog, showMessageDialog, showTipDialog and showSingleButtonDialog all make
        // the same cancelable one-button dialog; only their names differ.
        return showConfirmDialog(context, title, message, buttonText, click, true);
    }

    public static CommonDialog showMessageDialog(Context context, String title, String message,
                                                 String buttonText, DialogInterface.OnClickListener click) {
        return showConfirmDialog(context, title, message, buttonText, click, true);
    }

    public static CommonDialog showTipDialog(Context context, String title, String message,
                                             String buttonText, DialogInterface.OnClickListener click) {
        return showConfirmDialog(context, title, message, buttonText, click, true);
    }

    public static CommonDialog showSingleButtonDialog(Context context, String title, String message,
                                                      String buttonText, DialogInterface.OnClickListener click) {
        return showConfirmDialog(context, title, message, buttonText, click, true);
    }

    /**
     * A phone number editor under the message, filled with text; "确定" hands the dialog (a
     * CommonDialog, see getEditor()) to the listener.
     */
    public static CommonDialog showInputDialog(Context context, String title, String message, String text,
                                           DialogInterface.OnClickListener positiveClick) {
        // Built directly rather than through showDialog, so no dismiss, cancel or key listener can
        // be set. The editor uses the phone input class, which asks the input method for a
        // dialer-style keypad.
        return new CommonDialog.Builder(context, R.style.Dialog)
                .setTitle(title)
                .setMessage(message)
                .setEditorVisibility(View.VISIBLE, InputType.TYPE_CLASS_PHONE, text)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", positiveClick)
                .setCancelable(true)
                .show();
    }

    /**
     * A forced update (forced true) can't be put off: the close and "later" buttons are hidden and
     * back does nothing.
     */
    public static UpdateDialog showUpdateDialog(Context context, String message, boolean forced,
                                                DialogInterface.OnClickListener negativeClick,
                                                DialogInterface.OnClickListener positiveClick,
                                                DialogInterface.OnDismissListener onDismissListener) {
        // Both button texts go in as null, and only the listeners are set. setCancelable(!forced)
        // is what stops back from closing a forced dialog.
        UpdateDialog dialog = new UpdateDialog.Builder(context, R.style.Dialog)
                .setMessage(message)
                .setNegativeButton(null, negativeClick)
                .setPositiveButton(null, positiveClick)
                .setCancelable(!forced)
                .setOnDismissListener(onDismissListener)
                .show();
        // The views are hidden after show() has returned, on the shown dialog. The middle view
        // goes too, so a forced dialog offers the positive button alone; a dialog that is not
        // forced keeps all three.
        if (forced) {
            dialog.getCloseView().setVisibility(View.GONE);
            dialog.getNegativeButton().setVisibility(View.GONE);
            dialog.getMiddleView().setVisibility(View.GONE);
        }
        return dialog;
    }

    public static RadioDialog showRadioDialog(Context context, String title, List<String> items, int selected,
                                              RadioDialog.OnItemSelecedListener listener) {
        // selected is an index passed on as given; only the String forms turn a missing match into
        // 0 before calling this.
        return new RadioDialog.Builder(context, R.style.Dialog)
                .setTitle(title)
                .setItems(items)
                .setCurSelected(selected)
                .setCancelable(true)
                .setOnItemSelecedListener(listener)
                .show();
    }

    /**
     * Starts on the item equal to selected, or on the first one.
     */
    public static RadioDialog showRadioDialog(Context context, String title, List<String> items, String selected,
                                              RadioDialog.OnItemSelecedListener listener) {
        // indexOf gives -1 when nothing matches, and max turns that into 0. For items [a, b, c],
        // "b" starts the dialog at 1 and "z" starts it at 0.
        return showRadioDialog(context, title, items, Math.max(0, items.indexOf(selected)), listener);
    }

    public static RadioDialog showRadioDialog(Context context, String title, String[] items, String selected,
                                              RadioDialog.OnItemSelecedListener listener) {
        // Arrays.asList wraps the array as a fixed-size list without copying it, so indexOf
        // searches the caller's own elements.
        return showRadioDialog(context, title, Arrays.asList(items), selected, listener);
    }

    public static RadioDialog showSingleChoice(Context context, String[] items, int selected,
                                               RadioDialog.OnItemSelecedListener listener) {
        // No title, and the selection is an index rather than a string.
        return showRadioDialog(context, null, Arrays.asList(items), selected, listener);
    }
}
