/*
 * Fragment counterpart of AbsActivity, with the same presenter forwarding, loading dialog and
 * retry overlay. The presenter is created in onCreate, the layout is inflated in onCreateView, and
 * views are bound in onViewCreated before initTitleBar, initData and dataBind run. The presenter
 * is destroyed with the view, not with the fragment. Toasts, dialogs, re-login and the retry
 * fragment are handed to the host activity through casts, so the host must be an AbsActivity.
 */
package com.solvano.lib.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvano.lib.view.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class AbsFragment<Presenter extends LifecyclePresenter> extends BaseFragment implements BaseView<Presenter> {
    private boolean retryShowed;
    protected Presenter presenter;
    private LoadingDialog loadingDialog;
    private FragmentCancelListener cancelListener;

    private FragmentManager loadingAndErrorFragmentManager;
    private int loadingAndErrorContainerId;
    public void setLoadingAndErrorContainer(FragmentManager fragmentManager, int containerId){
        loadingAndErrorFragmentManager = fragmentManager;
        loadingAndErrorContainerId = containerId;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Each fragment transition managed by the fragment library uses a horizontal animation.
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog keeps its own reference to the listener, which holds the presenter only
        // weakly.
        cancelListener=null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed here but created only in onCreate, so a recreated view reuses
        // the same presenter object.
        if(presenter!=null) {
            presenter.destroy();
        }
        LoadingDialog.dismiss(loadingDialog);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Retry fragments go into the manager that holds this fragment, inside the window's
        // content container.
        setLoadingAndErrorContainer(getFragmentManager(),android.R.id.content);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = layout();
        // Only 0 means no layout here, whereas the activity version also treats negative values as
        // none.
        if (layout!=0){
            return inflater.inflate(layout,container,false);
        }else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initView runs, so the init hooks see bound fields.
        ButterKnife.bind(this, view);
        initView();
    }
    @LayoutRes
    protected abstract int layout();

    private void initView() {
        initTitleBar();
        initData();
        dataBind();
    }

    protected void initTitleBar(){}

    protected Presenter createPresenter() {
        return null;
    }

    protected abstract void initData();
    protected abstract void dataBind();
    @Override
    public void onResume() {
        super.onResume();
        if (presenter!=null) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter!=null) {
            presenter.pause();
        }
    }

    @Override
    public void loading() {
        if (loadingDialog==null){
            // Built once per fragment. This listener only cancels the presenter's task and has no
            // onLoadingCancel hook.
            cancelListener = new FragmentCancelListener(presenter);
            // getActivityContext returns the host activity, so the fragment must be attached when
            // loading is first called.
            loadingDialog = new LoadingDialog(getActivityContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(cancelListener);
        }
        loadingDialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // Same one-call tracking sequence as in AbsActivity.loading.
        if (VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) loadingDialog);
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void toast(String msg) {
        ((AbsActivity)getActivity()).toast(msg);
    }

    @Override
    public void showDialog(String text) {
        ((AbsActivity)getActivity()).showDialog(text);
    }

    @Override
    public void launchLogin(String msg) {
        ((AbsActivity)getActivity()).launchLogin(msg);
    }

    @Override
    public Context getApplicationContext() {
        // getActivity is null once the fragment is detached, so calling this then throws.
        return getActivity().getApplicationContext();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public boolean isViewDestroyed() {
        // The view counts as destroyed once the fragment is no longer added or has been detached.
        return !isAdded() || isDetached();
    }

    @Override
    public void destroyView() {
        // Pops this fragment instead of finishing the host activity.
        pop();
    }

    @Override
    public void showRetryView(RetryFragment.RetryListener listener) {
        // Uses the activity's attach helper but keeps its own flag, separate from the activity's
        // retry flag.
        if (null!=loadingAndErrorFragmentManager && !retryShowed){
            ((AbsActivity)getActivityContext()).attachRetryView(loadingAndErrorFragmentManager, loadingAndErrorContainerId, listener);
            retryShowed =true;
        }
    }

    @Override
    public void closeRetry() {
        if (null!=loadingAndErrorFragmentManager && retryShowed){
            // As in AbsActivity, this pops the top back-stack entry of the stored manager.
            loadingAndErrorFragmentManager.popBackStackImmediate();
            retryShowed =false;
        }
    }

    @Override
    public void refreshComplete() {
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setRetryShowed(boolean retryShowed) {
        this.retryShowed = retryShowed;
    }

    public boolean isRetryShowed() {
        return retryShowed;
    }

    private static class FragmentCancelListener implements DialogInterface.OnCancelListener{
        private WeakReference<LifecyclePresenter> presenterRef;

        public FragmentCancelListener(LifecyclePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            LifecyclePresenter presenterCancel = presenterRef.get();
            if (presenterCancel!= null) {
                presenterCancel.cancelTask();
            }
        }
    }
}
