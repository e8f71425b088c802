/*
 * Binds AddContactActivity's fields to views in the given source and wires the listeners the
 * activity expects. The focus changes of both mobile fields go to onEditFocusChange, both relation
 * views go to chooseRelation, and the submit button goes to submitInfo. The three clicks use
 * Butter Knife's DebouncingOnClickListener. The constructor assigns every field, and unbind later
 * nulls them, detaches each listener and drops the target. Calling unbind a second time throws.
 */
package com.altevia.gfb.main.etakeout.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.badgeview.BadgeTextView;
import com.solvano.lib.view.edit.LabelEditText;
import com.altevia.gfb.R;

public class AddContactActivity_ViewBinding<T extends AddContactActivity> implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; set to null at the end of unbind.
     */
    protected T target;

    /**
     * The five views that get listeners are kept in their own fields so unbind can detach them
     * even after the target's fields are nulled.
     */
    private View firstMobileView;

    private View firstRelationView;

    private View secondMobileView;

    private View secondRelationView;

    private View submitView;

    /**
     * Each findRequired call throws when its id is missing from source or the view has the wrong
     * type, so a layout change surfaces here.
     */
    @UiThread
    public AddContactActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mEtFirstContactName = Utils.findRequiredViewAsType(source, R.id.et_first_contact_name, "field 'mEtFirstContactName'", LabelEditText.class);
        view = Utils.findRequiredView(source, R.id.et_first_contact_mobile, "field 'mEtFirstContactMobile' and method 'onEditFocusChange'");
        target.mEtFirstContactMobile = Utils.castView(view, R.id.et_first_contact_mobile, "field 'mEtFirstContactMobile'", LabelEditText.class);
        firstMobileView = view;
        // Forwards hasFocus as the activity's second argument, so onEditFocusChange validates only
        // when focus is lost.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onEditFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_first_choose_relation, "field 'mTvFirstChooseRelation' and method 'chooseRelation'");
        target.mTvFirstChooseRelation = Utils.castView(view, R.id.tv_first_choose_relation, "field 'mTvFirstChooseRelation'", BadgeTextView.class);
        firstRelationView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap opens the relation
        // popup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseRelation(v);
            }
        });
        target.mEtSeconedContactName = Utils.findRequiredViewAsType(source, R.id.et_seconed_contact_name, "field 'mEtSeconedContactName'", LabelEditText.class);
        view = Utils.findRequiredView(source, R.id.et_seconed_contact_mobile, "field 'mEtSeconedContactMobile' and method 'onEditFocusChange'");
        target.mEtSeconedContactMobile = Utils.castView(view, R.id.et_seconed_contact_mobile, "field 'mEtSeconedContactMobile'", LabelEditText.class);
        secondMobileView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onEditFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_seconed_choose_relation, "field 'mTvSeconedChooseRelation' and method 'chooseRelation'");
        target.mTvSeconedChooseRelation = Utils.castView(view, R.id.tv_seconed_choose_relation, "field 'mTvSeconedChooseRelation'", BadgeTextView.class);
        secondRelationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseRelation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submitInfo'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitInfo();
            }
        });
        target.mLlInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_layout, "field 'mLlInputLayout'", LinearLayout.class);
        target.contentView = Utils.findRequiredView(source, android.R.id.content, "field 'contentView'");
        target.BottomLayout = Utils.findRequiredView(source, R.id.layout_bottom, "field 'BottomLayout'");
    }

    /**
     * Must run at most once per binding, and only after the constructor has assigned every
     * listener view.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtFirstContactName = null;
        target.mEtFirstContactMobile = null;
        target.mTvFirstChooseRelation = null;
        target.mEtSeconedContactName = null;
        target.mEtSeconedContactMobile = null;
        target.mTvSeconedChooseRelation = null;
        target.mBtnSubmit = null;
        target.mLlInputLayout = null;
        target.contentView = null;
        target.BottomLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        firstMobileView.setOnFocusChangeListener(null);
        firstMobileView = null;
        firstRelationView.setOnClickListener(null);
        firstRelationView = null;
        secondMobileView.setOnFocusChangeListener(null);
        secondMobileView = null;
        secondRelationView.setOnClickListener(null);
        secondRelationView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
