/*
 * Shows the finished signature for review and submits it. The bitmap and character count arrive as
 * arguments; the display size is computed in a posted runnable and the bitmap is scaled into
 * img_display. Reset hands control back to the recognition fragment through the activity. Confirm
 * writes the bitmap, prefixed as a PNG data URI, into the activity's ReqSignature and asks the
 * presenter to update it when flag is 1, or to save it otherwise. Both presenter callbacks finish
 * the activity.
 */
package com.altevia.gfb.main.signature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.entity.SignatureResult;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.utils.ToastUtils2;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.req.ReqSignature;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 确认签名界面
 */

public class SignatureConfirmFragment extends AbsFragment<SignatureContract.SignatureSubmitter> implements SignatureContract.ConfirmView {

    @BindView(R.id.img_display)
    ImageView imgDisplay;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Set by the posted runnable in initData; showSignedBitmap scales to these values.
     */
    private int displayWidth, displayHeight;
    /**
     * Always the latest bitmap shown, so saveSign encodes what the user is looking at.
     */
    private Bitmap bitmap;

    /**
     * The bitmap is stored as a Parcelable argument, so a recreated fragment receives the same
     * image; num is the number of characters in the name.
     */
    public static SignatureConfirmFragment newInstance(Bitmap bitmap, int num) {
        SignatureConfirmFragment fragment = new SignatureConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable("bitmap", bitmap);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_signature_confirm;
    }

    /**
     * Delegates to createSubmitter so a subclass can supply another submitter.
     */
    @Override
    protected SignatureContract.SignatureSubmitter createPresenter() {
        return createSubmitter();
    }

    protected SignatureContract.SignatureSubmitter createSubmitter() {
        return new SignaturePresenter(this);
    }

    @Override
    protected void initData() {
        bitmap = getArguments().getParcelable("bitmap");
        final int num = getArguments().getInt("num");

        // Posting moves the sizing to a later main-thread message, so it runs after initData
        // returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                displayWidth = ScreenUtils2.getScreenSize(getActivityContext(), false)[0];
                // The usable width is the screen width minus scaleWidth(48).
                displayWidth -= ScreenUtils.scaleWidth(48);
                // Height is width divided by the character count, capped at scaleHeight(495).
                // Example: width 1032 and 3 characters give 344, which is kept if scaleHeight(495)
                // is larger.
                displayHeight = displayWidth / num > ScreenUtils.scaleHeight(495)
                        ? ScreenUtils.scaleHeight(495) : displayWidth / num;
                imgDisplay.getLayoutParams().height = displayHeight;
                showSignedBitmap(bitmap, num);
            }
        });
    }

    @Override
    protected void dataBind() {

    }

    /**
     * Called from initData and again by SignatureActivity for each new signature; it replaces the
     * stored bitmap before displaying it.
     */
    public void showSignedBitmap(Bitmap bitmap, int num) {
        this.bitmap = bitmap;
        ToastUtils2.showToastWithDuration("已签署完成，请确认", Toast.LENGTH_SHORT);
        imgDisplay.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, displayWidth, displayHeight));
    }

    @OnClick(R.id.btn_reset)
    void resetSign() {
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Hides this fragment and shows the recognition fragment; the activity holds both
        // fragments.
        ConvertUtils.cast(getActivityContext(), SignatureActivity.class).showRecog();
    }

    @OnClick(R.id.btn_confirm)
    void saveSign() {

        // The activity's request object is modified in place, so signature64 stays set on it after
        // the call.
        ReqSignature signature = ConvertUtils.cast(getActivityContext(), SignatureActivity.class).getSignature();
        signature.setSignature64("data:image/png;base64," + BitmapUtils.bitmapToBase64(bitmap));
        // A flag of 1 sends the request to the update call, and any other value sends it to the
        // save call.
        if (ConvertUtils.cast(getActivityContext(), SignatureActivity.class).getFlag() == 1) {
            presenter.updateSignature(signature);
        } else {
            presenter.saveSignature(signature);
        }
    }

    @Override
    public void onDestroy() {
        // Kept on a configuration change: the arguments hand the same bitmap to the new fragment.
        if (bitmap != null && !bitmap.isRecycled() && !getActivity().isChangingConfigurations()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onSignatureSaved(RespSignInfo info) {
        // Two events are posted: the raw response, then a SignatureResult carrying only its id and
        // date.
        EventBus.getDefault().post(info);
        SignatureResult result = new SignatureResult();
        result.id = info.getId();
        result.date = info.getDate();
        EventBus.getDefault().post(result);
        getActivityContext().finish();
    }

    @Override
    public void onSignatureDone() {
        // Marks the result as OK for a caller that started the activity for a result.
        getActivityContext().setResult(Activity.RESULT_OK);
        getActivityContext().finish();

    }
}
