/*
 * Binds the feedback screen's views by id into FeedbackActivity's fields and routes commit button
 * clicks to submit through a DebouncingOnClickListener, which drops rapid repeat clicks. A missing
 * view or one of the wrong type makes the constructor throw. unbind reverses the work: it nulls
 * each field, detaches the click listener and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.altevia.gfb.main.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    protected T target;

    private View submitView;

    @UiThread
    public FeedbackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRgQuestionTypes = Utils.findRequiredViewAsType(source, R.id.rg_question_types, "field 'mRgQuestionTypes'", RadioGroup.class);
        target.mQuestionModular = Utils.findRequiredViewAsType(source, R.id.rg_question_modular, "field 'mQuestionModular'", RadioGroup.class);
        target.mEtQuestionContent = Utils.findRequiredViewAsType(source, R.id.et_question_content, "field 'mEtQuestionContent'", EditText.class);
        target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'mTvCounter'", TextView.class);
        // One lookup serves both the button field and the click binding, so its error description
        // names both.
        View commitView = Utils.findRequiredView(source, R.id.btn_feedback_commit, "field 'mBtnFeedbackCommit' and method 'submit'");
        target.mBtnFeedbackCommit = Utils.castView(commitView, R.id.btn_feedback_commit, "field 'mBtnFeedbackCommit'", Button.class);
        // Kept so unbind can still remove the listener after the target's fields are cleared.
        submitView = commitView;
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // submit is package-private and reachable because this class shares its package.
                target.submit();
            }
        });
        target.mAddImageParent = Utils.findRequiredViewAsType(source, R.id.ll_add_image_parent, "field 'mAddImageParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRgQuestionTypes = null;
        target.mQuestionModular = null;
        target.mEtQuestionContent = null;
        target.mTvCounter = null;
        target.mBtnFeedbackCommit = null;
        target.mAddImageParent = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
