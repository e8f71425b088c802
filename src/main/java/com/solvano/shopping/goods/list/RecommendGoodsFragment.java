/*
 * Shows the recommended-goods page as a two-column grid with a banner at the top, a goods-type
 * title and goods rows below it, and optionally a limited-time-purchase row. initData builds the
 * adapter, its view types, placeholder counts, span lookup and dividers, then starts an automatic
 * refresh. onRefresh resets the static positions and asks the ShopPresenter for fresh shop data.
 * The presenter answers through the GoodsListView callbacks, which update the adapter in place at
 * those positions. showLimitBuy moves titleIndex and goodsIndex when it inserts or drops the
 * purchase row, and showHomeContent and showRecommendGoods then read and write through them.
 */
package com.solvano.shopping.goods.list;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.recyclerview.compat.BottomLoadingAdapter;
import com.solvano.lib.view.recyclerview.compat.FooterProgressItem;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.decration.CommonItemDecoration;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.data.resp.RespShopInit;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.entites.BaseShoppingHomeItem;
import com.solvano.shopping.entites.Category;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.solvano.shopping.entites.RecommendGoodsItem;
import com.solvano.shopping.goods.GoodsConverter;
import com.solvano.shopping.goods.converter.BannerConverter;
import com.solvano.shopping.goods.converter.GoodsItemDecoration;
import com.solvano.shopping.goods.converter.GoodsTypeTitleConverter;
import com.solvano.shopping.goods.converter.LimitedTimePurchaseConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐商品
 *
 */
public class RecommendGoodsFragment extends RefreshFragment implements SwipeRefreshLayout.OnRefreshListener,GoodsListContract2.GoodsListView {

    @BindView(R2.id.rv_list)
    RecyclerView mRvMain;
    @BindView(R2.id.ib_back_top)
    ImageButton mIbBackTop;

    /**
     * Adapter positions of the goods-type title and the recommended-goods item; they are static,
     * so every instance of this fragment shares them, and onRefresh puts them back to 1 and 2
     * (banner at 0).
     */
    public static int titleIndex = 1;
    public static int goodsIndex = 2;

    private GridLayoutManager layoutManager;
    private CommonItemDecoration topDivider;
    private CommonItemDecoration bottomDivider;

    @Override
    protected LifecyclePresenter createPresenter() {
        // Delegates to newPresenter, which is protected, so a subclass can supply a different
        // ShopPresenter.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected GoodsListContract2.ShopPresenter newPresenter() {
        return new ShopInitPresenter(this);
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.shopping_fragment_recommend;
    }

