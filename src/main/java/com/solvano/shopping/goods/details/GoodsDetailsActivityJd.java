/*
 * Shows one product's details page: images, title, prices, stock, shipping address, coupons,
 * promotion countdown and the selected SKU text, along with buy, add-to-cart and cart buttons. The
 * goods come from routed extras in onCreate and onNewIntent. onResume asks the presenter to load
 * details unless a cart jump is pending, and the presenter answers through showGoods,
 * showSkuChange and the limited-time methods, which rebind the views from the shared goods field.
 * A PendingSelection snapshot, taken in onPause or before an address change, carries the SKU text
 * and prices across that reload; skuJustChanged makes the bind steps prefer fresh values after the
 * SKU dialog closes. The tab strip, the drag layout and the image pager share descTabSelected and
 * currentFragmentTag to track which details view is showing.
 */
package com.solvano.shopping.goods.details;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.AppManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.route.ShareService;
import com.solvano.lib.route.WebAppRouter;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.utils.ToastUtils;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.view.IntroductionDialog;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.TabView;
import com.solvano.lib.view.TabViewWithIcon;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.badgeview.BadgeImageButton;
import com.solvano.lib.view.badgeview.BadgePainter;
import com.solvano.lib.view.dragbottomtoplayout.DragTopAndBottomLayout;
import com.solvano.lib.view.edit.TextDrawable;
import com.solvano.lib.view.spantextview.SpanAssemble;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.lib.view.viewpagerhelper.BannerAdapter;
import com.solvano.lib.view.viewpagerhelper.ElasticDragAdapter;
import com.solvano.lib.view.viewpagerhelper.ElasticDraggedPageChangeListener;
import com.solvano.lib.view.viewpagerhelper.SwitchScrollingViewPager;
import com.solvano.shopping.R;
import com.solvano.shopping.address.dialog.AddressDialog;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.RespSkuChangeInfo;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsDetailsMapper;
import com.solvano.shopping.entites.ShoppingCartChangeEvent;
import com.solvano.shopping.entites.ShoppingCartGoods;
import com.solvano.shopping.entites.Specification;
import com.solvano.shopping.goods.DefaultAddressCache;
import com.solvano.shopping.goods.GoodsConverter.GoodsImageTarget;
import com.solvano.shopping.goods.details.discountcoupon.DiscountCouponDialog;
import com.solvano.shopping.goods.details.sku.SkuDialog;
import com.solvano.shopping.goods.details.sku.SkuManager;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the route used by launch and launchForResult. It also receives the tab, drag,
 * SKU-dialog menu and presenter view callbacks.
 */
