/*
 * Hosts the app's tab shell. A radio-group tab bar swaps up to five cached fragments in one
 * container, showing the chosen one and hiding the previous. As the /main/home route target, it
 * turns LinkUrl extras into weex, product or browser navigation. Logged-out users are sent to a
 * login service, and the tab they tried to open is remembered for the next new intent. The
 * presenter loads startup data, while EventBus events switch tabs, record message notifications
 * and relay login success to the visible fragment.
 */
package com.altevia.gfb.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.entity.LoginSuccessEvent;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.route.ActionCallback;
import com.solvano.lib.route.ContractService;
import com.solvano.lib.route.FlagListener;
import com.solvano.lib.route.ProgressTracker;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ForegroundMonitor;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.ExRadioGroup;
import com.solvano.lib.view.HaveMessageEvent;
import com.solvano.lib.view.StatusBarColorTint;
import com.solvano.lib.view.ViewUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.main.appupdater.VersionUpdateChecker;
import com.altevia.gfb.main.home.entity.InitCoreInfo;
import com.altevia.gfb.main.mine.PersonalCenterFragment;
import com.altevia.gfb.main.wallet.WalletRefreshEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/home")
public class MainActivity extends AbsActivity<HomeContract.HomePresenter> implements FlagListener,
        ExRadioGroup.OnCheckedChangeListener, HomeContract.HomeView {

    /**
     * Bound through MainActivity_ViewBinding; onCreate sets this activity as its checked-change
     * listener, so tab changes run through hookCheckedChanged and onCheckedChanged.
     */
    @BindView(R.id.rg_tab) ExRadioGroup mRbTabGroup;
    /**
     * 版本更新检查
     */
    private VersionUpdateChecker versionUpdateChecker;
    /**
     * 首页界面缓存
     */
    private SparseArrayCompat<SupportFragment> fragmentMap = new SparseArrayCompat<>(5);
    /**
     * 当前显示的fragment
     */
    private SupportFragment currentFragment;
    /**
     * 页面是否在前台
     */
    private boolean foreground;
    /**
     * Latest sticky HaveMessageEvent; when request code 12 returns RESULT_OK its msgType becomes
     * the message center's messageType, defaulting to "1" while null.
     */
    private HaveMessageEvent messageEvent;
    private InitCoreInfo coreInfo;
    /**
     * Tab id a logged-out user tried to open; 0 means none. onNewIntent reselects this tab and
     * resets it to 0.
     */
    private int pendingTabId;

    @Override
    protected HomeContract.HomePresenter createPresenter() {
        // Delegates to the overridable createHomePresenter so a subclass can supply another
        // presenter.
        return createHomePresenter();
    }

    /**
     * The "tabId" extra is read by selectDefaultTab on a fresh start; without it tab_wallet is
     * chosen.
     */
    public static Intent newIntent(Context context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabId", tabId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; registration also delivers any pending
        // sticky HaveMessageEvent to onReceiveMessage.
        EventBus.getDefault().register(this);
        ForegroundMonitor.init(getApplication());
        // The listener keeps the foreground flag in step with the monitor's callbacks;
        // onReceiveMessage reads and clears it.
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onBackground(Activity activity) {
                foreground = false;
            }

            @Override
            public void onForeground(Activity activity) {
                foreground = true;
            }
        });
        getWindow().setBackgroundDrawable(null);//移除background
        initStartupChecks();
        mRbTabGroup.setOnCheckedChangeListener(this);

        // Only a fresh start (no saved state) checks the default tab from the intent.
        if (savedInstanceState == null) selectDefaultTab();
        // Startup data and the main data load (without a loading indicator) are requested before
        // the launching intent's link is handled.
        presenter.loadInitData();
        presenter.loadData(false);
        handleIntent(getIntent());
        requestPhonePermission();
    }

    /**
     * 请求读取手机状态权限
     */
    private void requestPhonePermission() {
        // Requests READ_PHONE_STATE; both callbacks are empty, so the outcome changes nothing in
        // this activity.
        PermissionRequest.getInstance()
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                    }

                    @Override
                    public void refused(List<String> refuse) {
                    }
                })
                .request(this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        CommonUtils.logCaller(getClass(), "onNewIntent");
        handleIntent(intent);
        // A new intent reruns link handling and loadInitData at once, but loadData(false) only
        // after a 500 ms delay.
        presenter.loadInitData();
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData(false);
            }
        }, 500);

        // Completes a tab switch blocked by hookCheckedChanged while logged out, then clears it so
        // it is not reapplied on later intents.
        if (pendingTabId != 0) {
            selectTab(pendingTabId);
            pendingTabId = 0;
        }
    }

    /**
     * Does nothing without a LinkUrl extra. Logged-in users are routed by link kind; logged-out
     * users have the four link fields handed to the login service instead.
     */
    private void handleIntent(Intent intent) {
        String linkUrl = intent.getStringExtra("LinkUrl");
        String linkTitle = intent.getStringExtra("LinkTitle");
        String productId = intent.getStringExtra("productId");
        String source = intent.getStringExtra("source");
        if (!TextUtils.isEmpty(linkUrl)) {
            if (UserInfoManager.getInstance().isLoggedIn()) {
                if (linkUrl.startsWith("weex://ajqhapp")) {
                    String[] paramsString = linkUrl.split("\\?");
                    String[] s = paramsString.length > 1 ? paramsString[1].split("&") : new String[0];
                    HashMap<String, String> params = new HashMap<>();
                    for (String p : s) {
                        String[] ps = p.split("=");
                        params.put(ps[0], ps.length > 1 ? ps[1] : "");
                    }
                    ARouter.getInstance()
                            .build("/weex/common")
                            .withString("url", params.get("router"))
                            .withString("jsId", params.get("jsId"))
                            .withSerializable("params", params)
                            .navigation(this);
                } else if (TextUtils.equals(source, "NOTIFICATION") && productId != null) {
                    presenter.openProduct(linkUrl, linkTitle, productId, source);
                }else {
                    openWebPage(linkUrl, linkTitle, productId, source);
                }
            } else {
                // If the login route yields nothing or not an AuthService, the link is dropped
                // without navigating.
                Object authService = ARouter.getInstance().build("/main/onekeylogin").navigation();
                if (authService != null && authService instanceof AuthService) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("LinkUrl", linkUrl);
                    params.put("LinkTitle", linkTitle);
                    params.put("productId", productId);
                    params.put("source", source);
                    ((AuthService) authService).authenticate(MainActivity.this, params, null, null);
                }
            }
        }
    }

    @Override
    public void openVipPage(String productUrl, String productName, String productId, String source) {
        // Opens the VIP weex page (jsId fydvip, url router_vip) with the product passed as params
        // and fromflag set to "externalProduct".
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromflag", "externalProduct");
        params.put("productName", productName);
        params.put("productUrl", productUrl);
        params.put("source", source);
        params.put("productId", productId);
        ARouter.getInstance()
                .build("/weex/common")
                .withString("jsId", "fydvip")
                .withString("url", "router_vip")
                .withSerializable("params", params)
                .navigation(this);
    }

    @Override
    public void openWebPage(String productUrl, String productName, String productId, String source) {
        // The browser title falls back to the tab_home_title string when productName is empty.
        ARouter.getInstance()
                .build("/web/browser")
                .withString("url", productUrl)
                .withString("title", TextUtils.isEmpty(productName) ? getString(R.string.tab_home_title) : productName)
                .withString("pluginTag", "appModel")
                .withBoolean("fixedTitle", true)
                .navigation();
        // A click is reported only when productId is non-empty, with the source defaulting to
        // "ADVERT".
        if (!TextUtils.isEmpty(productId))
            presenter.reportAdvertClick(productId, TextUtils.isEmpty(source) ? "ADVERT" : source);
    }

    /**
     * 添加活动配置, 版本升级更新
     */
    private void initStartupChecks() {
        // Precondition: a route result that implements ActionCallback must also be an AbsFragment,
        // as it is cast to one and added by tag without a view. Its execute runs only after the
        // version checker reports loaded contract info, so the config follows the update check.
        final Object activityConfig = ARouter.getInstance().build("/shopping/activityconfig").navigation();
        if (activityConfig != null && activityConfig instanceof ActionCallback)
            getSupportFragmentManager().beginTransaction().add((AbsFragment) activityConfig, "activityconfig").commit();

        versionUpdateChecker = VersionUpdateChecker.newInstance(getSupportFragmentManager(), true);
        versionUpdateChecker.setUpdateListener(new ContractService.ContractInfoCallback() {
            @Override
            public void onLoaded(ContractService.ContractInfo contractInfo) {
                if (activityConfig != null && activityConfig instanceof ActionCallback)
                    ((ActionCallback) activityConfig).execute();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.main_navigation_activity;
    }

    @Override
    protected void initData() {
        initFragments();
    }

    @Override
    protected void dataBind() {
        // Gives the tab bar a 10 dp elevation.
        ViewCompat.setElevation(mRbTabGroup, ViewUtils.toDp(this, 10.0F));
    }

    /**
     * Returns the {@link HomeContract.HomePresenter} instance for this activity.
     */
    protected HomeContract.HomePresenter createHomePresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // removeAllStickyEvents clears every sticky event on the default bus, including
        // HaveMessageEvent and WalletRefreshEvent, not only those this activity used.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onCheckedChanged(ExRadioGroup group, @IdRes int checkedId) {
        // Ids with no cached fragment are ignored, leaving currentFragment unchanged.
        SupportFragment tagFragment = fragmentMap.get(checkedId);
        if (tagFragment != null) {
            // Of the five cached tab ids, only tab_shopping gets the white translucent status-bar
            // tint.
            if (checkedId != R.id.tab_wallet && checkedId != R.id.tab_personal && checkedId != R.id.tab_shopcart && checkedId != R.id.tab_fyd) {
                StatusBarColorTint.fitsTranslucentStatusBar(this, ContextCompat.getColor(getActivityContext(), R.color.white));
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment already added is shown and the current one hidden. The first visit adds
            // it to the container, hiding the previous one only if there is one, since
            // currentFragment is null on the first check.
            if (tagFragment.isAdded()) {
                transaction.show(tagFragment).hide(currentFragment).commit();
            } else {
                FragmentTransaction tempTrans =transaction.add(R.id.main_fragment_container, tagFragment);
                if(currentFragment!=null){
                    tempTrans.hide(currentFragment);
                }
                tempTrans.commit();
            }
            currentFragment = tagFragment;
        }
    }

    @Override
    public boolean hookCheckedChanged(ExRadioGroup group, @IdRes int checkedId) {
        // Returning true blocks the change. When logged out, every tab except tab_shopping and
        // tab_wallet is blocked. For example, checking tab_personal stores it in pendingTabId and
        // starts login with no link params.
        boolean needIntercept = false;
        if (!UserInfoManager.getInstance().isLoggedIn() && checkedId != R.id.tab_shopping && checkedId != R.id.tab_wallet) {
            needIntercept = true;
            pendingTabId = checkedId;
            Object authService = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (authService != null && authService instanceof AuthService) {
                ((AuthService) authService).authenticate(MainActivity.this, null, null, null);
            }
        }
        return needIntercept;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 shows the errorMsg extra only on RESULT_OK. Code 12 with RESULT_OK opens
        // the message center. Every other case, including 12 not OK, reads the welcome flag.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK)
                toast(data.getStringExtra("errorMsg"));
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            ARouter.getInstance()
                    .build("/message/center")
                    .withString("messageType", messageEvent != null ? messageEvent.msgType: "1")
                    .navigation(this);
        } else {
            // With null data this branch returns before the result is forwarded to the current
            // fragment.
            if (data == null)
                return;
            showWelcomeToast(data.getIntExtra("flag", 0));
        }
        if(currentFragment!=null) {
            // Other results reach the visible tab fragment, which would otherwise not see activity
            // results.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccess(LoginSuccessEvent event) {
        // Login success is relayed to the visible fragment as a result with request code 1008,
        // RESULT_OK and null data.
        if(currentFragment!=null)
            currentFragment.onActivityResult(1008, Activity.RESULT_OK, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChangeHomeTabEvent event) {
        // Clears the fragment manager's saved-state mark before the tab switch, so the fragment
        // transaction can be committed when the event arrives after state was saved.
        onStateNotSaved();
        int tab = event.getTabId();
        // Only the five cached tab ids are accepted; any other id throws IllegalArgumentException
        // on the main thread.
        if (tab == R.id.tab_shopping || tab == R.id.tab_wallet
                || tab == R.id.tab_shopcart
                || tab == R.id.tab_personal || tab == R.id.tab_fyd) {
            selectTab(tab);
            ChangeHomeTabEvent.ChangeShoppingCategoryIndexEvent categoryIndexEvent = event.getCategoryIndexEvent();
            if (categoryIndexEvent != null) {
                // The category-index event is re-posted only after the tab has been selected.
                EventBus.getDefault().post(categoryIndexEvent);
            }
        } else {
            throw new IllegalArgumentException("tab id only be { R.id.tab_shopping, R.id.tab_wallet, R.id.tab_shopcart, R.id.tab_personal ,R.id.tab_fyd}");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveMessage(HaveMessageEvent event) {
        messageEvent = event;
        // Clearing foreground before relaunching means further events cannot start MainActivity
        // again until the monitor next reports the app in the foreground.
        if(event.isOpenMessageActivity && foreground){
            foreground = false;
            startActivity(new Intent(getActivityContext(),MainActivity.class));
        }
    }

    @Override
    public void setCoreInfo(InitCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    @Override
    public void notifyWalletRefresh() {
        // Posted sticky so a wallet subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new WalletRefreshEvent());
    }

    @Override
    public void initMessageCenter() {
        String userId = UserInfoManager.getInstance().getUserId();
        // The message service is updated only for a logged-in user with a non-empty id other than
        // "0", and only if the route returns a ProgressTracker.
        if (UserInfoManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
            Object service = ARouter.getInstance().build("/message/init").navigation();
            if (service instanceof ProgressTracker)
                ((ProgressTracker) service).update(userId);
        }
    }

    /**
     * 选中tab
     *
     * @param tabId
     */
    public void selectTab(@IdRes int tabId) {
        mRbTabGroup.check(tabId);
    }

    /**
     * Flag 1 shows the "welcome to" toast, flag 2 the "welcome back" toast; 0 (the default when
     * the extra is missing) and other values show nothing.
     */
    private void showWelcomeToast(int flag) {
        switch (flag) {
            case 1:
                ToastUtils2.showToast(String.format("欢迎来到%s", getString(R.string.app_lable)));
                break;
            case 2:
                ToastUtils2.showToast(String.format("欢迎回到%s", getString(R.string.app_lable)));
                break;
            default:
                break;
        }
    }

    /**
     * Fills fragmentMap from routes. A route returning null or a non-SupportFragment is skipped,
     * so its tab id has no fragment and onCheckedChanged ignores it. /weex/commonFragment is
     * resolved three times, each instance configured by its own url and jsId. The personal center
     * is always created directly.
     */
    protected void initFragments() {
        SupportFragment shopMainFragment = (SupportFragment) ARouter.getInstance().build("/shopping/shopMainFragment").navigation();
        if (shopMainFragment != null) {
            fragmentMap.put(R.id.tab_shopping, shopMainFragment);
        }
        //首页fragment
        Object objHomeFragment = ARouter.getInstance().build("/weex/commonFragment").navigation();
        if (objHomeFragment != null && objHomeFragment instanceof SupportFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "router_home");
            bundle.putString("jsId", "home");
            ((SupportFragment)objHomeFragment).setArguments(bundle);
            fragmentMap.put(R.id.tab_wallet, (SupportFragment) objHomeFragment);
        }
        //放心贷fragment
        Object fygFydFragment = ARouter.getInstance().build("/weex/commonFragment").navigation();
        if (fygFydFragment != null && fygFydFragment instanceof SupportFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "router_loanmarket");
            bundle.putString("jsId", "home");
            ((SupportFragment)fygFydFragment).setArguments(bundle);
            fragmentMap.put(R.id.tab_fyd, (SupportFragment) fygFydFragment);
        }
        //vip模块
        Object fydVipFragment = ARouter.getInstance().build("/weex/commonFragment").navigation();
        if (fydVipFragment != null && fydVipFragment instanceof SupportFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "router_vip");
            bundle.putString("jsId", "fydvip");
            HashMap<String, Object> params = new HashMap<>();
            params.put("activityType", "home");
            bundle.putSerializable("params", params);
            ((SupportFragment)fydVipFragment).setArguments(bundle);
            fragmentMap.put(R.id.tab_shopcart, (SupportFragment) fydVipFragment);
        }

        fragmentMap.put(R.id.tab_personal, new PersonalCenterFragment());
    }

    private void selectDefaultTab() {
        mRbTabGroup.check(getIntent().getIntExtra("tabId", R.id.tab_wallet));
    }

    @Override
    public void onBackPressedSupport() {
        AppManager.getInstance().handleBackPress(this);
    }

    @Override
    public void refreshComplete() {
        // Closes auto-refresh only when the top fragment is visible and is a RefreshFragment.
        ISupportFragment topFragment = getTopFragment();
        if (topFragment != null && topFragment.isSupportVisible() && topFragment instanceof RefreshFragment) {
            ((RefreshFragment) topFragment).getRefreshLayout().closeAutoRefresh();
        }
    }

    @Override
    public void onToggle(boolean isShow) {
        // INVISIBLE rather than GONE keeps the tab bar's layout space while it is hidden.
        mRbTabGroup.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onMessage(String typeOfAction) {
        try {
            // Maps "0" to tab_wallet, "1" to tab_fyd, "2" to tab_shopcart, "3" to tab_shopping and
            // "4" to tab_personal. Other numbers do nothing, and a non-numeric string throws
            // NumberFormatException, which the catch ignores.
            int which = Integer.parseInt(typeOfAction);
            switch (which) {
                case 0:
                    mRbTabGroup.check(R.id.tab_wallet);
                    break;
                case 1:
                    mRbTabGroup.check(R.id.tab_fyd);
                    break;
                case 2:
                    mRbTabGroup.check(R.id.tab_shopcart);
                    break;
                case 3:
                    mRbTabGroup.check(R.id.tab_shopping);
                    break;
                case 4:
                    mRbTabGroup.check(R.id.tab_personal);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