    @Override
    protected boolean shouldRemoveTitleBar(View root) {
        return true;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        // Change animations are turned off, and the list is kept from taking focus in touch mode.
        ViewExtension.setSupportsChangeAnimations(mRvMain, false);
        mRvMain.setFocusableInTouchMode(false);
        mRvMain.requestFocus();
        // Two spans per row: an item with span 2 fills a row and one with span 1 takes half of it.
        layoutManager = new GridLayoutManager(getActivityContext(), 2);
        mRvMain.setLayoutManager(layoutManager);
        adapter = new BottomLoadingAdapter();
        adapter.registerViewType(R.layout.shopping_item_banner, BannerListItem.class, new BannerConverter());
        adapter.registerViewType(R.layout.shopping_item_goods_type_title, GoodsTypeTitle.class, new GoodsTypeTitleConverter());
        adapter.registerViewType(R.layout.shopping_item_product, Goods.class, new GoodsConverter());
        // Placeholder rows per view type (one banner, one title, two products) fill the grid
        // before real data arrives.
        adapter.addPlaceHolderSize(R.layout.shopping_item_banner, 1);
        adapter.addPlaceHolderSize(R.layout.shopping_item_goods_type_title, 1);
        adapter.addPlaceHolderSize(R.layout.shopping_item_product, 2);
        mRvMain.setAdapter(adapter);
        List<Item> items = adapter.getDataSource();
        // The lookup is given the list that getDataSource returns, so it resolves spans against
        // that list.
        layoutManager.setSpanSizeLookup(new GoodsSpanSizeLookup(items));
        createTopDivider();
        createBottomDivider();
        mRvMain.addItemDecoration(topDivider);
        mRvMain.addItemDecoration(bottomDivider);
        scrollToPositionDelayed(0);
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void dataBind() {
    }

    @OnClick(R2.id.ib_back_top)
    void clickBackTop() {
        // Jumps straight to position 13 first, so the smooth scroll back to 0 only animates across
        // those few rows.
        mRvMain.scrollToPosition(13);
        mRvMain.smoothScrollToPosition(0);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // Switches the adapter from placeholders to real data, and stops the refresh indicator
        // started in initData.
        adapter.setLoadRealDataFlag();
        getRefreshLayout().closeAutoRefresh();
        adapter.update(new BannerListItem(banners), 0);
        scrollToPositionDelayed(0);
    }

    @Override
    public void showGuides(List<RespShopInit.Guide> guides) {

    }

    @Override
    public void showCategories(List<Category> categories, boolean fromCache) {

    }

    @Override
    public void showLimitBuy(RespLimitTimePurchase timePurchase) {
        adapter.setLoadRealDataFlag();
        getRefreshLayout().closeAutoRefresh();
        if (timePurchase != null) {
            // Assumes the adapter already holds at least three items. If position 2 already holds
            // a purchase item it is replaced, otherwise a new one is inserted there, which pushes
            // the title and goods items down by one.
            if (adapter.itemList.get(2) instanceof RespLimitTimePurchase) {
                adapter.update(timePurchase, 2);
            } else {
                adapter.add(timePurchase, 2);
            }
            // Title and goods positions move up together only while titleIndex is below 3. A null
            // purchase moves them back down, for example from 2 and 3 to 1 and 2.
            if (titleIndex < 3) {
                titleIndex += 1;
                goodsIndex += 1;
            }
        } else {
            titleIndex -= 1;
            goodsIndex -= 1;
        }
        // Both dividers are removed, recreated with fresh GoodsItemDecoration overriders and added
        // back top-then-bottom, the same order initData uses.
        if (topDivider != null) {
            mRvMain.removeItemDecoration(topDivider);
        }
        createTopDivider();
        if (bottomDivider != null) {
            mRvMain.removeItemDecoration(bottomDivider);
        }
        createBottomDivider();
        mRvMain.addItemDecoration(topDivider);
        mRvMain.addItemDecoration(bottomDivider);
    }

    @Override
    public void showHomeContent(List<Banner> banners, List<Item> items) {
        adapter.setLoadRealDataFlag();
        getRefreshLayout().closeAutoRefresh();
        adapter.update(new BannerListItem(banners), 0);
        scrollToPositionDelayed(0);
        // Drops the last two entries of the data source, then casts the entry at titleIndex to
        // GoodsTypeTitle, which throws if the positions no longer point at a title.
        adapter.remove(adapter.getDataSource().size() - 1);
        adapter.remove(adapter.getDataSource().size() - 1);
        GoodsTypeTitle goodsTypeTitle = (GoodsTypeTitle) adapter.itemList.get(titleIndex);
        goodsTypeTitle.title = "精选推荐";
        adapter.update(goodsTypeTitle, titleIndex);
        // Items appended by the previous call are removed before the new list is added, so
        // repeated calls replace the tail instead of growing it.
        adapter.removeAll(addedItems);
        adapter.addAll(items);
        addedItems = items;
    }

    /**
     * The items appended by the last showHomeContent call, kept so the next call can remove
     * exactly those.
     */
    private List<Item> addedItems = new ArrayList<>();

    /**
     * When a limited-time-purchase countdown ends, the whole shop-init data is requested again.
     */
    @Subscribe
    public void countDownFinishedEvent(LimitedTimePurchaseConverter.CountDownFinishedEvent event) {
        ((GoodsListContract2.ShopPresenter) presenter).loadShopInit();
    }

    @Override
    public void showRecommendGoods(List<Goods> goods) {
        adapter.setLoadRealDataFlag();
        // The existing title and goods items are changed in place and then re-bound at their
        // current positions; both casts rely on titleIndex and goodsIndex being correct.
        GoodsTypeTitle goodsTypeTitle = (GoodsTypeTitle) adapter.itemList.get(titleIndex);
        goodsTypeTitle.title = "精选推荐";
        RecommendGoodsItem goodsItem = (RecommendGoodsItem) adapter.itemList.get(goodsIndex);
        goodsItem.setRecommonGoods(goods);
        adapter.update(goodsTypeTitle, titleIndex);
        adapter.update(goodsItem, goodsIndex);
    }

    @Override
    public void closeRetry() {
        // The retry view is attached to the child fragment manager, so closing it pops that back
        // stack.
        if (isRetryShowed()) {
            getChildFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void showRetryView(RetryFragment.RetryListener retryListener) {
        getRefreshLayout().closeAutoRefresh();
        // The retry flag stops a second retry view from being attached while one is already shown.
        if (!isRetryShowed()) {
            ConvertUtils.cast(getActivityContext(), AbsActivity.class)
                    .attachRetryView(getChildFragmentManager(), R.id.fl_container, retryListener);
            setRetryShowed(true);
        }
    }

    @Override
    public void disLoading() {
        super.disLoading();
        getRefreshLayout().closeAutoRefresh();
    }

    @Override
    public void onRefresh() {
        // Positions are reset before reloading because a new showLimitBuy call will shift them
        // again.
        titleIndex = 1;
        goodsIndex = 2;
        ((GoodsListContract2.ShopPresenter) presenter).loadNewShopInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every sticky event on the default bus, not only those for this fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Built with a 0dp transparent drawable. The gravity given to GoodsItemDecoration is read back
     * from the decoration, so it must be set before the overrider.
     */
    private void createBottomDivider() {
        bottomDivider = new CommonItemDecoration(getActivityContext(), 1);
        bottomDivider.setDividerGravity(Gravity.BOTTOM);
        bottomDivider.setOverrider(new GoodsItemDecoration(bottomDivider.getDividerGravity()));
        bottomDivider.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shape_transparent_divider_0dp));
    }

    private void createTopDivider() {
        topDivider = new CommonItemDecoration(getActivityContext(), 1);
        topDivider.setDividerGravity(Gravity.TOP);
        topDivider.setOverrider(new GoodsItemDecoration(topDivider.getDividerGravity()));
        topDivider.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shape_transparent_divider_0dp));
    }

    /**
     * Defers the scroll through MainThreadPoster instead of scrolling at once.
     */
    private void scrollToPositionDelayed(final int position) {
        MainThreadPoster.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        mRvMain.scrollToPosition(position);
                    }
                }
        );
    }

    private BottomLoadingAdapter adapter;

    /**
     * Maps each adapter position to a span count for the two-column grid.
     */
    public static class GoodsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private List<Item> items;

        public GoodsSpanSizeLookup(List<Item> items) {
            this.items = items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getSpanSize(int position) {
            int spanSize = 0;
            // A null or empty list gives span 0 for any position.
            if (items == null || items.isEmpty()) {
                return spanSize;
            }
            Item item = items.get(position);
            // Class names are compared exactly, so only FooterProgressItem itself spans the full
            // row of 2. Every other item must be a BaseShoppingHomeItem or the cast throws.
            if (TextUtils.equals(item.getClass().getName(), FooterProgressItem.class.getName())) {
                spanSize = 2;
            } else {
                spanSize = ((BaseShoppingHomeItem) item).getSpanSize();
            }
            return spanSize;
        }
    }
}
