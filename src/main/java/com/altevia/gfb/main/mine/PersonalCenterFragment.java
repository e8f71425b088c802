/*
 * Drives the account screen: a header with a masked name and a circular avatar, membership status
 * with a reward estimate, order badges, a coupon count, identity status and an optional
 * promotional banner. A title bar above them fades in as the content scrolls. Each refresh,
 * whether from initData, a pull or autoRefresh, asks the presenter for wallet data and membership
 * info. showResult caches the RespMineInfo, while showVipInfo caches the membership response and
 * only then requests order badges and the coupon amount, whose answers arrive in showOrdersBadge
 * and showVipCouponAmt. Click handlers route elsewhere through ARouter paths, a PageNavigator
 * looked up at "/web/helper", or activity launches that pass the cached mineInfo. The fragment
 * listens on the default EventBus from onViewCreated until onDestroy and reloads the avatar when
 * an InitCoreInfo event is posted.
 */
package com.altevia.gfb.main.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.StatusBarUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.ScrollViewWithScrollCallback;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.StatusBarColorTint;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.badgeview.BadgeButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.RespOrdersBadge;
import com.altevia.gfb.data.remote.model.resp.RespVipCouponAmt;
import com.altevia.gfb.data.remote.model.resp.RespVipInfo;
import com.altevia.gfb.main.bank.BankCardListActivity;
import com.altevia.gfb.main.home.entity.InitCoreInfo;
import com.altevia.gfb.main.wallet.WalletContract;
import com.altevia.gfb.main.wallet.WalletPresenter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterFragment extends AbsFragment<WalletContract.WalletPresenter> implements SwipeRefreshLayout.OnRefreshListener, WalletContract.WalletView {

    @BindView(R.id.sv_content)
    ScrollViewWithScrollCallback mSvContent;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.srfl_refresh)
    AutoSwipeRefreshLayout mRefreshLayout;//刷新

    @BindView(R.id.iv_photo_bg)
    ImageView mTopBg;
    @BindView(R.id.rl_head)
    View mHead;//头部容器
    @BindView(R.id.tv_head_name)
    TextView mHeadName;
    @BindView(R.id.iv_head_crown)
    ImageView ivHeadCrown;
    @BindView(R.id.iv_head_photo)
    ImageView mHeadPhoto;

    @BindView(R.id.btn_to_send_goods)
    BadgeButton mBtnSendGoods;
    @BindView(R.id.btn_to_sign_it)
    BadgeButton mBtnToSignIt;
    @BindView(R.id.btn_obligation)
    BadgeButton mBtnObligation;
    @BindView(R.id.tv_coupons)
    SelectableItemView mCoupons;

    @BindView(R.id.rl_extension_group)
    View mExtensionGroup;
    @BindView(R.id.iv_extension)
    ImageView mExtensionImage;
    @BindView(R.id.tv_extension_text)
    TextView mExtensionText;
    @BindView(R.id.iv_extension_divider)
    View mExtensionDivider;
    @BindView(R.id.tv_person_auth)
    SelectableItemView mPersonAuth;

    @BindView(R.id.tv_vip_desc)
    TextView tvVipDesc;

    private TitleBuilder titleBuilder;
    /**
     * Title opacity from 0 at the top of the page to 1 for an opaque white bar. The scroll
     * listener writes it, and updateStatusBar and onHiddenChanged read it. It goes below 0 when y
     * is negative.
     */
    private float titleAlpha;
    /**
     * Null until the first showResult; click handlers that need it either check for null or pass
     * it on as it is.
     */
    private RespMineInfo mineInfo;
    /**
     * Kept so showVipCouponAmt can rebuild the reward text once the coupon amount arrives.
     */
    private RespVipInfo vipInfo;

    @Override
    protected int layout() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected WalletContract.WalletPresenter createPresenter() {
        return createWalletPresenter();
    }

    /**
     * Separate from createPresenter so a subclass can supply another presenter; the default one
     * talks to the main API from ApiProvider2.
     */
    protected WalletContract.WalletPresenter createWalletPresenter() {
        return new WalletPresenter(this, ApiProvider2.getMainApi());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so the InitCoreInfo subscription lasts
        // from the first view until the fragment is destroyed.
        EventBus.getDefault().register(this);
        // Starts with the black status bar colour, the same one updateStatusBar picks for a
        // titleAlpha below 0.6 such as 0 at the top.
        StatusBarColorTint.fitsTranslucentStatusBar(getActivity(), Color.BLACK, false);
        mRefreshLayout.setOnRefreshListener(this);
        mSvContent.setOnSupportScrollChangeListener(new ScrollViewWithScrollCallback.OnScrollChangeListener() {
            @Override
            public void onScroll(View scrollView, int x, int y, int oldX, int oldY) {
                // The fade runs over the background image height minus the title height, so the
                // title becomes opaque just as the image scrolls under it. Example: image 600 and
                // title 100 give maxHeight 500. y 0 gives alpha 0, and y 300 gives 1 - 200/500 =
                // 0.6, which switches to the dark icons. y 500 or more clamps the ratio to 0,
                // giving alpha 1 and showing the bottom line.
                int paddingHeight = titleBuilder.getTitleView().getHeight();
                int maxHeight = mTopBg.getHeight() - paddingHeight;
                titleAlpha = 1 - Math.max((maxHeight - y) / (maxHeight * 1f), 0);
                // A negative y makes the ratio above 1 and alpha negative; such values leave the
                // icons and background as they were.
                if (titleAlpha >= 0) {
                    titleBuilder.setLeftIcon(titleAlpha >= 0.6 ? R.mipmap.ic_title_setting : R.mipmap.ic_setting_white);
                    titleBuilder.setRightIcon(titleAlpha >= 0.6 ? R.drawable.rotate_head_message_gray : R.drawable.rotate_head_message_white);
                    titleBuilder.getTitleView().setBackgroundColor(Color.argb((int) (255 * titleAlpha), 255, 255, 255));
                }
                updateStatusBar();
                titleBuilder.setBottomLineVisiable(titleAlpha == 1 ? View.VISIBLE : View.GONE);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar reloads on every resume, while the data refresh runs only when the fragment
        // is currently shown.
        loadHeadPhoto();
        if(!isHidden())
            mRefreshLayout.autoRefresh();
    }

    private void updateStatusBar() {
        // Uses the same 0.6 threshold as the title icons, so the status bar and the icons switch
        // together.
        if (titleAlpha >= 0.6) {
            StatusBarColorTint.fitsTranslucentStatusBar(getActivity(), Color.WHITE, false);
        } else {
            StatusBarColorTint.fitsTranslucentStatusBar(getActivity(), Color.BLACK, false);
        }
    }

    @Override
    public void onRefresh() {
        // Both requests run on every pull; order badges and the coupon amount follow later from
        // showVipInfo.
        presenter.loadWalletData();
        presenter.loadVipInfo();
    }

    private void loadHeadPhoto() {
        // The local head photo is used only when both the head and back photo paths point to
        // existing files. Otherwise a user with a non-empty id other than "0" gets the remote
        // image.
        if (CommonUtils.fileExists(UserInfoManager.getInstance().getHeadPhotoPath())
                && CommonUtils.fileExists(UserInfoManager.getInstance().getBackPhotoPath())) {
            Glide.with(this).load(UserInfoManager.getInstance().getHeadPhotoPath()).asBitmap().error(R.mipmap.ic_def_header_photo).placeholder(R.mipmap.ic_def_header_photo).into(headPhotoTarget);
        } else if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) && !"0".equals(UserInfoManager.getInstance().getUserId())) {
            // Disk and memory caches are both skipped so the image is fetched from the server each
            // time. With an empty or "0" user id nothing is loaded and the current image stays.
            Glide.with(this).load(MyMessage.buildHeadUrl("head")).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.ic_def_header_photo).placeholder(R.mipmap.ic_def_header_photo).into(headPhotoTarget);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again refreshes the data and reapplies the status bar colour for
            // the stored titleAlpha, since the scroll listener only does that while scrolling.
            mRefreshLayout.autoRefresh();
            updateStatusBar();
        }
    }

    @Override
    public void refreshComplete() {
        // Stops the refresh indicator that autoRefresh or a pull started.
        mRefreshLayout.closeAutoRefresh();
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView());
        // Starts with white icons and no bottom line, the state the scroll listener sets for a low
        // alpha.
        titleBuilder.isBackgroundTransparent()
                .setBottomLineVisiable(View.GONE)
                .withHeadMsg()
                .setLeftIcon(R.mipmap.ic_setting_white)
                .setRightIcon(R.drawable.rotate_head_message_white)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSettings();
                    }
                });
        View title = titleBuilder.getTitleView();
        // Top padding equal to the status bar height moves the title content below the status bar
        // area.
        title.setPadding(title.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(getResources()), title.getPaddingRight(), title.getPaddingBottom());
    }

    @Override
    protected void initData() {
        presenter.loadWalletData();
        presenter.loadVipInfo();
    }

    @Override
    protected void dataBind() {

    }

    @Subscribe
    public void initCustomerId(InitCoreInfo loginUMS) {
        loadHeadPhoto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
        // This clears sticky events of every type on the default bus, not just those this fragment
        // received.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_head_photo)
    void toSetHeaderPhoto() {
        // mineInfo is passed as it is under "info", so it is null if tapped before the first
        // showResult.
        BaseActivity.launch(getActivity(), "info", mineInfo, MyMessage.class);
    }

    @OnClick(R.id.tv_open_vip)
    void openVipCenter() {
        // HashMap is Serializable, which lets the whole map travel as one route extra.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fromflag", "home");
        params.put("source", "personal");
        Postcard postcard = ARouter.getInstance().build("/weex/common");
        postcard.withString("url", "router_vip");
        postcard.withString("jsId", "fydvip");
        postcard.withSerializable("params", params);
        postcard.navigation(getActivityContext());
    }

    @OnClick(R.id.rl_my_order)
    void myOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserInfoManager.getInstance().getUid());
        // navigation() without a context may return the object registered at this path; nothing
        // happens unless it is a PageNavigator.
        Object o = ARouter.getInstance().build("/web/helper").navigation();
        if (o != null && o instanceof PageNavigator) {
            PageNavigator navigator = (PageNavigator) o;
            navigator.startMyOrder(getActivityContext(), bundle);
        }
    }

    @OnClick({R.id.tv_see_orders, R.id.btn_obligation, R.id.btn_to_send_goods, R.id.btn_to_sign_it})
    void toMyOrder(View v) {
        // Each view maps to an orderType: 0 for see all, 1 for obligation, 2 for to send and 3 for
        // to sign.
        switch (v.getId()) {
            case R.id.tv_see_orders:
                ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 0).navigation(getActivityContext());
                break;
            case R.id.btn_obligation:
                ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 1).navigation(getActivityContext());
                break;
            case R.id.btn_to_send_goods:
                ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 2).navigation(getActivityContext());
                break;
            case R.id.btn_to_sign_it:
                ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 3).navigation(getActivityContext());
                break;
        }
    }

    private void openSettings() {
        startActivity(SettingActivity.newIntent(getActivityContext(), mineInfo));
    }

    @OnClick(R.id.rl_my_address)
    void gotoAddressManage() {
        ARouter.getInstance().build("/shopping/addressManager").withInt("load", 2).navigation(getActivityContext());
    }

    @OnClick(R.id.rl_bank_manager)
    void bankManager() {
        // Does nothing before mineInfo is loaded. If the bind flag or bank code is empty it only
        // shows a toast: bind a card when the available amount is above 0, otherwise apply for a
        // credit limit and bind. With both present it opens the card list for a result with
        // request code 1.
        if (mineInfo != null) {
            if (TextUtils.isEmpty(mineInfo.getBindCardFlag()) || TextUtils.isEmpty(mineInfo.getBankCode())) {
                ToastUtils2.showToast(mineInfo.getAvailableAmount() > 0 ? "请绑卡" : "请完成申请额度并绑卡");
            } else {
                BaseActivity.launchWithResult(this, "info", mineInfo, BankCardListActivity.class, 1);
            }
        }
    }

    @OnClick(R.id.rl_my_coupons)
    void showUserCoupons() {
        // Sends both user id and token to the coupon page; the instanceof check also rejects null.
        Object o = ARouter.getInstance().build("/web/helper").navigation();
        if (o instanceof PageNavigator) {
            PageNavigator pageNavigator = (PageNavigator) o;
            Bundle bundle = new Bundle();
            bundle.putString("userId", UserInfoManager.getInstance().getUid());
            bundle.putString("token", UserInfoManager.getInstance().getToken());
            pageNavigator.startShowCoupon(getActivityContext(), bundle);
        }
    }

    @OnClick(R.id.rl_help_center)
    void helpCenter() {
        Bundle bd = new Bundle();
        // The help page receives only the token, under the key xAuthToken.
        bd.putString("xAuthToken", UserInfoManager.getInstance().getToken());
        Object o = ARouter.getInstance().build("/web/helper").navigation();
        if (o != null && o instanceof PageNavigator) {
            PageNavigator navigator = (PageNavigator) o;
            navigator.startHelpCenter(getActivityContext(), bd);
        }
    }

    @OnClick({R.id.rl_my_wallet_order})
    void showMyVault() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserInfoManager.getInstance().getUid());
        bundle.putString("xAuthToken", UserInfoManager.getInstance().getToken());
        // Passed as the string "1", not a boolean.
        bundle.putString("isNewApp", "1");
        Object o = ARouter.getInstance().build("/web/helper").navigation();
        if (o != null && o instanceof PageNavigator) {
            PageNavigator pageNavigator = (PageNavigator) o;
            pageNavigator.startShowUserVault(getActivityContext(), bundle);
        }
    }

    @Override
    public void showResult(Object data) {
        // The presenter must deliver a RespMineInfo here, since any other type throws
        // ClassCastException. A null leaves the views untouched but clears the cached mineInfo.
        mineInfo = (RespMineInfo) data;
        if (mineInfo != null) {
            // Only a non-empty real name is saved, so a response without one does not clear a
            // stored name.
            if (!TextUtils.isEmpty(mineInfo.getRealName())) {
                UserInfoManager.getInstance().setRealName(mineInfo.getRealName());
            }
            // Shows the masked real name, or the mobile string when no real name is given.
            mHeadName.setText(TextUtils.isEmpty(mineInfo.getRealName()) ? String.format("%s", mineInfo.getMobileStr()) : ConvertUtils.maskName(mineInfo.getRealName()));
            // The banner appears only when both the image url and the callback address are
            // present; an empty description keeps whatever text the view already had.
            if (mineInfo.getBannerInfoMap() != null
                    && !TextUtils.isEmpty(mineInfo.getBannerInfoMap().getUrl())
                    && !TextUtils.isEmpty(mineInfo.getBannerInfoMap().getCallbackAddress())) {
                mExtensionGroup.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mineInfo.getBannerInfoMap().getDesc()))
                    mExtensionText.setText(mineInfo.getBannerInfoMap().getDesc());
                RequestManager requestManager = Glide.with(this);
                requestManager.load(mineInfo.getBannerInfoMap().getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(mExtensionImage);
            } else {
                mExtensionGroup.setVisibility(View.GONE);
            }
            // Identity status "1" shows a grey verified label and keeps only the left compound
            // drawable, dropping the others; any other value shows a red not-verified label.
            if (TextUtils.equals(mineInfo.getIsIdentityCert(), "1")) {
                mPersonAuth.setSubText("已认证", Color.parseColor("#c5c5c5"));
                Drawable[] drawables = mPersonAuth.getCompoundDrawables();
                mPersonAuth.setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, null, null);
            } else {
                mPersonAuth.setSubText("未认证", Color.parseColor("#FC434A"));
            }
        }
    }

    @OnClick(R.id.tv_person_auth)
    public void showPersonAuth() {
        if (mineInfo != null) {
            // Only an unverified user is sent to the identity flow; a tap from a verified user
            // does nothing.
            if (!TextUtils.equals(mineInfo.getIsIdentityCert(), "1")) {
                ARouter.getInstance().build("/weex/common").withString("url", "router_identityApprove").withString("jsId", "commoncredit").navigation(getActivity());
            }
        }
    }

    @OnClick(R.id.rl_extension_group)
    void showExtensionPage() {
        // Reads the banner from mineInfo without a null check; showResult makes this group visible
        // only when mineInfo has a banner with a callback address.
        ARouter.getInstance().build("/web/browser").withString("pluginTag", "appModel").withString("url", mineInfo.getBannerInfoMap().getCallbackAddress()).withString("title", mineInfo.getBannerInfoMap().getTitle()).navigation(getActivityContext());
    }

    @Override
    public void showOrdersBadge(RespOrdersBadge counts) {
        setBadgeCount(counts.getToSendGoodsCount(), mBtnSendGoods);
        setBadgeCount(counts.getObligationCount(), mBtnObligation);
        setBadgeCount(counts.getToSignIt(), mBtnToSignIt);
        // Unlike the order badges, an empty or "0" coupon count leaves the previous sub text, so a
        // count that drops to zero is not cleared. Otherwise a count of 3 shows as 3张.
        if (!TextUtils.isEmpty(counts.getCouponCount()) && !TextUtils.equals("0", counts.getCouponCount())) {
            mCoupons.setSubText(String.format("%s张", counts.getCouponCount()));
        }
    }

    @Override
    public void showVipInfo(RespVipInfo respVipInfo) {
        vipInfo = respVipInfo;
        // The order badges are also requested here, so they are fetched only after membership info
        // has arrived.
        presenter.loadOrdersBadge();
        // The coupon amount is added to this membership's texts, so it is asked for only now.
        presenter.loadCouponAmount();
        // With no membership record the crown is hidden but keeps its space, and the reward
        // estimate and an open button are shown. With a record the crown and a renew button are
        // shown, and status "1" gets the valid crown and the expiry date.
        if (respVipInfo.getVipInfo() == null) {
            ivHeadCrown.setVisibility(View.INVISIBLE);
            tvVipDesc.setText(String.format("开通会员\n预计您将获得%s元奖励", ConvertUtils.toSmartAmount(respVipInfo.getTotalRewardAmount())));
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("立即开通");
        } else {
            ivHeadCrown.setVisibility(View.VISIBLE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("立即续费");
            if (TextUtils.equals(respVipInfo.getVipInfo().getStatus(), "1")) {
                ivHeadCrown.setImageResource(R.mipmap.ic_valid_crown);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                // The expiry is a millisecond timestamp in string form, formatted as yyyy.MM.dd; a
                // null or non-numeric value throws NumberFormatException.
                String dStr = sdf.format(new Date(Long.parseLong(respVipInfo.getVipInfo().getExpireDate())));
                tvVipDesc.setText(String.format("会员%s到期", dStr));
            } else {
                ivHeadCrown.setImageResource(R.mipmap.ic_invalid_crown);
                // Expired members get the renewal reward text, which showVipCouponAmt may later
                // replace with the sum that includes coupons.
                tvVipDesc.setText(String.format("会员已到期\n续费预计可获得%s元奖励", ConvertUtils.toSmartAmount(respVipInfo.getTotalRewardAmount())));
            }
        }
    }

    @Override
    public void showVipCouponAmt(RespVipCouponAmt respVipCouponAmt) {
        // vipInfo was set by showVipInfo, which asks for this amount. Active members keep their expiry
        // text, and only the reward texts gain the coupon amount. Example: a reward of 10 plus
        // coupons of 5 shows 15.
        if (vipInfo.getVipInfo() == null) {
            tvVipDesc.setText(String.format("开通会员\n预计您将获得%s元奖励", ConvertUtils.toSmartAmount(vipInfo.getTotalRewardAmount() + respVipCouponAmt.getTotalCouponAmt())));
        } else if (!TextUtils.equals(vipInfo.getVipInfo().getStatus(), "1")) {
            tvVipDesc.setText(String.format("会员已到期\n续费预计可获得%s元奖励", ConvertUtils.toSmartAmount(vipInfo.getTotalRewardAmount() + respVipCouponAmt.getTotalCouponAmt())));
        }
    }

    private void setBadgeCount(String count, BadgeButton button) {
        // Shows the count on the badge and clears the mark for empty or "0", so a badge disappears
        // when its count falls to zero.
        if (!TextUtils.isEmpty(count) && !TextUtils.equals("0", count)) {
            button.getMarkPainter().setMarkText(count);
            button.getMarkPainter().show();
        } else {
            button.getMarkPainter().clearMark();
        }
    }

    /**
     * Shared target for both avatar loads in loadHeadPhoto; it is created with the fragment
     * instance, before any load can use it.
     */
    private SimpleTarget<Bitmap> headPhotoTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            setHeadPhoto(resource, glideAnimation);
        }

        public void setHeadPhoto(Bitmap photo, GlideAnimation<? super Bitmap> animation) {
            // Wraps the bitmap in a circular drawable; the animation argument is not used, so the
            // image appears without a transition.
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), photo);
            roundedBitmapDrawable.setCircular(true);
            mHeadPhoto.setImageDrawable(roundedBitmapDrawable);
        }
    };
}
