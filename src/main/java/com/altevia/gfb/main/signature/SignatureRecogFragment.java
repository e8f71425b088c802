/*
 * Has the user write the name one character at a time. The expected character is shown in
 * tv_help_text. On confirm, the drawn points go to SignatureActivity.recognize; if any candidate
 * equals the expected character the stroke is kept and the next character is shown, otherwise the
 * pad is cleared for another try. After the last character, the kept strokes are rendered to one
 * bitmap, the pad and index are reset, and the bitmap goes to showConfirm. Each recognition that
 * returns candidates is reported to TCAgent.
 */
package com.altevia.gfb.main.signature;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.SignatureView;
import com.solvano.lib.utils.ToastUtils2;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 在线电子签名
 */

public class SignatureRecogFragment extends AbsFragment {
    @BindView(R.id.tv_help_text)
    TextView tvHelpText;
    @BindView(R.id.signatureview)
    SignatureView signatureview;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Index into rawNames of the character being written, from 0 to rawNames.length - 1.
     */
    private int currentIndex;
    private String[] rawNames;

    public static SignatureRecogFragment newInstance(String[] rawNames) {
        SignatureRecogFragment fragment = new SignatureRecogFragment();
        Bundle args = new Bundle();
        args.putStringArray("rawName", rawNames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_signature_recog;
    }

    @Override
    protected void initData() {
        rawNames = getArguments().getStringArray("rawName");
        // Recognition always starts from the first character.
        showCurrentChar(0);
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.btn_reset)
    void resetSignature() {
        signatureview.reset();
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        //识别
        short[] points = signatureview.getRecogPoints();
        // A null array means nothing has been drawn, so there is nothing to recognize.
        if (points == null) {
            ToastUtils2.showToastWithDuration("当前页面无文字，请签署", Toast.LENGTH_SHORT);
            return;
        }
        String[] recognizedFields = ConvertUtils.cast(getActivityContext(), SignatureActivity.class).recognize(points);
        if (recognizedFields != null && recognizedFields.length > 0) {
            boolean pass = false;
            // Any candidate may match, not just the first. Example: expected "B" with candidates
            // ["D", "B"] passes on the second candidate.
            for (String s : recognizedFields) {
                if (s.equals(rawNames[currentIndex])) {
                    ToastUtils2.showToastWithDuration("识别成功", Toast.LENGTH_SHORT);
                    trackRecognition(s, null, true);
                    // On the last character, its stroke is saved and the whole name is rendered.
                    if (currentIndex == rawNames.length - 1) {
                        signatureview.saveStroke();
                        finishSignature();
                    } else {
                        // The stroke is saved before reset, so it is kept for the final bitmap
                        // while the pad clears for the next character.
                        signatureview.saveStroke();
                        signatureview.reset();
                        showCurrentChar(++currentIndex);
                    }
                    pass = true;
                    break;
                }
            }
            if (!pass) {
                // A failure logs the first candidate next to the expected character.
                trackRecognition(rawNames[currentIndex], recognizedFields[0], false);
                signatureview.reset();
                ToastUtils2.showToastWithDuration("文字识别失败，请重新签署", Toast.LENGTH_SHORT);
            }
        } else {
            signatureview.reset();
            ToastUtils2.showToastWithDuration("文字识别失败，请重新签署", Toast.LENGTH_SHORT);
        }

    }

    /**
     * The bitmap is rendered before clearAll removes the saved strokes. The index is reset to 0 so
     * that returning through showRecog starts the name over.
     */
    private void finishSignature() {
        Bitmap bitmap = signatureview.renderStrokesBitmap();
        signatureview.clearAll();
        showCurrentChar(0);
        ConvertUtils.cast(getActivityContext(), SignatureActivity.class).showConfirm(bitmap);
    }

    /**
     * Updates the prompt and the index together so the confirm step compares against the character
     * being shown.
     */
    private void showCurrentChar(int index) {
        tvHelpText.setText(rawNames[index]);
        this.currentIndex = index;
    }

    /**
     * A success logs only the expected character; a failure also logs the recognized text.
     */
    private void trackRecognition(String rawName, String recogName, boolean recognized) {
        Map map = new HashMap();
        if (recognized) {
            map.put("文字", "原始：" + rawName);
            TCAgent.onEvent(getActivityContext(), "签名识别", "成功", map);
        } else {
            map.put("文字", "原始：" + rawName + " 识别：" + recogName);
            TCAgent.onEvent(getActivityContext(), "签名识别", "失败", map);
        }

    }
}
