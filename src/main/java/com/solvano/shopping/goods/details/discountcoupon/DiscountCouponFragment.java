/*
 * Lists the discount coupons for one goods item and SKU in a RecyclerView and lets the user claim
 * them. initData sets up the item decoration and three row types, then asks the presenter to load.
 * The presenter answers through showCoupons, where buildItems turns its claimable-then-claimed
 * coupon list into one flat list of titles, placeholders and coupons. Tapping a claimable coupon's
 * use-case text stores its row in selectedPosition and sends a claim. onReceiveSuccess then flips
 * that row to claimed and refreshes it with the "useCase" payload, which CouponItemConverter
 * redraws in part. Tapping a claimed coupon opens a goods list page instead.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.route.WebAppRouter;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Converter;
import com.solvano.lib.view.recyclerview.compat.Empty;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.solvano.lib.view.recyclerview.decration.MarginItemDecoration;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespDiscountCoupon;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shopping/discountCoupon")
public class DiscountCouponFragment extends AbsFragment implements DiscountCouponContract.DiscountCouponView {

    /**
     * Set by DiscountCouponFragment_ViewBinding from the rv_list view inside the layout()
     * resource.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvDiscountCouponList;

    /**
     * Created in initData before loadCoupons is called there, so it is set by the time the
     * presenter's callbacks use it.
     */
    private BaseAdapterCompat adapter;

    String goodsId;
    String skuId;

    /**
     * Adapter index of the coupon whose claim is in flight, or -1 when there is none. The click
     * handler sets it, and onReceiveSuccess reads it and resets it. It holds one index only.
     */
    private int selectedPosition = -1;

    /**
     * Builds the fragment through its route so that both ids land in the arguments bundle read by
     * onCreate's inject.
     */
    public static DiscountCouponFragment newInstance(String goodsId, String skuId) {
        return (DiscountCouponFragment) ARouter.getInstance()
                .build("/shopping/discountCoupon").withString("goodsId", goodsId)
                .withString("skuId", skuId)
                .navigation();
    }

    @Override
    protected DiscountCouponContract.DiscountCouponPresenter createPresenter() {
        // Supplies the presenter, and this class casts the presenter field back to the contract
        // type before each call.
        return new DiscountCouponPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goodsId and skuId stay null until this inject call runs.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_backgroud));
    }

    @Override
    protected int layout() {
        return R.layout.view_recycler;
    }

    @Override
    protected void initData() {
        mRvDiscountCouponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The int cast truncates the dimension to whole pixels, and the same value is passed for
        // three of the four margins.
        final int margin = (int) getResources().getDimension(R.dimen.common_margin_top);
        MarginItemDecoration decoration = new MarginItemDecoration();
        decoration.setMargin(margin, 0, margin, margin);
        // Title rows get outRect set to the margin on the left and right only, with zero top and
        // bottom. This replaces the margins set above for those rows.
        decoration.setFinalOverrider(new FinalOverrider() {
            @Override
            public void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, SparseArrayCompat<Drawable> dividerMap) {
                int position = parent.getChildAdapterPosition(view);
                BaseAdapterCompat adapter = (BaseAdapterCompat) parent.getAdapter();
                Item item = (Item) adapter.getDataSource().get(position);
                if (item instanceof TitleItem) {
                    outRect.set(margin, 0, margin, 0);
                }
            }
        });
        mRvDiscountCouponList.addItemDecoration(decoration);
        adapter = new BaseAdapterCompat();
        mRvDiscountCouponList.setAdapter(adapter);
        // Maps TitleItem to the title layout. buildItems mixes TitleItem, Empty and coupon objects
        // in one list, so all three classes are registered here.
        adapter.registerViewType(R.layout.shopping_item_discount_title, TitleItem.class, new SimpleConverter<TitleItem>() {
            @Override
            public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, TitleItem titleItem, int position) {
                bindTitle(adapter, holder, titleItem, position);
            }

            public void bindTitle(BaseAdapterCompat adapter, BaseViewHolderCompat holder, TitleItem titleItem, int position) {
                holder.setText(R.id.tv_discount_title, titleItem.title);
            }
        });
        // Empty rows use the only-received layout and are registered without a converter.
        adapter.registerViewType(R.layout.shopping_item_discount_only_received, Empty.class);
        // Coupon rows bind through CouponItemConverter, which handles both full binds and payload
        // refreshes.
        adapter.registerViewType(R.layout.shopping_item_discount_coupon, RespDiscountCoupon.DiscountCouponItem.class, new CouponItemConverter());
        ((DiscountCouponContract.DiscountCouponPresenter) presenter).loadCoupons(goodsId, skuId);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void showCoupons(List<RespDiscountCoupon.DiscountCouponItem> coupons) {
        // adapter.set replaces every row with the freshly built list.
        List<Item> items = buildItems(coupons);
        adapter.set(items);
    }

    @Override
    public void onReceiveSuccess(String couponId, List<RespDiscountCoupon.DiscountCouponItem> coupons) {
        toast("\u9886\u53d6\u6210\u529f");
        // Patches the tapped row in place rather than rebuilding the list. An empty useCase
        // removes the arrow, clickReceive shows the state image, and canReceive false makes later
        // taps take the navigation branch.
        if (selectedPosition != -1) {
            Item item = (Item) adapter.getDataSource().get(selectedPosition);
            // The type check keeps a title or Empty row at that index from being cast.
            if (item instanceof RespDiscountCoupon.DiscountCouponItem) {
                ((RespDiscountCoupon.DiscountCouponItem) item).setUseCase("");
                ((RespDiscountCoupon.DiscountCouponItem) item).setClickReceive(true);
                ((RespDiscountCoupon.DiscountCouponItem) item).setCanReceive(false);
                // The "useCase" payload sends the row to bindPayloadItem, which redraws only the
                // use-case text, the arrow and the state image.
                adapter.update(item, selectedPosition, "useCase");
                // Cleared only once the row has been updated, so -1 stays the idle value.
                selectedPosition = -1;
            }
        }
    }

    /**
     * Produces a receivable title first. With no coupons it then adds one Empty. Otherwise it adds
     * the coupons in order, with the received title inserted where claimable changes to claimed,
     * which depends on the presenter putting claimable coupons first. For example, [A can, B can,
     * C not] gives [title, A, B, receivedTitle, C]. [C not, D not] gives [title, Empty,
     * receivedTitle, C, D]. [A can, B can] gives [title, A, B] with no received title.
     */
    private List<Item> buildItems(List<RespDiscountCoupon.DiscountCouponItem> coupons) {
        List<Item> items = new ArrayList<>();
        TitleItem canReceiveTitle = new TitleItem();
        canReceiveTitle.title = "\u53ef\u9886\u53d6\u4f18\u60e0\u5238";
        items.add(canReceiveTitle);
        // Null and empty input both yield just the receivable title and one Empty row, with no
        // received title.
        if (coupons == null || coupons.isEmpty()) {
            Empty empty = new Empty();
            items.add(empty);
        } else {
            boolean hasReceivedTitle = false;
            // When the first coupon is already claimed, nothing can be claimed. An Empty fills the
            // receivable section and the received title follows right away.
            if (!coupons.get(0).isCanReceive()) {
                Empty empty = new Empty();
                items.add(empty);
                // Tells the loop below not to add the received title a second time.
                hasReceivedTitle = true;

                TitleItem receivedTitle = new TitleItem();
                receivedTitle.title = "\u5df2\u9886\u53d6\u4f18\u60e0\u5238\uff08\u6ee1\u8db3\u6761\u4ef6\u540e\u5373\u53ef\u6ee1\u8db3\u5f53\u524d\u5546\u54c1\uff09";
                items.add(receivedTitle);
            }

            for (int i = 0; i < coupons.size(); i++) {
                RespDiscountCoupon.DiscountCouponItem item = coupons.get(i);
                items.add(item);
                RespDiscountCoupon.DiscountCouponItem nextItem = null;
                int nextIndex = i + 1;
                // The last coupon has no successor, so nextItem stays null and no title can follow
                // it.
                if (nextIndex < coupons.size()) {
                    nextItem = coupons.get(nextIndex);
                }
                // insert the received title between the last receivable and the first received coupon
                if (!hasReceivedTitle && nextItem != null) {
                    // Fires only at a claimable coupon directly followed by a claimed one, which
                    // is the boundary between the presenter's two groups.
                    if (item.isCanReceive() && !nextItem.isCanReceive()) {
                        TitleItem receivedTitle = new TitleItem();
                        receivedTitle.title = "\u5df2\u9886\u53d6\u4f18\u60e0\u5238\uff08\u6ee1\u8db3\u6761\u4ef6\u540e\u5373\u53ef\u6ee1\u8db3\u5f53\u524d\u5546\u54c1\uff09";
                        items.add(receivedTitle);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Binds coupon rows. convert does full binds, and convertWithPayloads does the partial
     * refreshes that adapter.update triggers.
     */
    private class CouponItemConverter implements Converter<RespDiscountCoupon.DiscountCouponItem> {

        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, RespDiscountCoupon.DiscountCouponItem item, int position) {
            bindItem(adapter, holder, item, position);
        }

        @Override
        public void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, RespDiscountCoupon.DiscountCouponItem item, int position, List payloads) {
            bindPayloadItem(adapter, holder, item, position, payloads);
        }

        public void bindItem(final BaseAdapterCompat adapter, BaseViewHolderCompat holder, final RespDiscountCoupon.DiscountCouponItem item, final int position) {
            // ConvertUtils turns the amount into integer text, which is placed into a resource
            // format string and parsed as HTML, so that format may carry markup.
            holder.setText(R.id.tv_discount_sum, Html.fromHtml(String.format(getString(R.string.shopping_dialog_discount_coupon_money_tag), ConvertUtils.toIntegerAmount(item.getDiscountAmonut()).text)));
            // A threshold of zero shows fixed text. Any other threshold is converted to integer
            // text and formatted into a threshold message.
            holder.setText(R.id.tv_discount_desc, item.getCouponSill() == 0 ? "\u65e0\u95e8\u69db" : String.format("\u6ee1%s\u53ef\u7528", ConvertUtils.toIntegerAmount(item.getCouponSill()).text));
            holder.setText(R.id.tv_discount_title, item.getName());
            holder.setText(R.id.tv_discount_use_case, item.getUseCase());
            holder.setText(R.id.tv_discount_date, item.getEffectiveTiem());
            TextView tvUseCase = (TextView) holder.getView(R.id.tv_discount_use_case);
            // The end arrow appears only when useCase is non-empty, and passing 0 clears it. Per
            // the presenter, that means claimable coupons and claimed activity coupons.
            tvUseCase.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(item.getUseCase()) ? 0 : R.mipmap.ic_blue_arrows, 0);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvUseCase, 0, 0, TextUtils.isEmpty(item.getUseCase()) ? 0 : R.mipmap.ic_blue_arrows, 0);
            ImageView ivState = (ImageView) holder.getView(R.id.iv_discount_state);
            // clickReceive is set in onReceiveSuccess, and the presenter never sets it.
            if (item.isClickReceive()) {
                ivState.setVisibility(View.VISIBLE);
            } else {
                ivState.setVisibility(View.GONE);
            }
            // The listener captures item and position as of this bind, and the claim branch stores
            // that position in selectedPosition.
            holder.setOnClickListener(R.id.tv_discount_use_case, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A claimable coupon only sends the claim here. Its row changes later, in
                    // onReceiveSuccess.
                    if (item.isCanReceive()) {
                        selectedPosition = position;
                        ((DiscountCouponContract.DiscountCouponPresenter) presenter).receiveCoupon(item.getActivityId(), item.getId(), skuId);
                    } else {
                        // A claimed coupon whose useCase is empty does nothing when tapped.
                        if (!TextUtils.isEmpty(item.getUseCase())) {
                            Object pageNavigator = ARouter.getInstance()
                                    .build("/web/helper")
                                    .navigation();
                            // Both routes are resolved at tap time and checked with instanceof, so
                            // a route that resolves to another type is skipped rather than cast.
                            if (pageNavigator instanceof PageNavigator) {
                                Object webAppRouter = ARouter.getInstance()
                                        .build("/web/activityProvider")
                                        .navigation();
                                if (webAppRouter instanceof WebAppRouter) {
                                    // Closes any open activity of the web app class before the
                                    // goods list opens.
                                    AppManager.getInstance().finishActivityByClass(((WebAppRouter) webAppRouter).getWebAppActivityClass());
                                }
                                Bundle params = new Bundle();
                                params.putString("activityId", item.getActivityId());
                                params.putString("userId", UserInfoManager.getInstance().getUid());
                                // isActivityFalge chooses the coupon goods list or the activity
                                // goods list. The same flag is what gave a claimed coupon a
                                // non-empty useCase in the presenter.
                                if (item.isActivityFalge()) {
                                    ((PageNavigator) pageNavigator).startShowDiscountCouponsGoodsList(getActivity(), params);
                                } else {
                                    ((PageNavigator) pageNavigator).startShowActivityGoodsList(getActivity(), params);
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Reads only the first payload and acts only when it equals "useCase". Any other payload
         * leaves the row unchanged.
         */
        public void bindPayloadItem(final BaseAdapterCompat adapter, BaseViewHolderCompat holder, RespDiscountCoupon.DiscountCouponItem item, final int position, List<Object> payloads) {
            Object payload = payloads.get(0);
            if (payload.equals("useCase")) {
                holder.setText(R.id.tv_discount_use_case, item.getUseCase());
                ImageView ivState = (ImageView) holder.getView(R.id.iv_discount_state);
                TextView tvUseCase = (TextView) holder.getView(R.id.tv_discount_use_case);
                tvUseCase.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(item.getUseCase()) ? 0 : R.mipmap.ic_blue_arrows, 0);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvUseCase, 0, 0, TextUtils.isEmpty(item.getUseCase()) ? 0 : R.mipmap.ic_blue_arrows, 0);
                ivState.setVisibility(item.isClickReceive() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Holds a section header's text, and registerViewType maps its class to the title layout.
     */
    private static class TitleItem implements Item {
        public String title;
    }
}
