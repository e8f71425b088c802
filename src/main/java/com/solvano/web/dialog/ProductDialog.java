/*
 * Shows a titleless, dimmed product dialog with a close icon and back and next buttons whose
 * actions callers supply. The listeners are read once, in onCreate, so setBackClickListener and
 * setNextClickListener must be called before the dialog is first shown. A listener set later never
 * reaches its button.
 */
package com.solvano.web.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.solvano.web.R;

public class ProductDialog extends AppCompatDialog{

    /**
     * Called with this dialog and which = 0 when back is tapped.
     */
    private OnClickListener mBackListener;
    /**
     * Called with this dialog and which = 1 when next is tapped.
     */
    private OnClickListener mNextListener;

    public ProductDialog(Context context) {
        super(context);
    }

    public ProductDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProductDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_product_dialog);
        getWindow().getAttributes().dimAmount=0.48f;
        // The close icon dismisses whatever listeners are set.
        findViewById(R.id.iv_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no listener, the back button gets no handler at all, so tapping it neither acts nor
        // dismisses.
        if (mBackListener != null) {
            findViewById(R.id.btn_web_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open here; closing it is up to the listener.
                    mBackListener.onClick(ProductDialog.this, 0);
                }
            });
        }

        if(mNextListener!=null){
            findViewById(R.id.btn_web_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNextListener.onClick(ProductDialog.this, 1);
                }
            });
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        mBackListener = listener;
    }


    public void setNextClickListener(OnClickListener listener) {
        mNextListener = listener;
    }
}
