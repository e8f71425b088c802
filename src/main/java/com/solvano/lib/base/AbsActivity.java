/*
 * Base activity that ties a presenter to the Android lifecycle and supplies shared view behaviour:
 * a cancelable loading dialog, a retry fragment overlay, toasts and a forced re-login. onCreate
 * builds the presenter through createPresenter, inflates layout(), binds views and then runs
 * initTitleBar, initData and dataBind in that order. Resume, pause and destroy are passed on to
 * the presenter. Launches made with startActivityForResult tag the intent with the caller's simple
 * class name. Cancelling the loading dialog calls onLoadingCancel and then asks the presenter to
 * cancel its task, through weak references so the listener does not keep either object alive.
 */
package com.solvano.lib.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.lib.view.StatusBarColorTint;
import com.growingio.android.sdk.agent.VdsAgent;
import com.altevia.gfb.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The presenter may be null, because createPresenter returns null unless overridden, so every
 * presenter call in this class is null-guarded.
 */
public abstract class AbsActivity<Presenter extends LifecyclePresenter> extends BaseActivity implements BaseView<Presenter> {
    /**
     * Records whether a retry fragment was added, so showRetryView adds at most one and closeRetry
     * pops only while one is shown.
     */
    private boolean mIsShowedRetry;
    private FragmentManager mLoadingAndErrorFragmentManager;
    private int mLoadingAndErrorContainerId;
    protected Presenter presenter;
    protected LoadingDialog mLoadingDialog;
    private boolean mIsDestroy;
    private ActivityCancelListener mOnCancelListener;
    private boolean mIsFirstLoadingFlag=true;
    /**
     * Optional binding: it stays null when the layout has no btn_retry view.
     */
    @Nullable
    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInjector.inject(this);
        StatusBarColorTint.tint(this, Color.WHITE);
        // The presenter is created before the layout is inflated, so initData and dataBind can
        // already use it.
        presenter=createPresenter();
        int layout = layout();
        // A layout value of 0 or less skips inflation, view binding and the whole init sequence.
        // Such subclasses must set up their own views.
        if (layout>0) {
            setContentView(layout);
            // Loading and retry overlays default to the window's content container, so a retry
            // fragment covers the whole screen unless setLoadingAndErrorContainer is called again.
            setLoadingAndErrorContainer(getSupportFragmentManager(), android.R.id.content);
            ButterKnife.bind(this);
            initView();
        }
    }

    /**
     * 子类不要复写，如果需要启动activity请调用startActiviyt,startActivityForResult
     * @param intent
     * @param requestCode
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The framework's startActivity also routes through startActivityForResult with request
        // code -1, so plain launches get the "from" extra too.
        intent.putExtra("from", this.getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode);
    }
    /**
     * 子类不要复写，如果需要启动activity请调用startActiviyt,startActivityForResult
     * @param intent
     * @param requestCode
     */
    @Override
    @RequiresApi(16)
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        intent.putExtra("from", this.getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 调用了startActivityForResult必须调用本方法获得intent，否则调用startActivityForResult跳转回该界面的onActivityResult回调方法中本方法会返回null
     * @return 调用startActivityForResult的activity类的simpleName
     */
    public String getFromActivityClassSimpleName(){
        // Returns null when the current activity was started without passing through these
        // overrides.
        return getIntent().getStringExtra("from");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter!=null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter!=null) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set for isViewDestroyed on platforms older than API 17.
        mIsDestroy =true;
        if(presenter!=null) {
            presenter.destroy();
        }
        LoadingDialog.dismiss(mLoadingDialog);
    }

    public void setLoadingAndErrorContainer(FragmentManager fragmentManager, int containerId){
        mLoadingAndErrorFragmentManager = fragmentManager;
        mLoadingAndErrorContainerId = containerId;
    }

    private void initView() {
        initTitleBar();
        initData();
        dataBind();
    }

    protected void initTitleBar(){}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the activity's reference to the listener. The dialog still holds it for cancel
        // events.
        mOnCancelListener = null;
    }

    protected abstract void dataBind();

    protected abstract void initData();
    @LayoutRes
    protected abstract int layout();

    /**
     * 输入框检查
     * @return
     */
    protected boolean inputCheck() {
        return true;
    }

    protected Presenter createPresenter() {
        return null;
    }
    @Nullable
    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }
    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void loading() {
        // The dialog and listener are built once and reused. The listener captures the presenter
        // at that moment, so a presenter set later with setPresenter is not the one it cancels.
        if (mLoadingDialog == null) {
            mOnCancelListener = new ActivityCancelListener(presenter, this);
            mLoadingDialog = new LoadingDialog(this);
            // The back key cancels the dialog, which triggers onLoadingCancel and cancelTask.
            // Touches outside the dialog do not cancel it.
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnCancelListener(mOnCancelListener);
        }
        mLoadingDialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // The isRightClass checks are tried in turn and at most one tracking call is made. The
        // Toast, TimePickerDialog and PopupMenu casts run only if the agent reports that type.
        if (VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) mLoadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) mLoadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) mLoadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) mLoadingDialog);
        }
    }

    @Override
    public void disLoading() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    /**
     * Hook that runs on cancel, before the presenter's task is cancelled.
     */
    protected void onLoadingCancel(DialogInterface dialog) {}

    @Override
    public void toast(String message) {
        ToastUtils2.showLongToast(message);
    }

    @Override
    public void showDialog(String text) {
    }
    public void showDialog(String text, boolean isContactEspApp) {
    }

    @Override
    public void launchLogin(String msg) {
        Toast toast = Toast.makeText(this,"为了保证您的账户安全请重新登录", Toast.LENGTH_LONG);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }

        // Stored session data is cleared first. Then the component registered at /reserved/manager
        // is refreshed, and its navigation result is cast straight to Refreshable.
        UserInfoManager.getInstance().clearUserData();
        ((Refreshable)ARouter.getInstance().build("/reserved/manager").navigation()).refresh();

        Object service=ARouter.getInstance().build("/main/onekeylogin").navigation();
        // Login starts only when the route resolves to an AuthService. The params carry an intent
        // flag and a finishAll marker for that service to act on.
        if (service != null && service instanceof AuthService) {
            Map<String, Object> params = new HashMap<>();
            params.put("flags", Intent.FLAG_ACTIVITY_CLEAR_TOP);
            params.put("finishAll", true);
            ((AuthService) service).authenticate(getActivityContext(), params, null, null);
        }
    }


    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public boolean isViewDestroyed() {
        // isDestroyed exists from API 17 on; older versions fall back to the flag set in
        // onDestroy.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            return isDestroyed();
        }else{
            return mIsDestroy;
        }
    }

    @Override
    public void destroyView() {
        // For an activity, destroying the view means finishing the whole activity.
        this.finish();
    }

    @Override
    public void showRetryView(RetryFragment.RetryListener listener) {
        // Ignored when no container manager is set or a retry view is already showing.
        if (null!=mLoadingAndErrorFragmentManager && !mIsShowedRetry){
            attachRetryView(mLoadingAndErrorFragmentManager, mLoadingAndErrorContainerId, listener);//需要在子类的布局文件中的根视图添加该id
            mIsShowedRetry=true;
        }
    }

    @Override
    public void closeRetry() {
        if (null!=mLoadingAndErrorFragmentManager && mIsShowedRetry){
            // Pops whatever entry is on top of the back stack. When the retry fragment was the
            // last one added, that removes it. The pop runs synchronously, before the flag is
            // reset.
            mLoadingAndErrorFragmentManager.popBackStackImmediate();
            mIsShowedRetry=false;
        }
    }

    @Override
    public void refreshComplete() {
    }

    /**A fragment to handle retry*/
    public void attachRetryView(FragmentManager fragmentManager, int containerId, RetryFragment.RetryListener listener) {
        RetryFragment retryFragment=new RetryFragment();
        retryFragment.setRetryListener(listener);
        // The fragment goes onto the back stack under its class name so closeRetry can pop it.
        // commitAllowingStateLoss lets this run even after state is saved, but the transaction is
        // not kept if the activity is recreated.
        fragmentManager.beginTransaction().add(containerId, retryFragment, retryFragment.getClass().getName()).addToBackStack(retryFragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Lets callers re-sync the flag when the retry fragment is removed some other way than
     * closeRetry.
     */
    public void setShowedRetryFlag(boolean showed){
        mIsShowedRetry=showed;
    }
    public boolean isShowedRetry(){
        return mIsShowedRetry;
    }

    /**
     * A static class holding only weak references, so a dialog still holding this listener does
     * not keep the activity or presenter from being collected.
     */
    private static class ActivityCancelListener implements DialogInterface.OnCancelListener{
        private WeakReference<LifecyclePresenter> presenterRef;
        private WeakReference<AbsActivity> activityRef;

        public ActivityCancelListener(LifecyclePresenter presenter, AbsActivity activity) {
            presenterRef = new WeakReference<>(presenter);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            LifecyclePresenter presenter = presenterRef.get();
            AbsActivity activity = activityRef.get();
            if (activity!=null){
                activity.onLoadingCancel(dialog);
            }
            if (presenter!=null){
                presenter.cancelTask();
            }
        }
    }
}
