/*
 * Runs as a fragment with no layout that loads popup campaigns through its presenter when created.
 * It shows them in an ActivityDialog as a child dialog. The presenter calls back into showPopups,
 * and execute, invoked through ActionCallback, dismisses a visible dialog. The dismissing flag
 * links the two: if execute runs while no dialog is showing, the later showPopups clears today's
 * DailyMarker entry instead of opening the dialog.
 */
package com.solvano.shopping.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.ActionCallback;
import com.solvano.shopping.ActivityDialog;
import com.solvano.shopping.DailyMarker;
import com.solvano.shopping.data.resp.RespPopResult;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shopping/activityconfig")
public class ActivityConfigFragment extends AbsFragment
        implements ActionCallback, ActivityContract.ActivityView {

    private ActivityDialog dialog;
    /**
     * Set by execute. It stays true when no dialog was visible to dismiss, which turns the next
     * showPopups into a clear instead of a show.
     */
    private boolean dismissing;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter field must already hold the object from createPresenter when the next line
        // casts it and calls it.
        super.onCreate(savedInstanceState);
        ((ActivityContract.ActivityPresenter) presenter).loadPopups();
    }

    @Override public void showPopups(List<RespPopResult.PopupConfBean> popupConfList) {
        if (dismissing) {
            DailyMarker.getInstance().clearToday(getActivityContext());
        } else {
            // The cast requires the presenter to pass an ArrayList.
            dialog = ActivityDialog.newInstance((ArrayList<RespPopResult.PopupConfBean>) popupConfList);
            ActivityDialog shownDialog = dialog;
            FragmentManager fragmentManager = getChildFragmentManager();
            String tag = ActivityDialog.class.getSimpleName();
            shownDialog.show(fragmentManager, tag);
            // The GrowingIO agent is told about the dialog only when this class check passes.
            if (VdsAgent.isRightClass("com/solvano/shopping/ActivityDialog", "show",
                    "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                    "android/support/v4/app/DialogFragment")) {
                VdsAgent.showDialogFragment((DialogFragment) shownDialog, fragmentManager, tag);
            }
        }
    }

    protected ActivityContract.ActivityPresenter newPresenter() {
        return new ActivityPresenterImpl(this);
    }

    @Override
    protected int layout() {
        // Returns no layout, because this fragment only drives the dialog.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void execute() {
        dismissing = true;
        // getDialog is null before the dialog is created, so both checks must pass before
        // isShowing is called.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
            dialog = null;
            dismissing = false;
        }
    }
}
