/*
 * Shows the wallet screen: a donut dial with credit amounts, a status panel swapped in below it, a
 * commission entry and shortcut buttons. Data comes from HomePresenter.loadData into setCoreInfo,
 * which stores the InitCoreInfo, fills the dial and then calls showLimitStatus. showLimitStatus
 * picks the status child fragment and decides whether the amounts animate. Until data arrives,
 * dataBind draws the preset maximum once the first layout pass finishes. Reloads happen on pull,
 * when the fragment becomes visible, on resume, and on ActivityRefresh events that name this
 * class; info survives recreation through the saved-instance bundle.
 */
package com.altevia.gfb.main.wallet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.ClickAreaHandler;
import com.solvano.lib.view.DonutProgressView;
import com.solvano.lib.view.IntroductionDialog;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.entities.ActivityRefresh;
import com.altevia.gfb.main.home.HomeContract;
import com.altevia.gfb.main.home.HomePresenter;
import com.altevia.gfb.main.home.entity.InitCoreInfo;
import com.altevia.gfb.main.reserved.ReservedHostActivity;
import com.altevia.gfb.main.wallet.status.CanWithdrawCashFragment;
import com.altevia.gfb.main.wallet.status.ElectricRefuseFragment;
import com.altevia.gfb.main.wallet.status.NotLimitFragment;
import com.altevia.gfb.main.wallet.status.YetWithdrawCashFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeView from the home contract and drives it with HomePresenter, so only the
 * callbacks used here carry wallet behaviour.
 */
