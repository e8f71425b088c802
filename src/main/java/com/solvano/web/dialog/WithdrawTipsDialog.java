/*
 * Shows a titleless, dimmed dialog from web_withdraw_dialog whose single close button dismisses
 * it; no other action is wired.
 */
package com.solvano.web.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.solvano.web.R;

public class WithdrawTipsDialog extends AppCompatDialog{

    public WithdrawTipsDialog(Context context) {
        super(context);
    }

    public WithdrawTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected WithdrawTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, which the platform enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_withdraw_dialog);
        // Dims the screen behind by 0.48 on a 0 to 1 scale, the same value the other dialogs here
        // use.
        getWindow().getAttributes().dimAmount=0.48f;
        findViewById(R.id.web_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
