/*
 * A quantity editor dialog: minus and plus buttons and a numeric text field change a count, and
 * the positive button passes it to an OnConfirmListener and closes the dialog. Callers set the
 * starting count, the upper limit and the listener. The count may be set before the views exist,
 * because it is stored and applied at the end of onCreate. The text watcher is the one place that
 * enforces bounds: above maxCount becomes maxCount, and zero or below becomes 1. Edits from the
 * buttons pass through that watcher.
 */
package com.solvano.shopping.shopcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.altevia.gfb.R;

public class EditDialog extends AppCompatDialog {

    @BindView(R.id.tv_subtract)
    View mSubtract;
    @BindView(R.id.tv_add)
    View mAdd;
    @BindView(R.id.et_goods_count)
    EditText mEdittext;

    @BindView(R.id.positive)
    View mPositive;
    @BindView(R.id.negation)
    View mNegation;
    /**
     * Holds the starting quantity so a setCount call made before onCreate still reaches the field
     * when onCreate ends.
     */
    private int count;
    private int maxCount;//最大购买数量
    private OnConfirmListener listener;

    public EditDialog(Context context,int themeResId) {
        super(context, themeResId);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.solvano.shopping.R.layout.shopping_dialog_shopcart_edit);
        // Binding has to follow setContentView, since the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this) ;
        Window window = getWindow();
        // The window resizes when the soft keyboard opens, so the field and buttons stay
        // reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.48f;
        // Back and outside touches don't close the dialog, so only the positive or negative button
        // dismisses it.
        setCancelable(false);
        mSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEdittext.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    int count = Integer.valueOf(content);
                    count--;
                    // Keeps the minus button from going below 1: "1" becomes 0 and is reset to 1.
                    if(count == 0){
                        count = 1;
                    }
                    mEdittext.setText(String.valueOf(count));
                    // Puts the cursor after the last digit; the same is done after every
                    // programmatic setText below.
                    mEdittext.setSelection(String.valueOf(count).length());
                }
            }
        });

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEdittext.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    int count = Integer.valueOf(content);
                    // There is no upper check here; the watcher clamps it. With maxCount 5, "5"
                    // becomes "6", then the watcher shows a toast and resets the field to "5".
                    count++;
                    mEdittext.setText(String.valueOf(count));
                    mEdittext.setSelection(String.valueOf(count).length());
                }else{
                    // An empty field starts at 1 rather than being incremented.
                    mEdittext.setText("1");
                    mEdittext.setSelection(mEdittext.getText().length());
                }
            }
        });

        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if(!TextUtils.isEmpty(content)){
                    int value = ConvertUtils.parseInt(s.toString());
                    if(value>maxCount){
                        ToastUtils2.showToast("哎呀,库存不够了");
                        // This setText calls the watcher again, but the new value equals maxCount,
                        // so the nested pass only moves the cursor.
                        mEdittext.setText(String.valueOf(maxCount));
                    }else if(value <= 0){
                        mEdittext.setText("1");
                        ToastUtils2.showToast("商品购买数量不能为0哦");
                    }
                    mEdittext.setSelection(mEdittext.getText().length());
                }
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEdittext.getText().toString();
                // With an empty field or no listener, the click does nothing and the dialog stays
                // open.
                if(!TextUtils.isEmpty(content) && listener != null){
                    listener.onConfirm(Integer.valueOf(content));
                    dismiss();
                }
            }
        });
        mNegation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applies any count given before the views were bound.
        setCount(count);
    }

    @Override
    public void show() {
        super.show();
        // The first super.show() runs onCreate, so the bound field is normally present here.
        if(mEdittext != null) {
            mEdittext.setFocusable(true);
            mEdittext.setFocusableInTouchMode(true);
        }
    }

    public void setMaxCount(int maxCount){
        // A limit of zero or below falls back to 200, e.g. setMaxCount(0) gives maxCount 200.
        this.maxCount = maxCount <= 0 ? 200 : maxCount;
    }

    public void setCount(int count){
        this.count = count;
        // Before onCreate the field is still null, so the value is only stored and applied later.
        if(mEdittext != null) {
            mEdittext.setText(String.valueOf(count));
            mEdittext.setSelection(String.valueOf(count).length());
        }
    }

    public void setOnConfirmListener(OnConfirmListener l){
        this.listener =l;
    }

    public interface OnConfirmListener{
        void onConfirm(int count);
    }
}
