/*
 * Shows a single-choice picker in a dialog, with a title, a non-cyclic wheel of string items, a
 * confirm button and a close icon. The title, items and selection may be set before the dialog is
 * created: the setters store them, apply them only once the views are bound, and onCreate replays
 * the stored values after binding. Confirm dismisses the dialog and reports the wheel's current
 * index and item to the registered listener, while close only dismisses. The nested Builder
 * collects the same settings and passes them to a new dialog in create, and its show method also
 * reports the shown dialog through VdsAgent.
 */
package com.solvano.lib.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.view.wheelview.WheelView;
import com.solvano.lib.view.wheelview.adapter.ArrayWheelAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.Arrays;
import java.util.List;

public class RadioDialog extends AppCompatDialog{

    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.wheelView)
    WheelView mWheelView;
    @BindView(R.id.btn_confirm)
    Button mConfirm;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Stored copies of the title, items and selection, kept so that setters called before onCreate
     * still take effect once the views exist.
     */
    private CharSequence titleText;
    private int curSelected;
    private List<String> items;

    private OnItemSelecedListener itemSelecedListener;

    public RadioDialog(Context context) {
        super(context);
    }

    public RadioDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RadioDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.solvano.lib.R.layout.dialog_radio);
        // Binding must come before the replay below, because setTitle and setItems skip the views
        // while they are still null.
        ButterKnife.bind(this);
        // Dialog背景变暗
        getWindow().getAttributes().dimAmount = 0.48f;

        setTitle(titleText);
        // Applies values given before the dialog was created, for example by Builder.create, which
        // calls the setters while the views are still unbound.
        setItems(items, curSelected);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before the callback runs. The index comes from the
                // wheel, not from curSelected, so it reflects the user's scrolling, and
                // items.get(p) expects that index to lie within the stored list.
                dismiss();
                if (itemSelecedListener != null){
                    int p = mWheelView.getCurrentItem();
                    itemSelecedListener.onItemSelected(p, items.get(p));
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closing through the icon never calls the listener.
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleText = title;
        // A null or empty title is still stored but leaves the layout's own title text in place.
        if (mTitle != null && !TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
    }

    /**
     * 设置列表项及当前选中项
     * @param items 所有项
     * @param curSelected 当前选中项
     */
    public void setItems(List<String> items, int curSelected){
        this.items = items;
        this.curSelected = curSelected;

        if (mWheelView != null){
            // The wheel stops at the first and last item instead of wrapping around.
            mWheelView.setCyclic(false);//是否循环
            mWheelView.setAdapter(new ArrayWheelAdapter(items));
            // The selection is passed straight to the wheel; when the views are unbound it is only
            // stored and then applied in onCreate.
            mWheelView.setCurrentItem(curSelected);
        }
    }

    /**
     * 设置列表项
     * @param param 所有项
     */
    public void setItems(List<String> param){
        // Defaults the selection to the first item.
        setItems(param, 0);
    }

    /**
     * 选中事件回调
     * @param listener
     */
    public void setOnItemSelecedListener(OnItemSelecedListener listener){
        this.itemSelecedListener = listener;
    }

    /**
     * 列表回调接口
     */
    public interface OnItemSelecedListener{
        void onItemSelected(int selectedIndex, String item);
    }

    /**
     * Collects settings for a RadioDialog. Unset values keep their field defaults: title and items
     * are null, the selection is 0, and the dialog is not cancelable.
     */
    public static class Builder{
        private Context mContext;
        private final int mTheme;
        private CharSequence title;
        private List<String> items;
        private int curSelected;

        private boolean cancelable;

        private OnItemSelecedListener itemSelecedListener;

        public Builder(Context context) {
            // A theme of 0 is passed unchanged to the RadioDialog constructor.
            this(context, 0);
        }

        public Builder(Context context, int theme){
            this.mContext = context;
            this.mTheme = theme;
        }

        public Builder setTitle(CharSequence title){
            this.title = title;
            return this;
        }

        public Builder setItems(List<String> items){
            this.items = items;
            return this;
        }

        public Builder setItems(String[] array){
            // Arrays.asList returns a fixed-size view over the array, so later writes to the array
            // show through, and adding or removing items throws.
            this.items = Arrays.asList(array);
            return this;
        }

        public Builder setItems(@ArrayRes int resId){
            // Loads the string array resource and wraps it the same way as the array overload.
            return setItems(mContext.getResources().getStringArray(resId));
        }

        public Builder setCurSelected(int selected){
            this.curSelected = selected;
            return this;
        }

        public Builder setOnItemSelecedListener(OnItemSelecedListener listener){
            this.itemSelecedListener = listener;
            return this;
        }

        public Builder setCancelable(boolean params){
            this.cancelable = params;
            return this;
        }

        public RadioDialog create(){
            RadioDialog radioDialog = new RadioDialog(mContext, mTheme);

            radioDialog.setTitle(title);
            radioDialog.setItems(items, curSelected);
            // cancelable defaults to false, so unless the builder was told otherwise the back key
            // does not close the dialog.
            radioDialog.setCancelable(cancelable);
            radioDialog.setOnItemSelecedListener(itemSelecedListener);

            return radioDialog;
        }

        public RadioDialog show(){
            RadioDialog radioDialog = create();
            // Showing the dialog runs onCreate, which binds the views and applies the stored
            // settings before the dialog is reported below.
            radioDialog.show();
            // The tracked flag lets at most one of the VdsAgent calls below run, checked in the
            // order dialog, toast, time picker dialog, popup menu.
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/solvano/lib/view/RadioDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) radioDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/RadioDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) radioDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/RadioDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) radioDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/RadioDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) radioDialog);
            }
            return radioDialog;
        }
    }
}
