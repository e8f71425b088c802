/*
 * A dialog that shows an auth code together with a verify-code image and input, configured by
 * callers through chained setters before it is shown. onCreate copies the stored auth code and
 * bitmap into the views, so setAuthCode and setVerifyBitmap take effect only if called before the
 * first show. After that, updateVerifyCodeBitmap swaps the image while the dialog is showing. Taps
 * on the image and on the negative button go to the caller's AuthCodeClickListener along with the
 * auth-code field and this dialog. The bitmap is handed to BitmapUtils.recycleBitmap on cancel and
 * on dismiss.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.view.GFBEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class UnionAuthCodeDialog extends Dialog {

    /**
     * Serves both the image tap and the negative button. It receives the auth-code field and the
     * dialog, so it can read the input or dismiss the dialog.
     */
    public interface AuthCodeClickListener{
        void onClick(View v,GFBEditText authCodeEditText,Dialog dialog);
    }

    /**
     * Carries the two entered strings to the negative-button listener through the clicked view's
     * tag.
     */
    public static class AuthCodeResult{
        public String authCode;
        public String verifyCode;
    }


    @BindView(R.id.gfb_et_auth_code)
    GFBEditText mGfbAuthCode;
    @BindView(R.id.gfb_et_verify_code)
    GFBEditText mGfbVerifyCode;
    @BindView(R.id.tv_dialog_negative)
    TextView mTvNegative;

    /**
     * Held until onCreate binds the views; the setters only store the values.
     */
    private String authCode;
    private Bitmap verifyBitmap;

    private AuthCodeClickListener negativeClickListener;
    private AuthCodeClickListener verifyImageClickListener;

    public UnionAuthCodeDialog(Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Keeps the keyboard hidden when the dialog opens, and resizes the window when the
            // keyboard appears so the inputs stay reachable.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Inflating with a null parent drops the layout root's own size attributes, so these
        // params give the dialog full width and a height that fits its content.
        ViewGroup.LayoutParams msglayoutParams = new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_union_auth_code, null),msglayoutParams);

        ButterKnife.bind(this);

        // Copies the values stored by the setters; a value never set reaches the views as null.
        mGfbAuthCode.setEditTextContent(authCode);
        mGfbVerifyCode.setVerifyCodeBitmap(verifyBitmap);


        mGfbVerifyCode.getVerifyCodeImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != verifyImageClickListener){
                    verifyImageClickListener.onClick(v,mGfbAuthCode,UnionAuthCodeDialog.this);
                }
            }
        });

        // Set here, these replace any cancel or dismiss listener that a caller installed before
        // the first show. On a Dialog a cancel is followed by a dismiss, so a cancel reaches
        // recycleBitmap through both listeners.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                recycleBitmap();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recycleBitmap();
            }
        });

    }

    @OnClick(R.id.tv_dialog_negative)
    void clickNegative(View v){

        if (null != negativeClickListener) {

            // The entered values reach the listener as the view's tag, because onClick has no
            // result parameter.
            AuthCodeResult authCodeResult = new AuthCodeResult();

            authCodeResult.authCode = mGfbAuthCode.getEtText().getText().toString();
            authCodeResult.verifyCode = mGfbVerifyCode.getEtText().getText().toString();

            v.setTag(authCodeResult);

            negativeClickListener.onClick(v,mGfbAuthCode,this);
        }

    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public UnionAuthCodeDialog setNegativeClickListener(AuthCodeClickListener listener) {

        this.negativeClickListener = listener;
        return this;
    }

    /**
     * Does nothing when the dialog is not showing, so a bitmap passed at that time is neither
     * stored nor displayed.
     */
    public void updateVerifyCodeBitmap(Bitmap bitmap){
        if (isShowing()) {
            verifyBitmap = bitmap;
            mGfbVerifyCode.setVerifyCodeBitmap(verifyBitmap);
        }
    }


    public UnionAuthCodeDialog setAuthCode(String authCode){
        this.authCode = authCode;
        return this;
    }

    public UnionAuthCodeDialog setVerifyBitmap(Bitmap bitmap){
        verifyBitmap = bitmap;
        return this;
    }

    public UnionAuthCodeDialog setVerifyImageClickListener(AuthCodeClickListener listener){
        this.verifyImageClickListener = listener;
        return this;
    }

    /**
     * Recycles whichever bitmap is current, which after updateVerifyCodeBitmap is the most recent
     * one given.
     */
    private void recycleBitmap(){
        BitmapUtils.recycleBitmap(verifyBitmap);
    }

}
