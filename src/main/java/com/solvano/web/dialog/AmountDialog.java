/*
 * Shows a titleless, dimmed dialog from get_amount_dialog with two choices. Give up finishes the
 * hosting Activity through the stored context. Go on dismisses only the dialog and leaves the
 * Activity as it was.
 */
package com.solvano.web.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.solvano.web.R;

public class AmountDialog extends AppCompatDialog{

    /**
     * The cast to Activity happens only at click time, so a context of the wrong type fails on the
     * tap, not at construction.
     */
    private Context mContext;

    public AmountDialog(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * Every constructor keeps the context, and the give-up button casts it to Activity, so
     * pass an Activity here.
     */
    public AmountDialog(Context context, int theme) {
        super(context, theme);
        mContext=context;
    }

    protected AmountDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform throws if a feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_amount_dialog);
        // 0.48 on the 0 to 1 scale leaves the screen behind about half darkened.
        getWindow().getAttributes().dimAmount=0.48f;
        findViewById(R.id.web_amount_btn_giveup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });

        findViewById(R.id.web_amount_btn_goon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