@Route(path = "/shopping/goodsDetails")
public class GoodsDetailsActivityJd extends AbsActivity implements TabView.OnTabSelectedListener,
        DragTopAndBottomLayout.OnDragListener, GoodsDetailsContract.GoodsDetailsView, SkuDialog.OnMenuItemClickListener {

    // 为 true 且登录后需要打开购物车时，回到首页购物车 tab
    public static boolean shouldOpenCart;

    /**
     * Tag of the right-side details fragment, which is added when the image pager is released past
     * its last page. It differs from the plain class name used for the bottom drag fragment, so
     * the back key can tell the two apart.
     */
    static final String goodsImgTxtTag = GoodsImgTxtFragment.class.getName() + ".release.page";
    /**
     * The middle entry starts empty and is overwritten by setupServiceTabs on each showGoods with
     * the refund label for the current goods. The array is static, so every instance shares that
     * write.
     */
    private static final String[] refundTabTitles = new String[]{"全场包邮", "", "假一赔十"};
    /**
     * Index 0 is the goods page and index 1 the details page; onTabSelected, onRelease and the
     * pager release callback rely on these positions.
     */
    private static final String[] tabTitles = new String[]{"商品", "详情"};
    /**
     * Matches the digits right after an "x" in the SKU row text, e.g. the "3" in "已选择：红色
     * x3".
     */
    private static final Pattern skuCountPattern = Pattern.compile("(?<=x)\\d+");
    @BindView(R.id.dbl_goods_desc_layout)
    DragTopAndBottomLayout mDblGoodsDescLayout;
    @BindView(R.id.siv_sku_selection)
    SelectableItemView mSivSkuSelection;
    @BindView(R.id.vp_product_img)
    SwitchScrollingViewPager mVpProductImg;
    @BindView(R.id.tv_index_and_count)
    TextView mTvIndexAndCount;
    @BindView(R.id.tv_goods_address_status)
    TextView mTvGoodsAddressStatus;
    @BindView(R.id.tv_limited_purchase_desc)
    SpanTextView mTvLimitedPurchaseDesc;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.siv_shipping_address)
    SelectableItemView mSivShippingAddress;
    @BindView(R.id.tab_view)
    TabView mTabView;
    @BindView(R.id.tab_view_feature)
    TabViewWithIcon mTabViewWithIcon;
    @BindView(R.id.ib_back_home)
    ImageButton mIbBackHome;
    @BindView(R.id.ib_cart)
    BadgeImageButton mIbCart;
    @BindView(R.id.btn_add_cart)
    Button mBtnAddCart;
    @BindView(R.id.btn_cart_delet)
    Button mBtnCartDelet;
    @BindView(R.id.tv_goods_title)
    TextView mTvGoodsTitle;
    @BindView(R.id.siv_goods_price)
    SelectableItemView mSivGoodsPrice;
    @BindView(R.id.tv_goods_subtitle)
    TextView mTvGoodsSubtitle;
    @BindView(R.id.ll_discount)
    FrameLayout mLlDiscountCoupon;
    @BindView(R.id.tv_discount_receive)
    SelectableItemView mTvDiscountReceive;
    @BindView(R.id.tv_goods_down_payment)
    TextView mTvGoodsDownPayment;
    @BindView(R.id.ll_bottom_tab)
    LinearLayout mLlBottomTab;
    @BindView(R.id.rl_limited_time_purchase)
    RelativeLayout mRlLimitedTimePurchase;
    @BindView(R.id.tv_limited_purchase_count_down_time)
    TextView mTvLimitedPurchaseCountDownTime;
    @BindView(R.id.rl_activitys)
    RelativeLayout mRlActivitys;
    @BindView(R.id.tv_activity_discounts_tag)
    TextView mTvActivityDiscountsTag;
    @BindView(R.id.tv_activity_discounts_desc)
    TextView mTvActivityDiscountsDesc;
    @BindView(R.id.ll_discounts_container)
    LinearLayout mLlDiscountContainer;
    @BindView(R.id.tv_not_repertory_tip)
    TextView mNotRepertoryTip;
    /**
     * Filled by the generated injector from the parcelable "goods" extra and replaced by the
     * loaded details in showGoods. After that, every bind step reads this field.
     */
    @Autowired
    Goods goods;
    /**
     * Read only when no goods parcel was passed, or in onNewIntent to override the parcel's id
     * when present.
     */
    @Autowired
    String id;
    @Autowired
    String source;
    /**
     * Fetched from the presenter in showGoods. bindSkuText calls hasSimilarSku on it, so it must
     * be set before that runs.
     */
    @Nullable
    private SkuManager skuState;
    /**
     * Snapshot of the SKU row text and prices, where null means nothing is saved. showGoods drops
     * it when it holds only the placeholder row text.
     */
    private PendingSelection pendingSelection;
    /**
     * Set when the SKU dialog closes with every specification chosen, so bindGoodsInfo and
     * bindSkuText take the fresh goods values instead of the snapshot; showSkuChange clears it.
     */
    private boolean skuJustChanged;
    /**
     * The details HTML as last wrapped with the HTML tag, so the same text is not wrapped twice.
     */
    private String wrappedDetailsHtml;
    /**
     * True while the details page (tab 1) is showing, whether it was opened through the drag
     * layout or through the right-side fragment.
     */
    boolean descTabSelected;
    /**
     * Built lazily and kept across opens so it can be re-shown. dismissAddressDialog nulls it, so
     * the next open builds a new dialog.
     */
    private AddressDialog addressDialog;
    /**
     * 保存正在显示图文详情的Fragment tag，非tag为空
     */
    private String currentFragmentTag;
    /**
     * Bottom details fragment, created on the first downward drag with the HTML held at that
     * moment. showSkuChange pushes later HTML into it.
     */
    private GoodsImgTxtFragment goodsDescFragment;
    /**
     * 在登录状态改变后，打开购物车
     */
    private boolean pendingCartOpen;
    /**
     * Only one countdown runs at a time: startLimitedTimer cancels the previous one, and
     * hideLimitedTime and onDestroy cancel it as well.
     */
    private LimitedPurchaseCountDown limitedTimer;
    /**
     * Set in initTitleBar. onDestroy unregisters its receiver, so initTitleBar must have run
     * before the page is destroyed.
     */
    private TitleBuilder titleBuilder;

    /**
     * newPresenter is protected and can be overridden. The rest of the class casts the result to
     * GoodsDetailsContract.Presenter, and showSkuDialog casts it to GoodsDetailsPresenter.
     */
    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens this page with only the goods parcel, so the injector sets id and source to null and
     * onCreate keeps the parcel as it is.
     */
    public static void launch(Context context, Goods goods) {
        ARouter.getInstance().build("/shopping/goodsDetails")
                .withParcelable("goods", goods)
                .navigation(context);
    }

    /**
     * Casts context to AbsActivity, so callers must pass an activity. showGoods later sets
     * RESULT_OK with a "defGoodsPrice" extra for that caller.
     */
    public static void launchForResult(Context context, Goods goods,int requestCode) {
        ARouter.getInstance().build("/shopping/goodsDetails")
                .withParcelable("goods", goods)
                .navigation((AbsActivity) context, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the routed fields are already set when the base
        // class starts its creation steps.
        ARouter.getInstance().inject(this);
        // Without a parcel, a bare Goods holding only id and source is built, and the presenter
        // load in onResume fills in the rest.
        if (goods == null) {
            goods = new Goods();
            goods.id = id;
            goods.source = source;
        }

        // The flag is static, so clearing it here drops a cart request left over from an earlier
        // details page.
        shouldOpenCart = false;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because the injector reads extras through getIntent(); without
        // it, the old intent's values would be injected again.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // A reused page keeps its goods object but takes the new id or source when the new intent
        // carries one. The reload happens in the onResume that follows.
        if (goods ==  null) {
            goods = new Goods();
            goods.id = id;
            goods.source = source;
        } else {
            if (id != null) {
                goods.id = id;
            }
            if (source != null) {
                goods.source = source;
            }
        }

        shouldOpenCart = false;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The address dialog's window is hidden rather than dismissed, so the fragment and its
        // chosen address survive; selectAddress shows it again.
        if (addressDialog != null && addressDialog.isAdded()) {
            addressDialog.getDialog().hide();
        }

        // Both flags must be true. pendingCartOpen records a cart tap made while logged out, and
        // the static shouldOpenCart is the second condition. Otherwise the details are reloaded,
        // passing the saved SKU text if there is one.
        if (pendingCartOpen && shouldOpenCart) {
            // 发送通知切换到购物车
            EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_shopcart));
            finish();
        } else {
            ((GoodsDetailsContract.Presenter) presenter).loadGoodsDetail(goods, pendingSelection == null ? null : pendingSelection.skuText);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the SKU row and prices so that the reload in the next onResume can restore them.
        snapshotSelection();

    }

    protected GoodsDetailsContract.Presenter newPresenter() {
        return new GoodsDetailsPresenter(this);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_goods_details_jd;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this);
        titleBuilder.withBackIcon()
                .withHeadMsg();

        titleBuilder.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleBuilder.setStatusBarBackgroudColor(ContextCompat.getColor(this, R.color.black));

    }

    @Override
    protected void initData() {
        setLoadingAndErrorContainer(getSupportFragmentManager(), R.id.fl_container);

        setupTabs();

        mDblGoodsDescLayout.setOnDragListener(this);

        adjustSubtitleWidth();

        // The clicked view's tag is turned into a string and parsed as an integer, so it must hold
        // an integer value.
        ViewExtension.setCompoundDrawablesClick(mTvGoodsTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag 为 2 的图标用于分享商品
                if (2 == Integer.valueOf(String.valueOf(v.getTag()))) {
                    loadShareImage();
                }
            }
        });

    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        // Resets the shared SkuManager singleton, removes the goods summary stored by
        // sendGoodsToService and cancels the countdown so its onFinish does not reload after
        // destruction.
        super.onDestroy();

        SkuManager.getInstance().reset();

        titleBuilder.unregisterMessageReceiver();
        PrefsHelper.getInstance().remove("serviceGoods");
        if (limitedTimer != null) {
            limitedTimer.cancel();
        }
    }

    @Override
    protected void onLoadingCancel(DialogInterface dialog) {
    }

    @Override
    public void onTabUnSelected(TabView tabView, int idx) {

    }

    /**
     * Tab 0 while the details page shows either slides out the right-side fragment through
     * onBackPressedSupport or returns the drag layout to its top view. Tab 1 opens the bottom view
     * and marks the bottom fragment as current. The descTabSelected checks make a repeat selection
     * of the current tab do nothing.
     */
    @Override
    public void onTabSelected(TabView tabView, int idx) {
        if (idx == 0 && descTabSelected) {
            // onBackPressedSupport takes its first branch here, hiding the right-side fragment,
            // and clears currentFragmentTag.
            if (TextUtils.equals(currentFragmentTag, goodsImgTxtTag)) {
                onBackPressedSupport();
            } else {
                mDblGoodsDescLayout.openTopView();
            }
            selectDescTab();
            descTabSelected = false;
            currentFragmentTag = null;
        }

        if (idx == 1 && !descTabSelected) {
            mDblGoodsDescLayout.openBottomView();
            descTabSelected = true;
            currentFragmentTag = GoodsImgTxtFragment.class.getName();
        }
    }

    @Override
    public void onDrag(int lastDragStatus, int currentDragStatus, int topViewOriginalLeft, int topViewOriginalTop) {

    }

    /**
     * The bottom fragment is built once, on the first downward drag, with the details HTML of that
     * moment. Later HTML reaches it through updateHtml in showSkuChange.
     */
    @Override
    public void onDown() {
        //fragment按需初始化
        if (goodsDescFragment == null) {
            goodsDescFragment = GoodsImgTxtFragment.newInstance(false, goods.detailsHtml, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_goods_desc_bottom, goodsDescFragment, goodsDescFragment.getClass().getName())
                    .commit();
        }
        // The plain class name is used as the tag here, and it differs from goodsImgTxtTag, so the
        // back key treats this as the drag page and not the right-side fragment.
        currentFragmentTag = goodsDescFragment.getClass().getName();
    }

    @Override
    public void onUp() {

    }

    /**
     * Keeps the tab strip in step with the drag layout: a release on page 1 at its last position
     * selects the goods tab, and a release on page 2 selects the details tab.
     */
    @Override
    public void onRelease(int idx, boolean isLastPage) {
        if (idx == 1 && isLastPage) {
            // 切换tab
            mTabView.select(0, false);
            descTabSelected = false;
        }

        if (idx == 2 && isLastPage) {
            mTabView.select(1, false);
            descTabSelected = true;
        }
    }

    @Override
    public void onMenuItemClick(SkuDialog dialog, int resId) {
        // Back-home and the id -2 skip the login check, while every other item needs canBuy.
        // Example: a logged-out tap on the cart item sets pendingCartOpen and opens login; a later
        // onResume then jumps to the cart tab if shouldOpenCart is also true.
        if (resId == R.id.ib_back_home || resId == -2 || ((GoodsDetailsContract.Presenter) presenter).canBuy()) {
            if (resId == R.id.btn_add_cart) {
                addSkuToCart(dialog);
            } else if (resId == R.id.btn_buy) {
                placeOrderWithSku(dialog);
            } else if (resId == R.id.ib_back_home) {
                // The dialog is dismissed before finishing, and the shopping-tab event is posted
                // after finish.
                dialog.dismiss();
                finish();
                EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_shopping));
            } else if (resId == R.id.ib_cart) {
                ARouter.getInstance().build("/shopping/shopcartHost").navigation(this);
            }
        } else {
            // 前往登录界面
            pendingCartOpen = resId == R.id.ib_cart;
            // Only a cart tap is remembered for after login. The login route is resolved to an
            // object and called only when it is an AuthService, with "goback" set to true in the
            // extra parameters.
            Object o = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (o != null && o instanceof AuthService) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("goback", true);
                ((AuthService) o).authenticate(getActivityContext(), extraParams, null, null);
            }


            //关闭已经打开的地址对话框
            dismissAddressDialog();
        }

    }

    /**
     * Back closes the innermost details view first: the right-side fragment, then the drag page
     * through tab 0, and only after that does it finish. currentFragmentTag is cleared in all
     * three cases.
     */
    @Override
    public void onBackPressedSupport() {
        if (TextUtils.equals(currentFragmentTag, goodsImgTxtTag)) {
            // Looked up by tag. It is present whenever currentFragmentTag equals goodsImgTxtTag,
            // because the pager release callback sets both together.
            GoodsImgTxtFragment goodsImgTxtFragment = (GoodsImgTxtFragment) getSupportFragmentManager().findFragmentByTag(goodsImgTxtTag);
            goodsImgTxtFragment.slideOutAndHide();
        } else if (descTabSelected) {
            onTabSelected(mTabView, 0);
        } else {
            finish();
        }
        currentFragmentTag = null;
    }

    /**
     * Opens the coupon dialog for the current goods id and SKU id only when logged in. Otherwise
     * it starts login like the other guarded actions, without recording a cart request.
     */
    @OnClick(R.id.tv_discount_receive)
    void seeDiscount() {
        if (((GoodsDetailsContract.Presenter) presenter).canBuy()) {
            DiscountCouponDialog discountCouponDialog = DiscountCouponDialog.newInstance(goods.id, goods.skuId);
            FragmentManager fm = getSupportFragmentManager();
            String tag = DiscountCouponDialog.class.getName();
            discountCouponDialog.show(fm, tag);
        } else {
            // 前往登录界面
            Object o = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (o != null && o instanceof AuthService) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("goback", true);
                ((AuthService) o).authenticate(getActivityContext(), extraParams, null, null);
            }
            //关闭已经打开的地址对话框
            dismissAddressDialog();
        }
    }

    /**
     * Acts only while the promotion row is visible, which bindActivityAndCoupons allows when
     * activityCfg is non-empty. It finishes any open activity of the web-app class first, then
     * starts the promotion page with the activity id, plus the user id when logged in, and
     * finishes this page.
     */
    @OnClick(R.id.rl_activitys)
    void seeActivities() {
        if (mRlActivitys.getVisibility() == View.VISIBLE) {
            Object o = ARouter.getInstance().build("/web/helper").navigation();
            if (o instanceof PageNavigator) {

                Object webAppRouterObject = ARouter.getInstance().build("/web/activityProvider").navigation();
                if (webAppRouterObject instanceof WebAppRouter) {
                    AppManager.getInstance().finishActivityByClass(((WebAppRouter) webAppRouterObject).getWebAppActivityClass());
                }

                Bundle extra = new Bundle();
                extra.putString("activityId", goods.proActivityId);
                if (((GoodsDetailsContract.Presenter) presenter).canBuy()) {
                    extra.putString("userId", UserInfoManager.getInstance().getUid());
                }

                ((PageNavigator) o).startShowShopCartActivitys(this, extra);
                finish();
            }
        }
    }

    @OnClick(R.id.tv_goods_down_payment)
    void clickDownPaymentIntroduction() {
        IntroductionDialog introductionDialog = IntroductionDialog.newFragment("首付说明", getString(com.solvano.shopping.R.string.shopping_activity_goods_details_down_payment_introduction));
        FragmentManager fm = getSupportFragmentManager();
        String tag = "首付说明";
        introductionDialog.show(fm, tag);
    }

    /**
     * Does nothing until details have loaded, judged by a non-empty detailsHtml. Buy and
     * add-to-cart need a login first, but the SKU row does not. Before the dialog opens, the row
     * text is parsed back into the specification flags and count, so the dialog starts from what
     * the row shows.
     */
    @OnClick({R.id.siv_sku_selection, R.id.btn_buy, R.id.btn_add_cart})
    void chooseSku(View clickedView) {
        if (!TextUtils.isEmpty(goods.detailsHtml)) {
            int clickedViewId = clickedView.getId();
            if ((clickedViewId == R.id.btn_buy || clickedViewId == R.id.btn_add_cart) && !((GoodsDetailsContract.Presenter) presenter).canBuy()) {
                Object o = ARouter.getInstance().build("/main/onekeylogin").navigation();
                if (o != null && o instanceof AuthService) {
                    Map<String, Object> extraParams = new HashMap<>();
                    extraParams.put("goback", true);
                    ((AuthService) o).authenticate(getActivityContext(), extraParams, null, null);
                }

                //关闭已经打开的地址对话框
                dismissAddressDialog();
            } else {
                applySelectedSpecs();

                showSkuDialog();
            }

        }
    }

    /**
     * Reverses bindSkuText: each non-title specification is marked selected if its text appears in
     * the row, and the count is read after the last "x". The placeholder row leaves specs and
     * count untouched. Example: "已选择：红色 XL x3" selects 红色 and XL and sets currentCount to 3.
     */
    private void applySelectedSpecs() {
        String selectedText = mSivSkuSelection.getText().toString();
        if (TextUtils.equals("规格数量选择", selectedText)) {
            return ;
        }

        for (Specification spec : goods.specification) {
            if (!spec.isTitle) {
                // A non-title entry counts as selected when its text appears in the row text as a
                // whole entry, after the prefix or a space and followed by a space.
                spec.isSelected = selectedText.contains("：" + spec.specification + " ") || selectedText.contains(" " + spec.specification + " ");
            }
        }

        goods.currentCount = parseCountFromSpec(selectedText);
    }

    /**
     * Keeps the last match, so the trailing count wins over any earlier "x" followed by digits.
     * Example: "已选择：x2 x5" yields 5. With no match it parses "0".
     */
    private int parseCountFromSpec(String selectedText) {
        Matcher matcher = skuCountPattern.matcher(selectedText);
        String count = "0";
        while (matcher.find()) {
            count = matcher.group();
        }

        return ConvertUtils.parseInt(count);
    }

    @OnClick(R.id.siv_shipping_address)
    void selectAddress() {
        List<Address> address = goods.defAddress;
        if (addressDialog == null) {
            // The second argument is true when the goods has no real default address list: null,
            // empty, or a single entry whose id is "-1".
            addressDialog = AddressDialog.newInstance(goods, address == null || address.isEmpty()
                    || address.size() == 1 && TextUtils.equals(address.get(0).id, "-1"));
            addressDialog.setOnDismissListener(dialog -> {
                if (addressDialog != null) {
                    Address newAddress = addressDialog.getAddress();

                    Address oldAddress = DefaultAddressCache.getInstance().getDefAddress();
                    // Reacts only when the chosen address differs from the cached one; the two are
                    // compared as strings. The selection is saved first so the reload started by
                    // loadGoodsWithAddress keeps the SKU text.
                    if (newAddress != null && (oldAddress == null || !TextUtils.equals(oldAddress.toString(), newAddress.toString()))) {
                        snapshotSelection();

                        DefaultAddressCache.getInstance().saveDefAddress(newAddress);
                        ((GoodsDetailsContract.Presenter) presenter).loadGoodsWithAddress(newAddress, pendingSelection == null ? null : pendingSelection.skuText);
                    }
                }
            });
        }

        // A dialog that is already added was only hidden by onResume, so it is shown again instead
        // of being added a second time.
        if (addressDialog.isAdded()) {
            addressDialog.getDialog().show();
        } else {
            addressDialog.show(getSupportFragmentManager(), addressDialog.getClass().getSimpleName());
        }
    }

    /**
     * Always replaces the previous snapshot. The prices are stored as references to the current
     * Amount objects, and bindGoodsInfo copies them back unless skuJustChanged is set.
     */
    private void snapshotSelection() {
        pendingSelection = new PendingSelection();
        pendingSelection.skuText = mSivSkuSelection.getText().toString();
        pendingSelection.price = goods.price;
        pendingSelection.downPayment = goods.downPayment;
    }

    @OnClick(R.id.ib_back_home)
    void clickBackHome() {
        finish();
        EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_shopping));
    }

    /**
     * When logged out, starts login and sets pendingCartOpen, so onResume switches to the cart tab
     * once shouldOpenCart is also true. When logged in, it opens the cart page directly.
     */
    @OnClick(R.id.ib_cart)
    void openCart() {
        if (!((GoodsDetailsContract.Presenter) presenter).canBuy()) {
            Object o = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (o != null && o instanceof AuthService) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("goback", true);
                ((AuthService) o).authenticate(getActivityContext(), extraParams, null, null);
            }

            //关闭已经打开的地址对话框
            dismissAddressDialog();

            pendingCartOpen = true;
        } else {
            ARouter.getInstance().build("/shopping/shopcartHost").navigation(this);

        }
    }

    /**
     * Both the title and the body follow support7DRefund, the same test setupServiceTabs uses for
     * the middle service label.
     */
    @OnClick(R.id.tab_view_feature)
    void seeIntroduction() {
        GoodsTagIntroductionDialog goodsTagIntroductionDialog
                = GoodsTagIntroductionDialog.newInstance(
                getString(goods.support7DRefund() ?
                        com.solvano.shopping.R.string.shopping_dialog_fragment_goods_tag_7day
                        : com.solvano.shopping.R.string.shopping_dialog_fragment_goods_tag_unsupport_7day),
                getString(goods.support7DRefund() ?
                        com.solvano.shopping.R.string.shopping_dialog_fragment_goods_tag_7day_desc
                        : com.solvano.shopping.R.string.shopping_dialog_fragment_goods_tag_unsupport_7day_desc));
        FragmentManager fm = getSupportFragmentManager();
        String tag = GoodsTagIntroductionDialog.class.getName();
        goodsTagIntroductionDialog.show(fm, tag);
    }

    /**
     * Main bind step, run on each presenter load and again after the SKU dialog closes. The loaded
     * goods replaces the field, the details HTML is wrapped once for JD sources, and the caller's
     * result is set with the price. Images, info, promotions, cart badge, buttons, stock, address
     * and SKU text are then bound in that order.
     */
    @Override
    public void showGoods(Goods goodsDetails) {
        // A snapshot holding only the placeholder text carries no selection, so it is dropped and
        // bindSkuText rebuilds the row from the goods.
        if (pendingSelection != null && TextUtils.equals(pendingSelection.skuText, "规格数量选择")) {
            pendingSelection = null;
        }

        // 浏览商品的TCAgent统计
        TCAgentHelper.trackViewItem(goodsDetails.id, "", goodsDetails.name, goodsDetails.price.value);

        ToastUtils.showMessage(this, goodsDetails.id, TextUtils.equals("有货", goodsDetails.goodsStockDes));

        // Stores a JSON summary of the loaded goods under "serviceGoods"; onDestroy removes it.
        sendGoodsToService(goodsDetails);

        this.goods = goodsDetails;

        // 添加HTML标志
        boolean isJd = (!TextUtils.equals(this.goods.source, "notJd") && !TextUtils.isEmpty(this.goods.source));
        // Comparing with the last wrapped text skips the wrap when the same object comes back,
        // such as the showGoods(goods) call from the SKU dialog, so the tag is not applied twice.
        if (isJd && !TextUtils.equals(this.goods.detailsHtml, wrappedDetailsHtml)) {
            this.goods.detailsHtml = String.format(getString(R.string.shopping_html_tag), this.goods.detailsHtml);
            wrappedDetailsHtml = this.goods.detailsHtml;
        }
        // The result is replaced on each load, so a launchForResult caller receives the price from
        // the last load.
        Intent intent = new Intent();
        intent.putExtra("defGoodsPrice",goodsDetails.price.value);
        setResult(RESULT_OK, intent);

        // Must come before bindSkuText, which dereferences skuState.
        skuState = ((GoodsDetailsContract.Presenter) presenter).getSkuSelector();

        setupServiceTabs();
        setupProductImages(goodsDetails.goodsImages);

        bindGoodsInfo();
        bindActivityAndCoupons();
        // A count of 0 or below clears the badge mark.
        updateCartBadge(mIbCart, this.goods.cartCount);

        updateButtons();
        // 刷新库存状态
        updateStockStatus(this.goods.goodsStockDes);

        bindAddress();
        bindSkuText();

    }

    /**
     * Applies a SKU switch by replacing the images, name, subtitle and details HTML. Status "G03"
     * maps to isDelete "00", which updateButtons shows as deleted because only "01" counts as
     * live; any other status maps to "01". The page is then rebound, and the presenter is asked to
     * select the SKU by dimSkuOrder.
     */
    @Override
    public void showSkuChange(RespSkuChangeInfo respSkuChangeInfo, List<Banner> goodsImages) {
        goods.goodsImages = goodsImages;
        setupProductImages(goodsImages);

        goods.name = respSkuChangeInfo.getGoodsName();
        goods.subTitle = respSkuChangeInfo.getGoodsTitle();

        goods.detailsHtml = respSkuChangeInfo.getGoogsDetail();
        goods.isDelete = "G03".equals(respSkuChangeInfo.getStatus()) ? "00" : "01";
        //刷新可购买状态
        bindGoodsInfo();
        updateButtons();

        boolean isJd = (!TextUtils.equals(goods.source, "notJd") && !TextUtils.isEmpty(goods.source));
        // Unlike showGoods, this wraps without a comparison because the HTML just came from the
        // response. wrappedDetailsHtml is updated so a following showGoods does not wrap again.
        if (isJd) {
            goods.detailsHtml = String.format(getString(R.string.shopping_html_tag), goods.detailsHtml);
            wrappedDetailsHtml = goods.detailsHtml;
        }

        if (goodsDescFragment != null) {
            goodsDescFragment.updateHtml(goods.detailsHtml);
        }

        ((GoodsDetailsContract.Presenter) presenter).selectSku(goods.dimSkuOrder);
        // Cleared last, after bindGoodsInfo, so that bind still used the fresh prices instead of
        // the snapshot.
        skuJustChanged = false;
    }

    /**
     * Shows a running promotion with the remaining count in the banner and a countdown to its end.
     * When payType is 0, the price row shows only the sale price. Any other payType shows the
     * member price, which is the down payment, with the sale price as the third template argument.
     */
    @Override
    public void showLimitedTimeInProgress(int remainCount, String appDownPayment, int payType, String appSalePrice, long remainingTimeInMillis) {
        mRlLimitedTimePurchase.setVisibility(View.VISIBLE);
        mRlLimitedTimePurchase.setBackgroundColor(ContextCompat.getColor(this, R.color.common_yellow));
        mTvLimitedPurchaseDesc.setText(String.format(getString(R.string.shopping_activity_goods_details_limited_time_purchase_status), getString(R.string.shopping_limited_time_purchase_title), String.valueOf(remainCount)));
        startLimitedTimer("离结束还剩", remainingTimeInMillis);

        mTvGoodsDownPayment.setText(Html.fromHtml(getString(R.string.shopping_fragment_recommend_goods_down_payment, appSalePrice)));
        String fillContent;
        if (payType == 0) {
            fillContent = String.format(getString(R.string.shopping_activity_goods_details_limited_purchase_price), "售价 ¥", appSalePrice, "");
        } else {
            fillContent = String.format(getString(R.string.shopping_activity_goods_details_limited_purchase_price), "会员价 ¥", appDownPayment, "¥" + appSalePrice);
        }

        Spannable assemble = SpanAssemble.getInstance().assemble(getActivityContext(), fillContent);
        mSivGoodsPrice.setText(assemble);
    }

    /**
     * Shows an upcoming promotion: the banner shows the down payment, the countdown runs to the
     * start, and the price row uses appSalePrice while the down-payment line uses salePrice.
     */
    @Override
    public void showLimitedTimeNotStarted(String appSalePrice, String appDownPayment, String salePrice, String downPayment, long remainingTime) {
        mRlLimitedTimePurchase.setVisibility(View.VISIBLE);
        mRlLimitedTimePurchase.setBackgroundColor(ContextCompat.getColor(this, R.color.common_yellow));
        mTvLimitedPurchaseDesc.setText(String.format(getString(R.string.shopping_activity_goods_details_limited_time_purchase_price), getString(R.string.shopping_limited_time_purchase_title), "¥" + downPayment));
        startLimitedTimer("离开抢还有", remainingTime);

        mTvGoodsDownPayment.setText(Html.fromHtml(getString(R.string.shopping_fragment_recommend_goods_down_payment, salePrice)));
        String fillContent;
        fillContent = String.format(getString(R.string.shopping_fragment_recommend_goods_down_payment_2), "售价 ¥", appSalePrice, "");
        Spannable assemble = SpanAssemble.getInstance().assemble(getActivityContext(), fillContent);
        mSivGoodsPrice.setText(assemble);
    }

    /**
     * Stopping the countdown here keeps its onFinish from triggering a reload after the banner is
     * hidden.
     */
    @Override
    public void hideLimitedTime() {
        mRlLimitedTimePurchase.setVisibility(View.GONE);
        if (limitedTimer != null) {
            limitedTimer.cancel();
        }
    }

    /**
     * Posts the tip and the new cart count on the event bus, then stores the count in goods and
     * refreshes this page's badge.
     */
    @Override
    public void showTipMessage(String tip, int cartCount) {
        EventBus.getDefault().post(new ShoppingCartChangeEvent(tip, cartCount));

        goods.cartCount = cartCount;
        updateCartBadge(mIbCart, goods.cartCount);
    }

    /**
     * Toggles drag-layout clicks, image paging and the SKU row together.
     */
    void setInteractionEnabled(boolean enable) {

        mDblGoodsDescLayout.setClickable(enable);
        mVpProductImg.setScrollingEnable(enable);
        mSivSkuSelection.setClickable(enable);
    }

    void selectDescTab() {

        mTabView.select(0, false);
    }

    /**
     * Cancels any running countdown first. With zero or negative time no new timer starts, and the
     * countdown text keeps its last value. Ticks are 1000 ms apart.
     */
    private void startLimitedTimer(String prefix, long remainingTime) {
        if (limitedTimer != null) {
            limitedTimer.cancel();
        }

        if (remainingTime > 0) {
            limitedTimer = new LimitedPurchaseCountDown(prefix, remainingTime, 1000);
            limitedTimer.start();
        }
    }

    /**
     * Builds a red outlined text badge of 30dp by 13dp with 10sp text, converting each size to
     * pixels with the current display metrics.
     */
    private Drawable createDiscountTag(String discountText) {
        TextDrawable textDrawable = new TextDrawable(discountText);
        textDrawable.setGravity(Gravity.LEFT);
        textDrawable.setBackground(Paint.Style.STROKE, ContextCompat.getColor(this, R.color.common_red), 2, 4, 4);
        textDrawable.setTextColor(ContextCompat.getColor(this, R.color.common_red));
        textDrawable.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        textDrawable.setBounds(0, 0, width, height);

        return textDrawable;
    }

    /**
     * Nulls the field so the next selectAddress builds a new dialog with its own dismiss listener.
     */
    private void dismissAddressDialog() {
        if (addressDialog != null) {
            addressDialog.dismiss();
            addressDialog = null;
        }
    }

    /**
     * Shares using the first product image as a bitmap, and uses the app icon when there are no
     * images or the load fails. The loading indicator covers only the image load.
     */
    private void loadShareImage() {
        List<Banner> paths = goods.goodsImages;
        if (paths != null && !paths.isEmpty()) {
            loading();
            Glide.with(this)
                    .load(paths.get(0).getImage())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            disLoading();
                            shareProduct(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            disLoading();
                            shareProduct(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
                        }
                    });
        } else {
            shareProduct(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        }

    }

    private void shareProduct(Bitmap bitmap) {
        Object o = ARouter.getInstance().build("/main/sharedOpener").navigation();
        if (o instanceof ShareService) {
            ShareService shareService = (ShareService) o;
            // The link is the web product page URL with goodsId as its query, the same format
            // sendGoodsToService stores. Nothing happens if the route does not resolve to a
            // ShareService.
            shareService.share(this, goods.name, goods.subTitle, String.format("%s?goodsId=%s", ApiConfig.getEspappUrl() + "#/productDetails", goods.id), bitmap);
        }
    }

    /**
     * A positive count sets and shows the mark; zero or below clears it.
     */
    private void updateCartBadge(BadgeImageButton badgeImageButton, int markCount) {

        if (markCount > 0) {
            badgeImageButton.setMarkCount(markCount);

            BadgePainter markPainter = badgeImageButton.getMarkPainter();
            markPainter.show();

        } else {
            badgeImageButton.clearMark();
        }
    }

    /**
     * Binds the title, subtitle, prices and postage. A snapshot's prices override the loaded ones
     * unless the SKU just changed, so a reload after onPause or an address change keeps the prices
     * shown for the chosen SKU. Postage of 0 or below reads as free.
     */
    private void bindGoodsInfo() {
        mTvGoodsTitle.setText(goods.name);
        mTvGoodsSubtitle.setText(goods.subTitle);

        if (pendingSelection != null && !skuJustChanged) {
            goods.downPayment = pendingSelection.downPayment;
            goods.price = pendingSelection.price;
        }

        mTvGoodsDownPayment.setText(Html.fromHtml(getString(R.string.shopping_fragment_recommend_goods_down_payment, goods.downPayment.text)));
        mSivGoodsPrice.setText(Html.fromHtml(getString(R.string.shopping_fragment_recommend_goods_down_payment, goods.price.text)));
        mSivGoodsPrice.setSubText(goods.postage.value <= 0 ? "邮费：免邮费" : String.format("邮费：¥%s", goods.postage.text));

        // With no unsupported provinces, the price row's right drawable is removed and the left,
        // top and bottom ones are kept. Otherwise a click area over the subtitle and right
        // drawable opens the province list.
        if (TextUtils.isEmpty(goods.unSupportProvince)) {
            Drawable[] drawables = mSivGoodsPrice.getCompoundDrawables();
            mSivGoodsPrice.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        } else {
            // 延迟设置不支持地区的点击区域
            MainThreadPoster.getInstance().postDelayed(() -> {
                ViewExtension.setClickWithArea(mSivGoodsPrice, mSivGoodsPrice.getSubTextRectWithRightDrawable(), this::onUnsupportProvinceClick);

            }, 500);
        }

        mIbCart.setMarkCount(goods.cartCount);
    }

    /**
     * Lists the unsupported provinces with each comma replaced, so "A,B" shows as "A、B".
     */
    final void onUnsupportProvinceClick(View v) {
        DialogUtils.showTipDialog(this, "该商品暂不支持以下地区发货", goods.unSupportProvince.replace(",", "、"), "我知道了", null);
    }

    /**
     * Shows the promotion row with a "满减" badge when activityCfg is non-empty. It rebuilds one
     * white coupon label per coupon text, and with no coupons it hides the container's parent
     * instead.
     */
    private void bindActivityAndCoupons() {
        if (!TextUtils.isEmpty(goods.activityCfg)) {
            mRlActivitys.setVisibility(View.VISIBLE);
            Drawable discountTag = createDiscountTag("满减");
            mTvActivityDiscountsTag.setCompoundDrawablesWithIntrinsicBounds(null, null, discountTag, null);
            mTvActivityDiscountsDesc.setText(goods.activityCfg);
        } else {
            mRlActivitys.setVisibility(View.GONE);
        }

        List<String> skuCouponList = goods.proCouponList;
        if (skuCouponList == null || skuCouponList.isEmpty()) {
            ((ViewGroup) mLlDiscountContainer.getParent()).setVisibility(View.GONE);
        } else {
            // Cleared first because this runs on every load; without it, labels would pile up.
            mLlDiscountContainer.removeAllViews();

            for (String text : skuCouponList) {
                TextView label = new TextView(this);
                label.setText(text);
                label.setTextSize(13);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(ContextCompat.getColor(this, R.color.white));
                int labelPadding = (int) getResources().getDimension(R.dimen.text_view_padding);
                label.setPadding(labelPadding, labelPadding, labelPadding, labelPadding);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    label.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_receive_coupon));
                } else {
                    label.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.bg_receive_coupon));
                }

                LinearLayout.LayoutParams layoutLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutLabelParams.rightMargin = (int) getResources().getDimension(R.dimen.small_margin);
                mLlDiscountContainer.addView(label, layoutLabelParams);
            }

            ((ViewGroup) mLlDiscountContainer.getParent()).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses two independent flags. deleted is true for any isDelete other than "01" and swaps the
     * buy and add-to-cart buttons for the deleted button. Stock enables those buttons only for
     * "有货". Example: isDelete "01" with other stock text gives visible but disabled buttons and a
     * visible tip.
     */
    private void updateButtons() {
        boolean hasGoods = TextUtils.equals("有货", goods.goodsStockDes);
        boolean deleted = !TextUtils.equals("01", goods.isDelete);
        // sku是否删除
        mSivSkuSelection.setEnabled(!deleted);
        // 删除按钮是否显示
        mBtnAddCart.setVisibility(deleted == true ? View.GONE : View.VISIBLE);
        mBtnBuy.setVisibility(deleted == true ? View.GONE : View.VISIBLE);
        mBtnCartDelet.setVisibility(deleted == true ? View.VISIBLE : View.GONE);
        // 库存
        mBtnAddCart.setEnabled(hasGoods);
        mBtnBuy.setEnabled(hasGoods);
        mNotRepertoryTip.setVisibility(hasGoods || deleted ? View.GONE : View.VISIBLE);
    }

    /**
     * The cached default address takes priority over the goods' own list. With neither, the row
     * keeps its previous text.
     */
    private void bindAddress() {
        Address address = DefaultAddressCache.getInstance().getDefAddress();
        if (address != null) {
            showShippingAddress(address);
        } else {
            List<Address> tmp = goods.defAddress;
            if (tmp != null && !tmp.isEmpty()) {
                showShippingAddress(tmp.get(0));
            }
        }

    }

    /**
     * With a snapshot and no fresh SKU change, the saved text is shown as it is. Otherwise, goods
     * with similar SKUs list each selected non-title spec followed by a space, then "x" and the
     * count, which is the format applySelectedSpecs parses. Example: 红色 and XL with count 2 give
     * "已选择：红色 XL x2".
     */
    private void bindSkuText() {
        if (pendingSelection == null || skuJustChanged) {
            List<Specification> specificationList = goods.specification;

            if (!skuState.hasSimilarSku()) {
                // This inner branch sees a snapshot only when skuJustChanged is set, and then it
                // keeps the snapshot text. Without a snapshot, it shows the count alone after a
                // change and the placeholder otherwise.
                if (pendingSelection == null) {
                    if (skuJustChanged) {
                        mSivSkuSelection.setText("已选择： x" + goods.currentCount);
                    } else {
                        mSivSkuSelection.setText("规格数量选择");
                    }
                } else {
                    mSivSkuSelection.setText(pendingSelection.skuText);
                }
            } else {
                StringBuilder skuSelectionBuilder = new StringBuilder("已选择：");
                for (Specification specification : specificationList) {
                    if ((specification.isSelected) && (!specification.isTitle)) {
                        //sku列表
                        skuSelectionBuilder.append(specification.specification).append(" ");
                    }
                }
                skuSelectionBuilder.append("x").append(goods.currentCount);
                //商品sku 文字显示
                mSivSkuSelection.setText(skuSelectionBuilder.toString());
            }
        } else {
            mSivSkuSelection.setText(pendingSelection.skuText);

        }

    }

    /**
     * Opens the SKU dialog on the goods and the raw response, with this activity handling its menu
     * items. When the dialog closes with every specification chosen, the snapshot is dropped,
     * skuJustChanged is set, the page is rebound and the presenter is asked for the SKU change,
     * which arrives in showSkuChange.
     */
    private void showSkuDialog() {
        RespJdGoodsDetails goodsDetails = ((GoodsDetailsPresenter) presenter).getJdGoodsDetails();
        final SkuDialog skuDialog = SkuDialog.newInstance(goods, goodsDetails, 11);
        String skuId = goods.skuId;
        skuDialog.setMenuItemClickListener(GoodsDetailsActivityJd.this);
        skuDialog.setDismissListener(dialog -> {

            if (!skuDialog.hasUnselectedSpecification()) {
                pendingSelection = null;
                skuJustChanged = true;
                // Passes the same goods object back in, so the details HTML is not wrapped a
                // second time (see wrappedDetailsHtml).
                showGoods(goods);
                ((GoodsDetailsContract.Presenter) presenter).querySkuChange(goods.id, goods.skuId);
                ((GoodsDetailsContract.Presenter) presenter).selectSku(goods.dimSkuOrder);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        String tag = SkuDialog.class.getSimpleName();
        skuDialog.show(fm, tag);

    }

    /**
     * Builds a one-item order list from the goods, the dialog's chosen specification, the count
     * and the SKU text. It marks the item as grouped, copies the postage, dismisses the dialog and
     * opens order placement.
     */
    private void placeOrderWithSku(SkuDialog dialog) {
        ArrayList<ShoppingCartGoods> data = new ArrayList<>();
        Specification spec = dialog.getSelectedSpecification();
        ShoppingCartGoods shoppingCartGoods = GoodsDetailsMapper.mapToOrders(goods, spec, String.valueOf(goods.currentCount), dialog.getSelectedSkuText());
        shoppingCartGoods.groupingFlag = true;
        shoppingCartGoods.postage = goods.postage;
        data.add(shoppingCartGoods);

        dialog.dismiss();
        startActivity(PlaceAnOrdersActivity.createIntent(this, data));
    }

    /**
     * The presenter's reply comes back through showTipMessage, which posts the tip and updates the
     * cart badge.
     */
    private void addSkuToCart(SkuDialog dialog) {
        dialog.getSelectedSpecification();
        // 埋点购物车信息
        TCAgentHelper.trackAddToCart(goods.id, "", goods.name, goods.price.value, goods.currentCount);

        // The add-to-cart request sends the stock id, the price text and the count as a string.
        ToastUtils.showMessage(getActivityContext(), goods.id, goods.currentCount);
        ((GoodsDetailsContract.Presenter) presenter).addToCart(goods.stockId, goods.price.text, String.valueOf(goods.currentCount));
    }

    /**
     * Binds the image pager, and leaves the pager as it was when there are no images. The index
     * label appears only for two or more images, starting at "1/n". Each rebind clears the page
     * change listeners, so listeners from earlier loads do not stack.
     */
    private void setupProductImages(List<Banner> imgUrls) {

        final int imgCount = imgUrls.size();
        if (imgCount > 0) {
            if (imgCount > 1) {
                mTvIndexAndCount.setVisibility(View.VISIBLE);
                mTvIndexAndCount.setText(String.format("1/%s", imgCount));
            }

            ElasticDragAdapter<Banner> elasticDragAdapter = new ElasticDragAdapter<>(this);
            elasticDragAdapter.setDraggedLayout(R.layout.shopping_layout_drag_tips);
            elasticDragAdapter.setDatas(imgUrls, com.solvano.shopping.R.layout.shopping_layout_product_img);
            elasticDragAdapter.setOnBindBannerListener(new BannerAdapter.OnBindBannerDataListener<Banner>() {
                @Override
                public void onBind(View view, Banner data) {
                    if (view instanceof ImageView) {
                        ImageView imgView = (ImageView) view;
                        Glide.with(GoodsDetailsActivityJd.this)
                                .load(data.getImage())
                                .placeholder(com.solvano.shopping.R.drawable.place_holder_card)
                                .into(new GoodsImageTarget(imgView, ImageView.ScaleType.CENTER_CROP));
                    }
                }
            });

            mVpProductImg.setAdapter(elasticDragAdapter);

            ElasticDraggedPageChangeListener listener = new ElasticDraggedPageChangeListener(mVpProductImg) {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Positions are zero-based, so page 0 of 4 reads "1/4".
                    mTvIndexAndCount.setText(String.format("%s/%s", String.valueOf(position + 1), imgCount));
                }
            };
            listener.setDragRaft(0.25f);
            // Dragging past the last image shows the right-side details fragment, reusing the
            // tagged one if it is already added. It then selects the details tab and sets the tag,
            // so back hides the fragment again.
            listener.setOnReleaseLastPage(() -> {

                Fragment existFragment = getSupportFragmentManager().findFragmentByTag(goodsImgTxtTag);
                if (existFragment != null && existFragment.isAdded()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(existFragment)
                            .commit();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fl_goods_desc_right, GoodsImgTxtFragment.newInstance(true, goods.detailsHtml, 0), goodsImgTxtTag)
                            .commit();
                }

                mTabView.select(1, false);
                currentFragmentTag = goodsImgTxtTag;
                descTabSelected = true;

            });

            mVpProductImg.clearOnPageChangeListeners();
            mVpProductImg.addOnPageChangeListener(listener);
        }

    }

    private void updateStockStatus(String goodsStockDes) {
        String stockStatus;
        // Only the exact text "有货" counts as in stock; null or any other text shows the
        // out-of-stock string.
        if (TextUtils.equals("有货", goodsStockDes)) {
            stockStatus = getString(R.string.shopping_activity_goods_details_in_stock);
        } else {
            stockStatus = getString(R.string.shopping_activity_goods_details_out_of_stock);
        }
        mTvGoodsAddressStatus.setText(Html.fromHtml(stockStatus));
    }

    private void showShippingAddress(Address address) {
        // The text is the prefix "送至" and two spaces, followed by province, city, district and
        // towns, where towns goes through getTextIfNull.
        String shippingAddress = String.format("送至  %s%s%s%s", address.province, address.city, address.district, ViewExtension.getTextIfNull(address.towns));
        SpannableString spannableAddress = new SpannableString(shippingAddress);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_address);
        drawable.setBounds(0, 0, CommonUtils.dpToPx(this ,13), CommonUtils.dpToPx(this ,13));
        // The icon replaces index 3, the second space, so one space stays between the prefix and
        // the icon. The icon is aligned to the baseline.
        spannableAddress.setSpan(new ImageSpan(drawable, 1), 3, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        mSivShippingAddress.setText(spannableAddress);
    }

    /**
     * Selected and unselected colors are the same, so only the indicator marks the current tab.
     */
    private void setupTabs() {
        mTabView.setOnSelectedListener(this);
        mTabView.setTabHorizontalPadding(8);
        mTabView.setTabs(tabTitles);
        mTabView.setUnSelectedColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
        mTabView.setSelectedColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
        mTabView.setTabTextSize(18);
        mTabView.setIndicatorColor(0xFFE2262A);
    }

    /**
     * Three service labels, each with the verify icon. The indicator is sized to zero, and the
     * middle label follows support7DRefund.
     */
    private void setupServiceTabs() {
        refundTabTitles[1] = getString(goods.support7DRefund() ? R.string.shopping_dialog_fragment_goods_tag_7day : R.string.shopping_dialog_fragment_goods_tag_unsupport_7day);
        mTabViewWithIcon.setTabs(refundTabTitles);
        mTabViewWithIcon.setUnSelectedColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff7e7e7e));
        mTabViewWithIcon.setSelectedColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff7e7e7e));
        mTabViewWithIcon.setTabTextSize(12);
        mTabViewWithIcon.setIndicatorWidth(0);
        mTabViewWithIcon.setIndicatorHeight(0);
        Drawable verifyIcon = ContextCompat.getDrawable(getActivityContext(), R.mipmap.icon_verify);
        mTabViewWithIcon.setLeftDrawable(0, verifyIcon);
        mTabViewWithIcon.setLeftDrawable(1, verifyIcon);
        mTabViewWithIcon.setLeftDrawable(2, verifyIcon);
        mTabViewWithIcon.invalidate();
    }

    /**
     * After the first layout, sets the subtitle width to the title width minus the title's right
     * drawable and its padding, so both lines end at the same point. Example: a 300px title with a
     * 40px icon and 8px padding gives a 252px subtitle. The listener removes itself, so it runs
     * only once.
     */
    private void adjustSubtitleWidth() {
        mTvGoodsSubtitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvGoodsSubtitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mTvGoodsSubtitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                Drawable[] drawables = mTvGoodsTitle.getCompoundDrawables();
                int rightDrawableWidth = drawables[2].getIntrinsicWidth();
                int drawablePadding = mTvGoodsTitle.getCompoundDrawablePadding();
                int actualWidth = mTvGoodsTitle.getWidth();
                int subtitleWidth = actualWidth - (rightDrawableWidth + drawablePadding);
                mTvGoodsSubtitle.getLayoutParams().width = subtitleWidth;
            }
        });

    }

    /**
     * Stores a JSON summary under "serviceGoods", replacing any earlier one. It holds the id,
     * product URL, name, price string and, when present, the first image. A JSON error is only
     * printed.
     */
    public void sendGoodsToService(Goods goods) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goodsId", goods.id);//商品id
            jsonObject.put("item_url", String.format("%s?goodsId=%s", ApiConfig.getEspappUrl() + "#/productDetails", goods.id));//商品链接
            jsonObject.put("desc", goods.name);//商品描述
            jsonObject.put("price", String.format("¥%s", goods.price));//商品价格字符串
            if (goods.goodsImages != null && !goods.goodsImages.isEmpty()) {
                jsonObject.put("img_url", goods.goodsImages.get(0).getImage());//商品图url

            }

            PrefsHelper.getInstance().putString("serviceGoods", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for the snapshot; price and downPayment are the Amount objects taken from goods at
     * snapshot time.
     */
    private static class PendingSelection {
        String skuText;
        ConvertUtils.Amount price;
        ConvertUtils.Amount downPayment;
    }

    /**
     * Inner class, so ticks can write to the countdown text and the finish can reach the
     * presenter. On finish it reloads the details with the saved SKU text, if any.
     */
    private class LimitedPurchaseCountDown extends CountDownTimer {

        private String timerLabel;

        public LimitedPurchaseCountDown(String timerLabel, long countDownTimeInMilli, long countDownInterval) {
            super(countDownTimeInMilli, countDownInterval);
            this.timerLabel = timerLabel;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining milliseconds with the shared TIME_FORMAT and prefixes the
            // label given at construction, such as "离结束还剩" from showLimitedTimeInProgress.
            String remainingTime = DictionaryUtils.TIME_FORMAT.format(millisUntilFinished);
            mTvLimitedPurchaseCountDownTime.setText(String.format("%s %s", timerLabel, remainingTime));
        }

        @Override
        public void onFinish() {
            ((GoodsDetailsContract.Presenter) presenter).loadGoodsDetail(goods, pendingSelection == null ? null : pendingSelection.skuText);
        }
    }
}