public class WalletFragment extends RefreshFragment<HomeContract.HomePresenter> implements
        HomeContract.HomeView {

    // 展示用的最高额度
    private static final ConvertUtils.Amount MAX_AMOUNT = ConvertUtils.toSmartAmount(50000);


    /**
     * The dial addresses its texts by slot index; slots 1 and 3 hold the two amounts that
     * animateAmounts rewrites.
     */
    @BindView(R.id.dpv_limit)
    DonutProgressView limitDial;

    @BindView(R.id.tv_login_flag)
    TextView userTag;
    @BindView(R.id.iv_banner)
    ImageView ivAct;
    @BindView(R.id.tv_commission_stage)
    TextView mCommissionStage;

    /**
     * Latest core info from the presenter. It can be null until setCoreInfo delivers it, and it is
     * restored from the saved bundle under the key "info".
     */
    private InitCoreInfo info;
    /**
     * Kept so onDestroy can unregister the title bar's message receiver.
     */
    private TitleBuilder titleBuilder;

    @Override
    protected HomeContract.HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores info so that handlers such as the refund query have the real name before a new
        // load finishes.
        if (savedInstanceState != null) {
            info = (InitCoreInfo) savedInstanceState.getSerializable("info");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, so switching back to it shows
        // fresh amounts.
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The presenter reports back through HomeView callbacks such as setCoreInfo and
        // refreshComplete.
        presenter.loadData(false);
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy. While registered, the fragment receives
        // ActivityRefresh events and sticky LogisticsPresenterImpl events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitleBar() {
        // The left icon opens the order list. With no network it shows a toast; with no token it
        // routes to one-key login; otherwise the helper navigator opens the orders with the user
        // id.
        titleBuilder = new TitleBuilder(getView()).withBackIcon().setMiddleTitleText("钱包")
                .setLeftIcon(R.mipmap.bill).withHeadMsg().setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtils.isNetworkConnected(getActivity())) {
                            ToastUtils2.showToast("网络不可用，请检查网络");
                            return;
                        }
                        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
                            Object obj = ARouter.getInstance().build("/main/onekeylogin").navigation();
                            // navigation() hands back whatever provider is registered for the
                            // path, or null; instanceof rejects both null and a wrong type.
                            if (obj != null && obj instanceof AuthService) {
                                AuthService client = (AuthService) obj;
                                client.authenticate(getActivityContext(), null, null, null);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", UserInfoManager.getInstance().getUid());
                            Object obj = ARouter.getInstance().build("/web/helper").navigation();
                            if (obj != null && obj instanceof PageNavigator) {
                                PageNavigator client = (PageNavigator) obj;
                                client.startMyOrder(getActivityContext(), bundle);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
        // Sets the default commission text with the preset maximum before any data arrives;
        // showLimitStatus overwrites it later.
        updateUserTag();

        mCommissionStage.setVisibility(View.VISIBLE);
        setCommissionText(String.format(getString(R.string.commission_amount_max),
                getString(R.string.commission_max_amount)));

        // Defers the default dial until the first layout pass. The listener removes itself, so it
        // runs only once.
        if (getView().getViewTreeObserver() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16 on; older versions
                            // only have the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // Draws with no animation, and showMaxLimit does nothing unless the
                            // fragment is resumed.
                            showMaxLimit(false);
                        }
                    });
        }
    }

    /**
     * Shows the masked real name, or the masked phone when there is no real name. Without a token
     * it shows the login prompt instead.
     */
    private void updateUserTag() {
        String mobile = UserInfoManager.getInstance().getPhone();
        String realName = UserInfoManager.getInstance().getRealName();
        String username =
                TextUtils.isEmpty(realName) ? ConvertUtils.maskPhone(mobile) :
                        ConvertUtils.maskMiddle(
                                realName);
        userTag.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getToken()) ? "登录 / 注册"
                : "hi," + username);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden. Passing false reuses the became-visible path, so resuming also
        // triggers a reload.
        if (!isHidden()) {
            updateUserTag();
            onHiddenChanged(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // InitCoreInfo travels as Serializable, so it must stay Serializable.
        outState.putSerializable("info", info);
    }

    @Override
    public void setCoreInfo(InitCoreInfo info) {
        // Hides the loader first, so it goes away even when info is null or the fragment is
        // detached.
        disLoading();

        // Stored before the guard, so a null reply also clears the earlier info.
        this.info = info;
        // When the fragment is not added, its views and resources may be unavailable, so nothing
        // is drawn.
        if (info == null || !isAdded()) {
            return;
        }

        String realName = TextUtils.isEmpty(this.info.realName) ? ConvertUtils.maskPhone(
                this.info.mobile) : ConvertUtils.maskMiddle(this.info.realName);
        userTag.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getToken()) ? "登录 / 注册"
                : "hi," + realName);
        // Page 8 draws a zero dial, with max and progress at 0 and fixed 0.00 texts.
        // showLimitStatus still loads YetWithdrawCashFragment below it.
        if ("8".equals(this.info.page)) {
            limitDial.clearText();
            limitDial.setFirstTextMarginTop(73);
            limitDial.setMax(0);
            // The first text carries an explain icon, and its click opens the limit introduction
            // dialog.
            limitDial.addText("可用总额度", 14, Color.GRAY, 8, ContextCompat.getDrawable(
                    getActivityContext(), R.mipmap.explain), 5,
                    new ClickAreaHandler.OnClickListenerCompat() {
                        @Override
                        public void onClick() {
                            IntroductionDialog dialog = IntroductionDialog
                                    .newFragment("额度说明", getString(R.string
                                            .fragment_dialog_limit_introduction));
                            dialog.show(getFragmentManager(), IntroductionDialog.class
                                    .getSimpleName());
                        }
                    });
            // Text order matters: slot 1 and slot 3 are the two amounts that animateAmounts
            // targets on other pages.
            limitDial.addText("0.00", 28, Color.BLACK, 27.5f, null, 0, null);
            limitDial.addText("当前可提现额度", 12, Color.GRAY, 8, null, 0, null);
            limitDial.addText("0.00", 20, 0xFFE2262A, 52, null, 0, null);
            limitDial.setProgress(0);
        } else {//各个状态下页面都展示后台返回的额度
            limitDial.clearText();
            //按已用额度调整起始角度
            double used = this.info.totalAmount.value - this.info.availableAmount.value;
            if (used > 0) {
                // Rotates the dial so the used part sits before the start. For example, total
                // 10000 and available 4000 give used 6000, angle 360 - 0.6*360 = 144, and start
                // angle 270 - 144 = 126. With nothing used, the angle is a full 360, so the start
                // angle is 270 - 360.
                float angle = 360 - (float) used / (float) this.info.totalAmount.value * 360;
                float startAngle = 270f - angle;
                limitDial.setStartAngle(startAngle);
            } else {
                // Same result as a full 360 angle, so the start sits at -90.
                limitDial.setStartAngle(270f - 360);
            }
            limitDial.setFirstTextMarginTop(73);
            // The max is the total. For non-max pages, showLimitStatus then animates the progress
            // from 0 up to the available amount.
            limitDial.setMax((float) this.info.totalAmount.value);
            limitDial.addText("可用总额度", 14, Color.GRAY, 8, ContextCompat.getDrawable(
                    getActivityContext(), R.mipmap.explain), 5,
                    new ClickAreaHandler.OnClickListenerCompat() {
                        @Override
                        public void onClick() {
                            IntroductionDialog dialog = IntroductionDialog
                                    .newFragment("额度说明", getString(R.string
                                            .fragment_dialog_limit_introduction));
                            dialog.show(getFragmentManager(), IntroductionDialog.class
                                    .getSimpleName());
                        }
                    });
            // Keeps the same slot layout as page 8, so slots 1 and 3 stay the available and
            // withdrawable amounts.
            limitDial.addText(this.info.availableAmount.text, 28, Color.BLACK, 27.5f, null, 0, null);
            limitDial.addText("当前可提现额度", 12, Color.GRAY, 8, null, 0, null);
            limitDial.addText(this.info.totalWithdrawAmount.text, 20, 0xFFE2262A, 52, null, 0, null);

        }
        showLimitStatus(this.info.page);
    }

    /**
     * Chooses the status panel for the page code and whether the dial keeps its own drawing. When
     * isMax stays false, the progress and both amounts animate from 0. Example: page 4 loads
     * YetWithdrawCashFragment and animates. Page 1 with lockDays 3 shows the refused layout
     * without animation, while page 1 with lockDays 0 becomes 2 and shows the maximum.
     */
    private void showLimitStatus(String page) {
        // An empty or null page is treated as "2", which also keeps the switch below from
        // receiving null.
        if (TextUtils.isEmpty(page)) {
            page = "2";
        }

        // 无锁定天数时，状态1按状态2处理
        if (info.lockDays <= 0 && "1".equals(page)) {
            page = "2";
        }

        // 无锁定天数时，状态6按状态3处理
        if (info.lockDays <= 0 && "6".equals(page)) {
            page = "3";
        }

        // True when the branch drew its own dial, which skips the amount animation below.
        boolean isMax = false;

        switch (page) {
            case "1":
                isMax = true;
                showElectricRefuseStatus();
                break;
            case "2":
                isMax = true;
                showNoLimitStatus();
                break;
            case "3":
            case "7":
                loadRootFragment(R.id.fl_limit_status, CanWithdrawCashFragment.newInstance(info), false, false);
                break;
            case "4":
            case "5":
                loadRootFragment(R.id.fl_limit_status, YetWithdrawCashFragment.newInstance(info),
                        false, false);
                break;
            case "6":
                isMax = true;
                showElectricRefuseStatus();
                break;
            // Code 301 depends on creditRejRemainDate: a non-zero value shows the refused layout,
            // and zero behaves like 302.
            case "301":
                if (info.creditRejRemainDate != 0) {
                    isMax = true;
                    showElectricRefuseStatus();
                } else {
                    loadRootFragment(R.id.fl_limit_status, CanWithdrawCashFragment.newInstance(info),
                            false, false);
                }
                break;
            case "302":
            case "303":
            case "308":
                loadRootFragment(R.id.fl_limit_status, CanWithdrawCashFragment.newInstance(info), false, false);
                break;
            // Keeps the zero dial that setCoreInfo drew, and sets isMax so nothing animates over
            // it.
            case "8":
                loadRootFragment(R.id.fl_limit_status, YetWithdrawCashFragment.newInstance(info),
                        false, false);
                isMax = true;
                break;
            // Unknown codes fall back to the preset maximum display.
            default:
                isMax = true;
                showNoLimitStatus();
                break;
        }

        if (!isMax) {
            // Slot 1 counts up to the available amount and slot 3 to the total withdrawable
            // amount, matching the texts setCoreInfo placed.
            animateProgress(0, (float) info.availableAmount.value);
            animateAmounts((float) info.availableAmount.value, (float) info.totalWithdrawAmount.value);
        }

        // 已登录且有佣金额度时按返回数据展示佣金专区
        if (UserInfoManager.getInstance().isLoggedIn() &&
                (info.availableAmount.value != 0 || info.loanAmtYJ.value != 0) &&
                        (info.loanAmtYJ.value != 0)) {

            // The entrance flag controls only visibility; the text below is still updated.
            mCommissionStage.setVisibility(info.entranceYJ ? View.VISIBLE : View.GONE);

            if (!info.ifMaxloanAmtYJ) { // 显示动态额度
                setCommissionText(String.format(getString(R.string.commission_amount),
                        info.loanAmtYJ.text));
            } else {    // 显示最高额度
                setCommissionText(String.format(getString(R.string.commission_amount_max),
                        info.loanAmtYJ.text));
            }
        } else {
            // Otherwise shows the default maximum commission text, the same as in dataBind.
            mCommissionStage.setVisibility(View.VISIBLE);
            setCommissionText(String.format(getString(R.string.commission_amount_max),
                    getString(R.string.commission_max_amount)));
        }
    }

    /**
     * Enlarges everything from the first newline to the end by 1.6 times; for "A\n100" the span
     * covers "\n100". The string must contain a newline, because indexOf would return -1 and
     * setSpan rejects a negative start.
     */
    private void setCommissionText(String s) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new RelativeSizeSpan(1.6f),
                s.indexOf("\n"),
                s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCommissionStage.setText(spannableString);
    }

    /**
     * Draws a zero dial for a submitted or refused application, then loads ElectricRefuseFragment
     * below it. Every non-digit in the apply date becomes '/'; with no date, the line keeps only
     * its prefix.
     */
    private void showElectricRefuseStatus() {
        limitDial.clearText();
        limitDial.setFirstTextMarginTop(73);
        limitDial.setMax(0);
        limitDial.addText("可用总额度", 14, Color.GRAY, 8, null, 5, null);
        limitDial.addText("0.00", 28, Color.BLACK, 27.5f, null, 0, null);
        limitDial.addText(String.format("您于%1$s", TextUtils.isEmpty(
                info.applyCreditDate) ? "" : info.applyCreditDate.replaceAll(
                "[^0-9]", "/")), 14, Color.GRAY, 0, null, 0, null);
        limitDial.addText("提交了额度申请", 14, Color.GRAY, 0, null, 0, null);
        limitDial.setProgress(0);

        loadRootFragment(R.id.fl_limit_status, ElectricRefuseFragment.newInstance(info), false, false);
    }

    /**
     * Sticky, so a failure posted before registration still stops the refresh spinner once the
     * fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestFail(LogisticsPresenterImpl event) {
        if (getRefreshLayout().isRefreshing()) {
            getRefreshLayout().closeAutoRefresh();
        }
    }

    /**
     * These HomeView callbacks have no wallet behaviour and are left empty.
     */
    @Override
    public void notifyWalletRefresh() {
    }

    @Override
    public void initMessageCenter() {
    }

    @Override
    public void openWebPage(String productUrl, String productName, String productId, String source) {
    }

    @Override
    public void openVipPage(String productUrl, String productName, String productId, String source) {
    }

    @Override
    public void refreshComplete() {
        getRefreshLayout().closeAutoRefresh();
    }

    /**
     * Refreshes only when the event's name list contains this class's full name; a null list is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ActivityRefresh event) {
        if (event.getNames() != null &&
                event.getNames().contains(WalletFragment.class.getName())) {
            getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();

        // Removes every sticky event on the default bus, including ones meant for other
        // subscribers, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_refund_query, R.id.tv_commission_stage, R.id.tv_social_query, R.id
            .tv_login_flag, R.id.iv_banner})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commission_stage:
                // Logged-out users go to one-key login; logged-in users open the commission page
                // through the weex route.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
                    Object obj = ARouter.getInstance().build("/main/onekeylogin").navigation();
                    if (obj != null && obj instanceof AuthService) {
                        AuthService client = (AuthService) obj;
                        client.authenticate(getActivityContext(), null, null, null);
                    }
                } else {
                    ARouter.getInstance().build("/weex/commission").withString("url", "router_comStage")
                            .withString("jsId", "commission").navigation();
                }
                break;
            case R.id.tv_refund_query:
                // Passes the cached real name when info exists, and an empty name otherwise.
                if (info != null) {
                    BaseActivity.launch(getActivity(), "userName", info.realName,
                            ReservedHostActivity.class);
                } else {
                    BaseActivity.launch(getActivity(), "userName", "", ReservedHostActivity.class);
                }
                break;
            case R.id.tv_social_query:
                Bundle bundle = new Bundle();
                bundle.putString("appFlag", "ajp");
                Object obj = ARouter.getInstance().build("/web/helper").navigation();
                if (obj != null && obj instanceof PageNavigator) {
                    PageNavigator client = (PageNavigator) obj;
                    client.startSecurityLocationQuery(getActivityContext(), bundle);
                }
                break;
            case R.id.tv_login_flag:
                // Taps on the greeting act only when logged out; when logged in they do nothing.
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    Object authService = ARouter.getInstance().build("/main/onekeylogin").navigation();
                    if (authService != null && authService instanceof AuthService) {
                        AuthService client = (AuthService) authService;
                        client.authenticate(getActivityContext(), null, null, null);
                    }
                }
                break;
            case R.id.iv_banner:
                Object navigator = ARouter.getInstance().build("/web/helper").navigation();
                if (navigator != null && navigator instanceof PageNavigator) {
                    PageNavigator client = (PageNavigator) navigator;
                    client.startWebActivity(getActivityContext(), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the fragment returned by getTopChildFragment() has the same class as the target, the
     * target's arguments go to it via onNewBundle() and it stays in place. Otherwise the container's root is replaced. This
     * keeps repeated refreshes from rebuilding the same status fragment.
     */
    @Override
    public void loadRootFragment(int containerId, ISupportFragment targetFragment, boolean addToBack, boolean reusePre) {
        ISupportFragment curFragment = getTopChildFragment();
        // Matches by class name alone. The reused fragment gets only the new arguments through
        // onNewBundle and must apply them itself.
        if (curFragment != null && TextUtils.equals(curFragment.getClass().getName(),
                targetFragment.getClass().getName())) {
            curFragment.onNewBundle(((SupportFragment) targetFragment).getArguments());
        } else {
            super.loadRootFragment(containerId, targetFragment, addToBack, reusePre);
        }
    }

    /**
     * Draws the preset maximum as a full ring with two texts and loads NotLimitFragment below it.
     * Nothing happens, the panel swap included, unless the fragment is resumed.
     */
    private void showMaxLimit(boolean withProgressAnimation) {
        if (isResumed()) {
            limitDial.clearText();
            // A larger top margin than the data layouts (100 instead of 73), because this layout
            // has only two texts.
            limitDial.setFirstTextMarginTop(100);
            limitDial.addText("最高额度", 14, Color.GRAY, 8, null, 0, null);
            limitDial.addText(MAX_AMOUNT.text, 28, Color.BLACK, 8, null, 0, null);
            limitDial.setMax((float) MAX_AMOUNT.value);
            limitDial.setProgress((float) MAX_AMOUNT.value);

            loadRootFragment(R.id.fl_limit_status, NotLimitFragment.newInstance(info), false, false);

            if (withProgressAnimation) {
                animateProgress(0, (float) MAX_AMOUNT.value);
                // Slot 1 counts up to the maximum, and the second target is 0.
                animateAmounts((int) MAX_AMOUNT.value, 0);
            }
        }
    }

    private void showNoLimitStatus() {
        showMaxLimit(true);
    }

    /**
     * Moves the dial progress from start to end over 1000 ms, setting it on each animation frame.
     */
    private void animateProgress(float startProg, float endProg) {
        ValueAnimator animator = ValueAnimator.ofFloat(startProg, endProg);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                limitDial.setProgress(value);
            }
        });
        animator.start();
    }

    /**
     * Animates two numbers from 0 to the given targets over 1000 ms. Each frame writes them,
     * formatted by toSmartAmount, into text slots 1 and 3.
     */
    private void animateAmounts(final float startTotal, final float startAvailable) {
        PropertyValuesHolder totalHolder = PropertyValuesHolder.ofFloat("totalAmount",
                0, startTotal);
        PropertyValuesHolder availableHolder = PropertyValuesHolder.ofFloat
                ("availableAmount", 0, startAvailable);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(totalHolder, availableHolder);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float total = (Float) animation.getAnimatedValue("totalAmount");
                Float available = (Float) animation.getAnimatedValue("availableAmount");

                limitDial.setText(1, ConvertUtils.toSmartAmount(total).text);
                limitDial.setText(3, ConvertUtils.toSmartAmount(available).text);
            }
        });
        // Writes the exact targets at the end, so the texts finish on the final amounts whatever
        // the last frame showed.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                limitDial.setText(1, ConvertUtils.toSmartAmount(startTotal).text);
                limitDial.setText(3, ConvertUtils.toSmartAmount(startAvailable).text);
            }
        });
        animator.start();
    }
}
