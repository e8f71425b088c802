/*
 * Shows a bottom-anchored dialog where the user picks a product's specification and quantity, then
 * reports button taps to a listener. onCreate injects the arguments and registers on EventBus.
 * onViewCreated binds the views and shows button rows by menuStyle, then loadContent builds a
 * recycler list of specification rows, a quantity title and an amount row, driven by a
 * SpecConverter wrapping a SkuSelectionHelper. Each selection change copies the matched similar
 * SKU's ids, prices, stock and limited-time purchase data into the shared goods object, then
 * refreshes the price text and the amount row. A ShoppingCartChangeEvent flies a copy of the
 * product image toward the cart button, then updates the badge, shows a toast and dismisses.
 */
package com.solvano.shopping.goods.details.sku;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.glide.RoundedBitmapTarget;
import com.solvano.lib.view.CountEditText;
import com.solvano.lib.view.InputMethodVisibilityWatcher;
import com.solvano.lib.view.InterceptTouchLinearlayout;
import com.solvano.lib.view.MaxHeightLinearLayout;
import com.solvano.lib.view.badgeview.BadgeImageButton;
import com.solvano.lib.view.badgeview.BadgePainter;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.ShoppingCartChangeEvent;
import com.solvano.shopping.entites.Specification;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * newInstance builds this same path, so ARouter's navigation creates this fragment with the extras
 * as its arguments.
 */
