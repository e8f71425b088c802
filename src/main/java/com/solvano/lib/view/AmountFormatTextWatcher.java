/*
 * Keeps an amount EditText within its rules as the user types. onTextChanged removes the last
 * character for a second decimal point, a third decimal digit, a value over the maximum with no
 * exceed listener, or a 16th character. afterTextChanged keeps the cursor at the end and, unless
 * the text shrank, regroups digit-only input with ConvertUtils.toGroupedAmount.
 */
package com.solvano.lib.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;

public class AmountFormatTextWatcher implements TextWatcher {


    private int mBeforeTextLength;
    private int mAfterTextLength;
    /**
     * Text from the last accepted change, used to tell whether a decimal point is already present.
     */
    private String lastInput = "";
    private EditText mAmountEditText;
    private OnExceedMaxAmountListener mExceedListener;
    private double mMaxAmt;
    private double mMinAmt;

    public AmountFormatTextWatcher(EditText editText) {
        mAmountEditText = editText;
        mAmountEditText.addTextChangedListener(this);
    }

    public AmountFormatTextWatcher() {

    }

    public void setExceedAmountListener(OnExceedMaxAmountListener listener) {
        mExceedListener = listener;
    }

    /**
     * A value of zero or less leaves the amount unbounded, because the check needs mMaxAmt > 0.
     */
    public void setMaxAmt(double amt) {
        mMaxAmt = amt;
    }

    public void setMinAmt(double amt) {
        mMinAmt = amt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        CommonUtils.logCaller(AmountFormatTextWatcher.class,
                String.format("beforeTextChanged(CharSequence %s, start %s, count %s, after %s)",
                        s, start, count, after));
        // Compared with mAfterTextLength in isDelete to tell deletions from insertions.
        mBeforeTextLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CommonUtils.logCaller(AmountFormatTextWatcher.class,
                String.format("onTextChanged(CharSequence %s, start %s, count %s)", s, start, count));
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Example: with lastInput "12.5", typing "." gives "12.5." and the trailing point is
        // deleted. count > 0 limits this to insertions.
        if (lastInput.contains(".") && s.toString().endsWith(".") && count > 0) {
            mAmountEditText.getText().delete(s.length() - 1, s.length());
        } else {
            lastInput = s.toString();
            String replace = lastInput.replace(",", "");
            String[] split = replace.split("\\.");
            // Commas are stripped first. "3.141" splits into "3" and "141", so the last digit is
            // removed, leaving "3.14".
            if (split.length == 2 && split[1].length() > 2) {
                mAmountEditText.getText().delete(s.length() - 1, s.length());
            }
            //判断不超过上限
            if (replace.matches("\\d+\\.?\\d*|\\.\\d+")) {
                Double d = Double.valueOf(replace);
                // With a listener set, the over-limit text stays and the listener handles it.
                // Otherwise the last character is removed.
                if (mMaxAmt > 0 && d > mMaxAmt) {
                    //超出上限
                    if (mExceedListener != null) {
                        mExceedListener.onExceed(mAmountEditText, d);
                    }
                    //删除输入
                    else {
                        mAmountEditText.getText().delete(s.length() - 1, s.length());
                    }
                }
            }
            // Caps the text, commas included, at 15 characters.
            if (s.length() >= 16) {
                mAmountEditText.getText().delete(s.length() - 1, s.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mAfterTextLength = mAmountEditText.getText().length();
        // Keeping the cursor at the end makes new characters land there, which the last-character
        // deletions above rely on.
        mAmountEditText.setSelection(mAmountEditText.getText().length());
        if (!isDelete()) {
            String current = s.toString().trim();
            String replace = current.replace(",", "");
            CommonUtils.logCaller(getClass(), "replace = " + replace);
            // Only whole numbers are regrouped. Text with a decimal point fails isDigitsOnly and
            // stays as typed.
            if (!replace.isEmpty() && replace.length() < 16 && TextUtils.isDigitsOnly(replace)) {
                String formatAmount = ConvertUtils.toGroupedAmount(Double.valueOf(replace)).text;
                CommonUtils.logCaller(getClass(), "formatAmount  = " + formatAmount);
                // setText fires the watcher again. That pass finds the text already equal to its
                // grouped form and stops.
                if (!current.equals(formatAmount)) {
                    mAmountEditText.setText(formatAmount);
                }
            }
        }
    }

    private boolean isDelete() {
        return mBeforeTextLength > mAfterTextLength;
    }

    public interface OnExceedMaxAmountListener {
        void onExceed(EditText editText, double amount);
    }
}
