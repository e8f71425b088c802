/*
 * Enables or disables a target view, and reports a flag, according to whether every watched text
 * field currently passes its validator. Each watchEdit call registers this one object as the
 * TextWatcher of a field and appends a validator to mValidators and a false entry to mEnables; the
 * two lists stay parallel by index. Any change in any watched field disables the target, then
 * re-runs every validator and enables the target only if all pass and mIsAgree is true.
 * notifyFlagChanged runs the same recompute without a text change.
 */
package com.solvano.lib.view;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于在输入框变化的时候判断输入的内容是否合法，并将相应的按钮设置为可点击或不可点击
 */
public class InputNotNullWatcher implements TextWatcher {

    private static final String TAG = "InputNotNullWatcher";

    @Nullable
    private final View mTargetView;
    /**
     * May be null; when set, it receives the same flag as the target view after every recompute.
     */
    private ValidateResultHandler mValidateHandler;
    private List<EditorWrapper> mValidators;
    /**
     * Entry i holds the last result of validator i in mValidators and starts as false when the
     * field is added.
     */
    private List<Boolean> mEnables;
    /**
     * Starts true, so a page without such a control depends only on the validators; a setAgree
     * change is applied at the next recompute.
     */
    private boolean mIsAgree;//input watcher被使用时所在页有没有「同意条款！」这一就类型的控件

    private int mBeforeTextLength;//在文本改变之前，输入框中文字的长度
    private int mAfterTextLength;//在文本改变之后，输入框中文字的长度

    public InputNotNullWatcher(View targetView) {
        this(targetView, null);
    }

    public InputNotNullWatcher(ValidateResultHandler validateHandler) {
        this(null, validateHandler);
    }

    public InputNotNullWatcher(@Nullable View targetView, ValidateResultHandler validateHandler) {
        mTargetView = targetView;
        if (mTargetView != null) {
            mTargetView.setEnabled(false);
        }
        mIsAgree = true;
        mValidators = new ArrayList<>();
        mEnables = new ArrayList<>();
        mValidateHandler = validateHandler;
    }

    /**
     * 对输入框进行监听
     *
     * @param editor    输入框
     * @param validator 由使用者来判断输入框中的内容是否合法
     */
    public void watchEdit(TextView editor, OnValidator validator) {
        // The false placeholder keeps the new field invalid until the next recompute, so text
        // already in the field is not checked until it changes or notifyFlagChanged runs.
        mEnables.add(false);//先添加一个默认项
        EditorWrapper validatorView = new EditorWrapper();
        validatorView.targetEdit = editor;
        validatorView.targetEdit.addTextChangedListener(this);
        validatorView.validator = validator;
        mValidators.add(validatorView);
    }

    /**
     * 对输入框进行监听
     *
     * @param editor    输入框
     * @param minLength 如果输入框被判定为合法，则内容的长度必须不小于这个值
     */
    public void watchEdit(TextView editor, final int minLength) {
        watchEdit(editor, new OnValidator() {
            @Override
            public boolean onValidate(TextView view) {
                // An empty field always fails, even with minLength 0; with minLength 6, "abc"
                // fails and "abcdef" passes.
                return !TextUtils.isEmpty(view.getText().toString()) && view.getText().length() >= minLength;
            }
        });
    }

    /**
     * 对输入框先行监听， 输入框中，长度不小于1的内容会被认为是合法的
     *
     * @param editor 需要监听的输入框, 输入框中，长度不小于1的内容会被认为是合法的
     */
    public void watchEdit(TextView editor) {
        watchEdit(editor, 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length is recorded for isDelete; it is shared across all watched fields, so it
        // reflects only the most recent change.
        mBeforeTextLength = s.length();
        if (mTargetView != null) {
            mTargetView.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable comes from notifyFlagChanged and counts as length 0.
        mAfterTextLength = s != null ? s.length() : 0;
        final List<EditorWrapper> validatorTemp = mValidators;
        for (int index = 0, size = validatorTemp.size(); index < size; index++) {
            EditorWrapper validatorWrapper = validatorTemp.get(index);
            TextView editor = validatorWrapper.targetEdit;
            OnValidator validator = validatorWrapper.validator;
            // Every field is re-validated, not only the one that changed, so the results always
            // match the current text of all fields.
            mEnables.set(index, validator.onValidate(editor));
        }

        // With no fields watched the list is empty, so the result equals mIsAgree alone.
        boolean enable = !(mEnables.contains(false) || (!mIsAgree));//只要有一个为false，那么这个结果为true
        if (mTargetView != null) {
            mTargetView.setEnabled(enable);
        }

        if (null != mValidateHandler) {
            mValidateHandler.inputComplete(enable);
        }
    }

    public void setAgree(boolean isAgree) {
        this.mIsAgree = isAgree;
    }

    public void notifyFlagChanged() {
        // Call after setAgree so the target view and handler reflect the new flag.
        afterTextChanged(null);
    }

    /**
     * @return 判断输入框中的内容是否合法
     */
    public boolean canSubmit() {
        // Uses the stored results and ignores mIsAgree, so it can return true while the target
        // stays disabled; with no fields watched it returns true.
        return !mEnables.contains(false);
    }

    /**
     * 清除所有已经监听的输入框
     */
    public void clearEdiText() {
        // The listeners stay attached; call removeTextChangedListener first if callbacks must
        // stop, since that method walks this list.
        mValidators.clear();
        mEnables.clear();
    }

    /**
     * 移除对输入框中内容的监听
     */
    public void removeTextChangedListener() {
        for (EditorWrapper validatorView : mValidators) {
            TextView editor = validatorView.targetEdit;
            editor.removeTextChangedListener(this);
        }
    }

    public interface ValidateResultHandler {
        void inputComplete(boolean enable);
    }

    public interface OnValidator {
        boolean onValidate(TextView view);
    }

    public boolean isDelete() {
        // Example: a change from 5 to 4 characters returns true; after notifyFlagChanged the
        // after-length is 0, so any earlier non-empty length reads as a delete.
        return mBeforeTextLength > mAfterTextLength;
    }

    private static class EditorWrapper {
        TextView targetEdit;//对文本框的变化进行监听
        OnValidator validator;//对于文本框中的信息是否合法，使用者来判定
    }
}