@Route(path = "/shopping/goodsSku")
public class SkuDialog extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Overlay copy of the product image that flies toward the cart; onGlobalLayout places it and
     * startAddCartAnimator moves it.
     */
    @BindView(R2.id.iv_anim_drawable_cache)
    ImageView mIvAnimDrawable;
    @BindView(R2.id.iv_goods_img)
    ImageView mIvGoodsImg;
    @BindView(R2.id.tv_is_selected)
    TextView mTvIsSelected;
    @BindView(R2.id.tv_goods_price_related)
    TextView mTvPriceRelated;
    @BindView(R.id.tv_limited_time_purchase_price)
    SpanTextView mTvLimitedActPrice;
    @BindView(R2.id.tv_selected_sku)
    TextView mTvSelectedSku;
    @BindView(R2.id.rv_sku)
    RecyclerView mRvSku;

    @BindView(R2.id.ib_back_home)
    ImageButton mIbBackHome;
    @BindView(R2.id.ib_cart)
    BadgeImageButton mIbCart;
    @BindView(R2.id.btn_add_cart)
    Button mBtnAddCart;
    @BindView(R2.id.btn_buy)
    Button mBtnBuy;
    @BindView(R2.id.btn_confirm)
    Button mBtnConfirm;

    @BindView(R2.id.ll_bottom_tab)
    View mMoreStyleButtons;
    /**
     * Content panel inside the full-screen window; its top edge is the line above which a touch
     * dismisses the dialog.
     */
    @BindView(R2.id.ll_parent)
    MaxHeightLinearLayout mMaxHeightParent;
    @BindView(R2.id.btn_cart_delet)
    Button mBtnCartDelet;

    /**
     * goods, goodsDetails and menuStyle are package-private so the router injector can assign
     * them; goods is changed in place by every applied selection.
     */
    Goods goods;
    RespJdGoodsDetails goodsDetails;
    int menuStyle;

    private BaseAdapterCompat adapter;
    /**
     * Created in initSkuSelector, which runs from initRecyclerView; it is both the converter for
     * Specification rows and the source of selection state, so it stays null until loadContent has
     * called initRecyclerView.
     */
    private SpecConverter skuSelector; // 规格选择器

    /**
     * Collects the spec text from each change, plus the stock image only when that image passes
     * isImageUrl; getSelectedSpecification hands out this same object.
     */
    private Specification selectedSpecification = new Specification();
    /**
     * Reused buffer that setSelectedSku clears and refills; getSelectedSkuText returns a snapshot
     * string.
     */
    private StringBuilder selectedSkuText = new StringBuilder();

    /**
     * Per-person cap from the last applied similar SKU with a limit activity; bottomMenuItemClick
     * reads it only while goods still carries a limited-time purchase id.
     */
    private int limitPersonNum;
    private DialogInterface.OnDismissListener dismissListener;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Offset from the product image's center to the cart button's center, computed once in
     * onGlobalLayout and used as the animation's translation.
     */
    private float animTranslationX;
    private float animTranslationY;
    /**
     * False from the start of an add-cart animation until its end callback, so add-cart taps are
     * ignored meanwhile.
     */
    private boolean addCartEnabled = true;

    /**
     * Event message kept so the animation end callback can show it.
     */
    private String toastMessage;
    private InputMethodVisibilityWatcher imeWatcher;

    /**
     * Packs the three values under the keys the injector reads; the cast holds because the route
     * path resolves to this class.
     */
    public static SkuDialog newInstance(Goods goods, RespJdGoodsDetails jdGoods, int menuStyle) {
        return (SkuDialog) ARouter.getInstance().build("/shopping/goodsSku")
                .withParcelable("goods", goods)
                .withParcelable("jdGoods", jdGoods)
                .withInt("menuStyle", menuStyle)
                .navigation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
        // Fills goods, goodsDetails and menuStyle from the arguments before onViewCreated and
        // loadContent read them.
        ARouter.getInstance().inject(this);
        // Needed for startAddCartAnimator to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is made full screen and bottom-aligned; the visible height comes from
        // mMaxHeightParent, and the empty area above it catches dismiss touches.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.VerticalAnim;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // When the keyboard opens, the list scrolls to its last position, which is the amount row
        // because initRecyclerView adds it last, so the quantity field stays in view.
        imeWatcher = new InputMethodVisibilityWatcher(getActivity());
        imeWatcher
                .setInputMethodVisibilityListener((visible, activityDecorRect) -> {
                    if (visible) {
                        mRvSku.smoothScrollToPosition(mRvSku.getAdapter().getItemCount() - 1);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_dialog_fragment_sku, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The confirm button appears only for menuStyle 12 and the bottom tab row only for 11; any
        // other value hides both.
        mBtnConfirm.setVisibility(menuStyle == 12 ? View.VISIBLE : View.GONE);

        mMoreStyleButtons.setVisibility(menuStyle == 11 ? View.VISIBLE : View.GONE);

        // Caps the panel at 70% of the screen height, e.g. 1920 px gives (int) 1344.0 = 1344 px.
        mMaxHeightParent.setMaxHeight((int) (ScreenUtils.getScreenHeight() * 0.7f));
        // Waits for the first layout pass so the cart and image sizes and positions are known
        // before onGlobalLayout reads them.
        mIvAnimDrawable.getViewTreeObserver().addOnGlobalLayoutListener(this);
        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; clearing the IME listener drops the lambda that
        // refers to mRvSku.
        EventBus.getDefault().unregister(this);
        if (imeWatcher != null) {
            imeWatcher.setInputMethodVisibilityListener(null);
        }
    }

    /**
     * Binds the close icon's click straight to dismiss.
     */
    @OnClick(R2.id.iv_dismiss_ic)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // onDismiss and onCancel both forward the fragment's dialog to the listener before calling
        // the base class.
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
        super.onCancel(dialogInterface);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed on its first call so the offsets are computed once; API 16
        // renamed the removal method, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mIvAnimDrawable.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mIvAnimDrawable.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Cart center in window coordinates, from its window location plus half its size.
        int[] cartXY = new int[2];
        mIbCart.getLocationInWindow(cartXY);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mIvGoodsImg.getLayoutParams();

        float cartX = cartXY[0] + 0.5f * mIbCart.getWidth();
        float cartY = cartXY[1] + 0.5f * mIbCart.getHeight();
        // Image center from its RelativeLayout margins plus half its size; e.g. a cart center at
        // (900, 1800) and margins 40/60 with a 200x200 image give imgX 140, imgY 160 and a
        // translation of (760, 1640).
        float imgX = params.leftMargin + 0.5f * mIvGoodsImg.getWidth();
        float imgY = params.topMargin + 0.5f * mIvGoodsImg.getHeight();

        animTranslationX = cartX - imgX;
        animTranslationY = cartY - imgY;

        int[] imgXY = new int[2];
        mIvGoodsImg.getLocationInWindow(imgXY);

        // Puts the overlay on the image's window position; startAddCartAnimator records this
        // position and restores it after each run.
        mIvAnimDrawable.setX(imgXY[0]);
        mIvAnimDrawable.setY(imgXY[1]);
    }

    /**
     * A touch whose y lies above the panel's top dismisses; returning false lets the event carry
     * on to other handlers.
     */
    @OnTouch(R2.id.fl_my_decor_view)
    boolean onDecorViewTouch(View view, MotionEvent event) {
        if (event.getY() < mMaxHeightParent.getTop()) {
            dismiss();
        }
        return false;
    }

    /**
     * Handles back-home, add-cart, cart, confirm and buy taps; the limit check runs first for
     * every button, then the selection checks, the add-cart guard, and finally the listener
     * callback with the view id.
     */
    @OnClick({R2.id.ib_back_home, R2.id.btn_add_cart, R2.id.ib_cart, R2.id.btn_confirm, R2.id.btn_buy})
    void bottomMenuItemClick(View view) {
        //校验goods的活动信息
        if (!TextUtils.isEmpty(goods.limitedTimePurchaseId) &&
                (goods.currentCount > goods.limitedTimePurchaseQty ||
                        goods.currentCount > limitPersonNum)) {
            // If a limited-time purchase id is set and the count exceeds the activity quantity or
            // the per-person cap, the id is cleared; e.g. qty 5, cap 2, count 3 clears it because
            // 3 > 2.
            goods.limitedTimePurchaseId = null;
        }
        // Back-home, cart and confirm skip these checks; add-cart and buy need a complete
        // specification and a count above zero.
        if (view.getId() != R.id.btn_confirm && view.getId() != R.id.ib_back_home && view.getId() != R.id.ib_cart) {
            if (isSpecificationUnselected()) {
                ActivityInjector.showToast("您还没有选择商品哟", 1000, 0L);
                return;
            }

            if (goods.currentCount <= 0) {
                ActivityInjector.showToast("您还没有选择商品数量哟", 1000, 0L);
                return;
            }
        }

        // Add-cart is ignored while an animation is still running or while the cart badge reports
        // it is at its maximum.
        if (view.getId() == R.id.btn_add_cart && (!addCartEnabled || mIbCart.isMax())) {
            // 前一个加购动画没结束或者购物车已满
            return;
        }

        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(this, view.getId());
        }
    }

    /**
     * Receives every quantity change from the count field; the count is stored into goods first,
     * and the toasts fire only when a specification is selected and the text is non-empty.
     */
    private class CountReceiver implements CountEditText.OnReceiveCount {
        @Override
        public void onReceive(CountEditText view, Editable counterText, int count, int tag) {
            goods.currentCount = count;
            if (!isSpecificationUnselected() && !TextUtils.isEmpty(counterText.toString())) {
                // A tag of -1 or text "0" shows the minimum toast; a tag of 1 shows the stock
                // toast; any other tag shows nothing.
                if (tag == -1
                        || TextUtils.equals(counterText.toString(), "0")) {
                    ActivityInjector.showToast("真的不能再少啦", Toast.LENGTH_SHORT, 0L);
                } else if (tag == 1) {
                    ActivityInjector.showToast("哎呀，库存不够了", Toast.LENGTH_SHORT, 0L);
                }
            }
        }
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getSelectedSkuText() {
        return selectedSkuText.toString();
    }

    /**
     * Returns the live field, so callers see later selection changes and can alter it.
     */
    public Specification getSelectedSpecification() {
        return selectedSpecification;
    }

    public boolean hasUnselectedSpecification() {
        return isSpecificationUnselected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startAddCartAnimator(final ShoppingCartChangeEvent event) {
        // Replaces that one exact success message with another wording; any other message is shown
        // as sent.
        if ("商品添加到购物车成功".equals(event.message)) {
            event.message = "商品已送至购物车";
        }
        this.toastMessage = event.message;
        mIvAnimDrawable.setVisibility(View.VISIBLE);
        // The overlay shows the image's current drawable, so the flying copy matches whatever
        // Glide last loaded.
        mIvAnimDrawable.setImageDrawable(mIvGoodsImg.getDrawable());

        // Start position captured here so the end callback can move the overlay back for the next
        // run.
        final float startX = mIvAnimDrawable.getX();
        final float startY = mIvAnimDrawable.getY();

        // Fades the overlay and scales it to zero while translating it by the precomputed offset
        // over 600 ms.
        mIvAnimDrawable
                .animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .translationX(animTranslationX)
                .translationY(animTranslationY)
                .setDuration(600L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Resets alpha, scale and position and hides the overlay so the next run
                        // starts from the same state, then sets the badge to the event's count,
                        // shows the toast and closes the dialog.
                        addCartEnabled = true;
                        // 动画结束，重置动画起始条件，并显示购物车角标数量
                        mIvAnimDrawable.setVisibility(View.GONE);
                        mIvAnimDrawable.setAlpha(1f);
                        mIvAnimDrawable.setScaleX(1f);
                        mIvAnimDrawable.setScaleY(1f);
                        mIvAnimDrawable.setX(startX);
                        mIvAnimDrawable.setY(startY);
                        mIbCart.setMarkCount(true, event.count);
                        mIbCart.getMarkPainter().show();
                        ActivityInjector.showToast(toastMessage, 1000, 0L);
                        dismiss();
                    }
                });

        // Set after the animation is scheduled; the end callback runs on a later frame, so it sets
        // the flag back to true afterwards.
        addCartEnabled = false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void loadContent() {
        // Starting price from goods in the plain format; initRecyclerView may replace it with the
        // first similar SKU's price.
        setPriceText(goods.downPayment.text, goods.price.text, null, false);
        // Must run before updateButtonsEnabled and the loop below, because it creates adapter and
        // skuSelector.
        initRecyclerView();
        setCartBadge(mIbCart, goods.cartCount);

        // Add-cart and buy are enabled only when the selector reports a similar SKU.
        updateButtonsEnabled();

        List<Banner> goodsImages = goods.goodsImages;

        // With an empty image list no image is requested and the view keeps its layout image.
        if (!goodsImages.isEmpty()) {
            loadGoodsImage(goodsImages.get(0).getImage());
        }

        // Replays pre-selected specs into the selector with their adapter positions; the exact
        // class check excludes subclasses of Specification.
        List<Item> list = adapter.getDataSource();
        for (int i = 0; i < list.size(); i++) {
            Item item = list.get(i);
            if (item instanceof Specification && item.getClass().getName().equals(Specification.class.getName())) {
                if (((Specification) item).isSelected) {
                    skuSelector.onSpecificationSelected(i, (Specification) item);
                }
            }
        }
    }

    private void updateButtonsEnabled() {
        mBtnAddCart.setEnabled(skuSelector.hasSimilarSku());
        mBtnBuy.setEnabled(skuSelector.hasSimilarSku());
    }

    /**
     * A count of zero or less clears the badge; a positive count sets it and shows the painter.
     */
    private void setCartBadge(BadgeImageButton icCart, int count) {
        if (count > 0) {
            icCart.setMarkCount(count);
            BadgePainter painter = icCart.getMarkPainter();
            painter.show();
        } else {
            icCart.clearMark();
        }
    }

    /**
     * In activity mode the limited-time text is filled with price and initialPrice; otherwise the
     * HTML price string is filled with price alone. downPayment is not placed in either string.
     */
    private void setPriceText(String downPayment, String price, String initialPrice, boolean activity) {
        if (activity) {
            mTvPriceRelated.setVisibility(View.GONE);
            mTvLimitedActPrice.setText(String.format(getString(R.string.shopping_dialog_sku_limited_time_purchase_price), price, initialPrice));
            mTvLimitedActPrice.setVisibility(View.VISIBLE);
        } else {
            mTvLimitedActPrice.setVisibility(View.GONE);
            String originalPriceText = getString(R.string.shopping_dialog_sku_price_related);
            mTvPriceRelated.setText(Html.fromHtml(String.format(originalPriceText, price)));
            mTvPriceRelated.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the URL as a bitmap into a rounded target with radius 15, using the card placeholder
     * while it loads.
     */
    private void loadGoodsImage(String imgUrl) {
        Glide.with(getActivity())
                .load(imgUrl)
                .asBitmap()
                .placeholder(R.drawable.place_holder_card)
                .into(new RoundedBitmapTarget(mIvGoodsImg, 15));
    }

    /**
     * Clears and refills the buffer, then shows the "selected" label and the text.
     */
    private void setSelectedSku(String selectedSku) {
        selectedSkuText.setLength(0);
        selectedSkuText.append(selectedSku);
        mTvIsSelected.setVisibility(View.VISIBLE);
        mTvSelectedSku.setText(selectedSkuText.toString());
    }

    /**
     * Returns the selector's isComplete result unchanged; every caller treats true as "selection
     * still missing" and blocks the action.
     */
    private boolean isSpecificationUnselected() {
        return skuSelector.isComplete();
    }

    /**
     * Copies the similar SKU's stock text, activity data, ids, stock id, converted prices and SKU
     * order into goods.
     */
    private void applySimilarSku(RespJdGoodsDetails.JdSimilarSkuToListBean similarSku) {
        RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean similarSkuVo = similarSku.getJdSimilarSkuVo();
        goods.goodsStockDes = similarSkuVo.getStockDesc();
        goods.activityCfg = similarSkuVo.getActivityCfg();
        goods.proActivityId = similarSkuVo.getProActivityId();
        goods.support7dRefund = similarSkuVo.getSupport7dRefund();
        goods.proCouponList = similarSkuVo.getProCouponList();
        goods.id = similarSkuVo.getGoodsId();
        goods.skuId = similarSkuVo.getSkuId();
        goods.stockId = similarSkuVo.getGoodsStockId();
        goods.price = ConvertUtils.toSmartAmount(similarSkuVo.getPrice());
        goods.downPayment = ConvertUtils.toSmartAmount(similarSkuVo.getPriceFirst());
        goods.dimSkuOrder = similarSku.getSkuIdOrder();

        // An in-progress limit activity sets the limit id; any other flag stores an empty string,
        // and no limit activity stores null. bottomMenuItemClick treats both as empty. Quantity
        // and per-person cap change only in this branch.
        if (similarSkuVo.isLimitActivity()) {
            goods.limitedTimePurchaseId = TextUtils.equals(similarSkuVo.getLimitBuyFalg(), "InProgress") ? similarSkuVo.getLimitBuyActId() : "";
            goods.limitedTimePurchaseQty = similarSkuVo.getLimitNum();
            limitPersonNum = similarSkuVo.getLimitPersonNum();
            goods.limitedTimePurchasePrice = ConvertUtils.toSmartAmount(similarSkuVo.getLimitActivityPrice());
        } else {
            //清空活动相关字段
            goods.limitedTimePurchaseId = null;
        }
    }

    /**
     * The last adapter item is cast as the amount row, since initRecyclerView adds it last; a null
     * bean only blanks the hint.
     */
    private void updateStockStatus(RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean skuVoBean) {
        int adapterItemCount = adapter.getItemCount();
        int itemCountToUpdate = adapterItemCount - 1;

        final AmountItem amountItem = (AmountItem) adapter.getItemModel(itemCountToUpdate);
        if (amountItem != null) {
            if (skuVoBean == null) {
                amountItem.stockHint = "";
            } else {
                // Both branches set stockCount to 200 when the description is in stock and no
                // amount is given, and otherwise parse the amount. With a non-empty source other
                // than "notJd" the hint is either blank or ample; otherwise it depends on 10, e.g.
                // an amount of "8" gives 8 ≤ 10 and the tight-stock hint.
                if (!TextUtils.equals(goods.source, "notJd") && !TextUtils.isEmpty(goods.source)) {
                    amountItem.stockCount = TextUtils.equals(skuVoBean.getStockDesc(), "有货") && TextUtils.isEmpty(skuVoBean.getStockCurrAmt()) ? 200 : ConvertUtils.parseInt(skuVoBean.getStockCurrAmt());
                    amountItem.stockHint = TextUtils.equals(skuVoBean.getStockDesc(), "无货") ? "" : "库存充足 ";
                } else {
                    amountItem.stockCount = TextUtils.equals(skuVoBean.getStockDesc(), "有货") && TextUtils.isEmpty(skuVoBean.getStockCurrAmt()) ? 200 : ConvertUtils.parseInt(skuVoBean.getStockCurrAmt());
                    amountItem.stockHint = TextUtils.equals(skuVoBean.getStockDesc(), "无货") ? "" : amountItem.stockCount > 10 ? "库存充足 " : "库存紧张,";
                }

                // For an in-progress limit activity, the per-person limit text using getLimitNum
                // is appended to the hint.
                if (skuVoBean != null) {
                    if (skuVoBean.isLimitActivity()) {
                        if (TextUtils.equals(skuVoBean.getLimitBuyFalg(), "InProgress")) {
                            amountItem.stockHint = amountItem.stockHint + String.format("每人限购%s件", skuVoBean.getLimitNum());
                        }
                    }
                }

            }
            // Rebinds the amount row so AmountConverter applies the new max count and hint.
            adapter.notifyItemChanged(itemCountToUpdate);
        }
    }

    /**
     * 规格选择
     */
    private void initRecyclerView() {
        // Wrapping rows let the specification chips flow across lines.
        FlexboxLayoutManager lm = new FlexboxLayoutManager(getActivity());
        lm.setFlexWrap(FlexWrap.WRAP);
        lm.setFlexDirection(FlexDirection.ROW);
        lm.setAlignItems(AlignItems.STRETCH);

        // Disabling change animations keeps notifyItemChanged rebinds from flashing the rows.
        RecyclerView.ItemAnimator animator = mRvSku.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mRvSku.setLayoutManager(lm);
        adapter = new BaseAdapterCompat();
        GroupTitleConverter t = new GroupTitleConverter();

        // The adapter holds one clone of the specs; after the selector is built, goods gets a
        // second clone, so the rows and goods.specification are separate objects that onSkuChanged
        // keeps in step by position.
        List<Specification> specs = SkuSelectionHelper.cloneSpecifications(goods.specification);
        adapter.set(specs);

        // Must come after the adapter holds the specs, because the helper updates their rows.
        initSkuSelector(specs);
        goods.specification = SkuSelectionHelper.cloneSpecifications(specs);

        // Each item class is bound to its own layout and converter: group titles, specification
        // rows via skuSelector, and the amount row.
        adapter.registerViewType(R.layout.shopping_item_specification_title, Specification.SpecificationGroup.class, t);
        // 规格列表
        adapter.registerViewType(R.layout.shopping_item_product_specification, Specification.class, skuSelector);
        // 商品数量
        AmountConverter amountConverter = new AmountConverter();
        adapter.registerViewType(R.layout.shopping_item_goods_amount_input, AmountItem.class, amountConverter);

        mRvSku.setAdapter(adapter);
        // The quantity title and the amount row are added after the specs, which makes the amount
        // row the last item that updateStockStatus and the IME scroll depend on.
        adapter.add(new Specification.SpecificationGroup(true, "数量", "数量"));
        AmountItem amountItem = new AmountItem();
        // Seeds the row with the current count; AmountConverter uses it only on its first bind.
        amountItem.currentCount = goods.currentCount;
        adapter.add(amountItem);

        mRvSku.addItemDecoration(new SpacingDecoration());

        // 京东价格
        if (goodsDetails != null && !skuSelector.hasStockDiff()
                && goodsDetails.getJdSimilarSkuToList() != null
                && !goodsDetails.getJdSimilarSkuToList().isEmpty()
                && goodsDetails.getJdSimilarSkuToList().get(0).getJdSimilarSkuVo() != null) {

            // Only without a stock difference, and only with its details, is the first similar
            // SKU applied as the starting price and stock.
            List<RespJdGoodsDetails.JdSimilarSkuToListBean> similarSkuList = goodsDetails.getJdSimilarSkuToList();
            RespJdGoodsDetails.JdSimilarSkuToListBean similarSku = similarSkuList.get(0);
            RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean jdSimilarSkuVo = similarSku.getJdSimilarSkuVo();
            // An in-progress limit activity shows the activity first payment and price with the
            // regular price as initialPrice; any other case shows the regular first payment and
            // price.
            if (jdSimilarSkuVo.isLimitActivity() && TextUtils.equals(jdSimilarSkuVo.getLimitBuyFalg(), "InProgress")) {
                setPriceText(ConvertUtils.toSmartAmount(jdSimilarSkuVo.getLimitActivityPriceFirst()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getLimitActivityPrice()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPrice()).text, true);
            } else {
                setPriceText(ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPriceFirst()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPrice()).text, null, false);
            }
            // Copies the SKU into goods, then refreshes the amount row's stock count and hint.
            applySimilarSku(similarSku);
            Specification specification = new Specification();
            specification.stockCurrAmtDesc = menuStyle == 12 ? "" : "库存充足";
            updateStockStatus(jdSimilarSkuVo);
        }
    }


    /**
     * Auto-select is off only for menuStyle 12 when the source is non-empty and not "notJd"; every
     * other case turns it on.
     */
    private void initSkuSelector(List<Specification> specs) {
        SkuSelectionHelper skuSelectionHelper = new SkuSelectionHelper(
                adapter, specs, goods.id, goodsDetails);
        skuSelectionHelper.setListener(new SelectionListener()); //初始化listener
        if (menuStyle == 12
                && !TextUtils.equals(goods.source, "notJd")
                && !TextUtils.isEmpty(goods.source)) {
            skuSelectionHelper.setAutoSelect(false);
        } else {
            skuSelectionHelper.setAutoSelect(true);
        }
        // The same SpecConverter is registered as the Specification row converter and is queried
        // for selection state.
        skuSelector = new SpecConverter(skuSelectionHelper);
    }

    /**
     * Runs on each selection change; it updates images and the spec list, then either applies the
     * matched SKU or just blanks the stock hint, and finally sets the selected text.
     */
    private class SelectionListener implements
            SpecConverter.SkuChangeListener<RespJdGoodsDetails.JdSimilarSkuToListBean, Specification> {

        @Override
        public void onSkuChanged(String selectedSkuText,
                                 final RespJdGoodsDetails.JdSimilarSkuToListBean similarSku, Specification specification) {
            // The image is reloaded only when the spec's group key equals the sale name of the
            // first similar SKU list entry.
            if (specification != null) {
                if (isImageUrl(specification.stockImg)) {
                    selectedSpecification.stockImg = specification.stockImg;
                }
                selectedSpecification.specification = specification.specification;
                if (goodsDetails.getJdSimilarSkuList() != null && !goodsDetails.getJdSimilarSkuList().isEmpty()) {
                    if (TextUtils.equals(goodsDetails.getJdSimilarSkuList().get(0).getSaleName(), specification.groupKey)) {
                        loadGoodsImage(specification.stockImg);
                    }
                }
                // Writes the changed spec back into goods at its position, keeping goods in step
                // with the adapter rows.
                goods.specification.set(specification.position, specification);
            }

            // With one similar group, a stock difference and no similar SKU, the method returns
            // early, so price, stock and selected text keep their previous values.
            if (skuSelector.isSingleSimilar() && skuSelector.hasStockDiff() && !skuSelector.hasSimilarSku()) {
                return;
            }
            // A matched SKU updates price, goods and stock, then tells the listener with the id
            // -2.
            if (similarSku != null && similarSku.getJdSimilarSkuVo() != null) {
                RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean jdSimilarSkuVo = similarSku.getJdSimilarSkuVo();
                if (jdSimilarSkuVo.isLimitActivity() && TextUtils.equals(jdSimilarSkuVo.getLimitBuyFalg(), "InProgress")) {
                    setPriceText(ConvertUtils.toSmartAmount(jdSimilarSkuVo.getLimitActivityPriceFirst()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getLimitActivityPrice()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPrice()).text, true);
                } else {
                    setPriceText(ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPriceFirst()).text, ConvertUtils.toSmartAmount(jdSimilarSkuVo.getPrice()).text, null, false);
                }
                applySimilarSku(similarSku);
                updateStockStatus(jdSimilarSkuVo);
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(SkuDialog.this, -2);
                }
            } else {
                //规格更改，状态刷新
                updateStockStatus((RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean) null);
            }
            // The parameter shadows the field of the same name; setSelectedSku copies the passed
            // text into the field.
            setSelectedSku(selectedSkuText);
        }
    }

    /**
     * Binds a group row's title from groupKey and its hint from tips.
     */
    private class GroupTitleConverter extends SimpleConverter {
        @Override
        public void convert(BaseAdapterCompat baseAdapter, BaseViewHolderCompat holder, Item item, int position) {
            bindGroupTitle(baseAdapter, holder, (Specification.SpecificationGroup) item, position);
        }

        public void bindGroupTitle(BaseAdapterCompat baseAdapter,
                                   BaseViewHolderCompat holder, Specification.SpecificationGroup item, int position) {
            String group = item.groupKey;
            TextView tv = (TextView) holder.getView(R.id.tv_specification_title);
            TextView countTips = (TextView) holder.getView(R.id.tv_tips);
            countTips.setText(item.tips);
            tv.setText(group);
        }
    }

    /**
     * initCount stays true until the first bind with a positive count, so the starting quantity is
     * restored only once.
     */
    private class AmountConverter extends SimpleConverter {
        private CountEditText countEditText;
        private boolean initCount = true;

        @Override
        public void convert(BaseAdapterCompat baseAdapter,
                            BaseViewHolderCompat holder, Item item, int position) {
            AmountItem amount = (AmountItem) item;
            bindAmountItem(baseAdapter, holder, amount, position);
        }


        public void bindAmountItem(final BaseAdapterCompat baseAdapter, BaseViewHolderCompat holder,
                                   final AmountItem item, final int position) {
            TextView tv = (TextView) holder.getView(R.id.tv_goods_repertoty_status);

            ((InterceptTouchLinearlayout) holder.getView(R.id.ll_intercept_touch)).setOnInterceptTouchListener(new InterceptTouchLinearlayout.onInterceptTouchListener() {
                // While a specification is still missing, touches on the amount row are consumed
                // and a toast is shown instead.
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    boolean isComplete = isSpecificationUnselected();
                    if (isComplete) {
                        ActivityInjector.showToast("请选择规格", Toast.LENGTH_SHORT);
                        return true;
                    }
                    return false;
                }
            });

            countEditText = (CountEditText) holder.getView(R.id.et_product_count);
            // Max is the stock count, or 1 when stock is zero or below (e.g. 0 gives 1); the min
            // is always 1.
            countEditText.setMaxCount(item.stockCount <= 0 ? 1 : item.stockCount);
            countEditText.setMinCount(1);
            countEditText.setOnReceiveCount(new CountReceiver());
            // Every bind after the first restore sets the count back to 1, so each stock refresh
            // resets the quantity.
            if (initCount && item.currentCount > 0) {
                countEditText.setText(String.valueOf(item.currentCount));
                initCount = false;
            } else {
                countEditText.setText(String.valueOf(1));
            }
            tv.setText(item.stockHint);

            int colorOrange = ContextCompat.getColor(countEditText.getContext(), R.color.font_orange_fa9);
            int color333 = ContextCompat.getColor(countEditText.getContext(), R.color.font_ff303030);
            // color333 is used only when the hint equals that exact text; any other hint,
            // including an empty one, is shown in orange.
            tv.setTextColor(!TextUtils.equals(item.stockHint, "库存充足") ? colorOrange : color333);
        }
    }

    /**
     * Model of the amount row: stockCount caps the count field, currentCount seeds it, and
     * stockHint is the text shown beside it.
     */
    private static class AmountItem implements Item {
        int stockCount;
        int currentCount; // 当前Sku选择的数量
        String stockHint;
    }

    /**
     * 是否为图片地址
     */
    private boolean isImageUrl(String image) {
        // Only all-lowercase or all-uppercase extensions match, e.g. ".Png" returns false, as does
        // an empty or null string.
        return !TextUtils.isEmpty(image) && (image.endsWith(".png")
                || image.endsWith(".PNG") || image.endsWith(".jpg")
                || image.endsWith(".JPG") || image.endsWith(".jpeg")
                || image.endsWith(".JPEG"));
    }

    /**
     * Spaces the specification chips: items after position 0 that are Specification get right and
     * bottom offsets scaled from 24 and 16; position 0 and any out-of-range position, such as -1,
     * get none.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            List<Item> items = adapter.getDataSource();
            if (position > 0 && position < items.size()) {
                Item it = items.get(position);
                if (it instanceof Specification) {
                    outRect.right = ScreenUtils.scaleWidth(24);
                    outRect.bottom = ScreenUtils.scaleHeight(16);
                }
            }
        }
    }

    /**
     * menuItemId is the tapped view's id, or -2 when a selection change applied a matched SKU.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(SkuDialog dialog, int menuItemId);
    }
}
