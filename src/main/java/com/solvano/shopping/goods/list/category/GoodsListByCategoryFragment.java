/*
 * Shows one category's goods as a two-column grid of banner, title and goods rows, with
 * pull-to-refresh and an optional title bar. It is created through an ARouter route with
 * categoryId and title arguments, which inject copies into fields in onCreate.
 * CategoryPresenterImpl does the loading: a pull forces a fetch, while the RunWhenReady wrapper,
 * fed the view's creation and the visibility hint, runs a non-forced load that may reuse cached
 * items. Results come back through showGoods, which hands the same list to the span lookup and to
 * the adapter.
 */
package com.solvano.shopping.goods.list.category;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.base.RunWhenReady;
import com.solvano.lib.base.adapter.ArgumentsAware;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.recyclerview.decration.CommonItemDecoration;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.solvano.shopping.goods.GoodsConverter;
import com.solvano.shopping.goods.converter.BannerConverter;
import com.solvano.shopping.goods.converter.GoodsItemDecoration;
import com.solvano.shopping.goods.converter.GoodsTypeTitleConverter;
import com.solvano.shopping.goods.list.RecommendGoodsFragment;
import com.solvano.shopping.goods.list.secondcategory.GoodsListSecondCategoryActivity;

import java.util.List;

@Route(path = "/shopping/home/goodsByCategory")
public class GoodsListByCategoryFragment extends RefreshFragment
    implements ArgumentsAware, GoodsListByCategoryContract.GoodsListByCategoryView {

    /**
     * Set by ARouter injection from the arguments or by applyArguments, and used for every load
     * and in the lifecycle log lines.
     */
    String categoryId;
    /**
     * title is only injected and is not set by applyArguments; an empty or null value removes the
     * title bar.
     */
    String title;
    @BindView(R2.id.rv_list) RecyclerView mRvGoodsList;
    private GridLayoutManager layoutManager;
    private BaseAdapterCompat adapter;
    /**
     * Chooses a column span for each item from the list it is given, so it must hold the adapter's
     * current list; see showGoods.
     */
    private RecommendGoodsFragment.GoodsSpanSizeLookup spanLookup;

    /**
     * Its runnable asks for a non-forced load, so a tab that already has items shows them again
     * instead of fetching.
     */
    private RunWhenReady autoRefresher = new RunWhenReady(new Runnable() {
        @Override public void run() {
            ((GoodsListByCategoryContract.CategoryPresenter) presenter).loadGoods(categoryId, false);
        }
    });

    @Override protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static GoodsListByCategoryFragment newInstance(String categoryId, String title) {
        // Builds the fragment through its route so the arguments go into a Bundle under the keys
        // that inject reads; the cast assumes the route resolves to this class.
        return (GoodsListByCategoryFragment) ARouter.getInstance()
            .build("/shopping/home/goodsByCategory")
            .withString("categoryId", categoryId)
            .withString("title", title)
            .navigation();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so categoryId and title are set before the base class's
        // creation and every later callback.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        setLoadingAndErrorContainer(getChildFragmentManager(), R.id.fl_container);
    }

    protected GoodsListByCategoryContract.CategoryPresenter newPresenter() {
        return new CategoryPresenterImpl(this);
    }

    @Override protected int contentLayoutId() {
        return R.layout.view_recycler;
    }

    @Nullable @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        CommonUtils.logCaller(getClass(), String.format("onCreateView category id %s", categoryId));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        autoRefresher.markStarted();
    }

    @Override public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        autoRefresher.setVisible(isVisibleToUser);
    }

    @Override public void onDestroyView() {
        CommonUtils.logCaller(getClass(), String.format("onDestroyView category id %s", categoryId));
        super.onDestroyView();
    }

    @Override protected void initData() {
        adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.shopping_item_banner, BannerListItem.class, new BannerConverter());
        // Clicking a title opens the second-category screen with that title's id, which buildItems
        // set from the subcategory id.
        adapter.registerViewType(R.layout.shopping_item_goods_type_title, GoodsTypeTitle.class,
            new GoodsTypeTitleConverter(), new OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapterCompat compat, Item item, int pos) {
                    final GoodsTypeTitle title = (GoodsTypeTitle) item;
                    onTitleClick(compat, title, pos);
                }

                public void onTitleClick(BaseAdapterCompat compat, final GoodsTypeTitle title, int pos) {
                    GoodsListSecondCategoryActivity.launch(getActivityContext(), "", title.id, true);
                }
            });
        adapter.registerViewType(R.layout.shopping_item_product, Goods.class, new GoodsConverter());

        mRvGoodsList.setAdapter(adapter);

        // Two columns; the span lookup starts on the adapter's own data source and is switched to
        // each new list in showGoods.
        layoutManager = new GridLayoutManager(getActivityContext(), 2);
        List<Item> items = adapter.getDataSource();
        spanLookup = new RecommendGoodsFragment.GoodsSpanSizeLookup(items);
        layoutManager.setSpanSizeLookup(spanLookup);
        mRvGoodsList.setLayoutManager(layoutManager);

        // The top and bottom decorations are built the same way except for gravity, each with a
        // GoodsItemDecoration overrider for that gravity and a transparent drawable.
        CommonItemDecoration topDecoration = new CommonItemDecoration(getActivityContext(), 1);
        topDecoration.setDividerGravity(Gravity.TOP);
        topDecoration.setOverrider(new GoodsItemDecoration(topDecoration.getDividerGravity()));
        topDecoration.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shape_transparent_divider_0dp));

        CommonItemDecoration bottomDecoration = new CommonItemDecoration(getActivityContext(), 1);
        bottomDecoration.setDividerGravity(Gravity.BOTTOM);
        bottomDecoration.setOverrider(new GoodsItemDecoration(bottomDecoration.getDividerGravity()));
        bottomDecoration.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shape_transparent_divider_0dp));
        mRvGoodsList.addItemDecoration(topDecoration);
        mRvGoodsList.addItemDecoration(bottomDecoration);
    }

    @Override protected boolean shouldRemoveTitleBar(final View view) {
        // Example: a title of "" or null gives no title bar and returns true; any other text gets
        // a middle title with a back icon and returns false.
        boolean hasTitle = !TextUtils.isEmpty(title);

        if (hasTitle) {
            new TitleBuilder(view).setMiddleTitleText(title).withBackIcon();
        }
        return !hasTitle;
    }

    /**
     * A pull always forces a fetch, which replaces the cached items.
     */
    @Override public void onRefresh() {
        ((GoodsListByCategoryContract.CategoryPresenter) presenter).loadGoods(categoryId, true);
    }

    @Override public void loading() {
        getRefreshLayout().setRefreshing(true);
    }

    @Override public void disLoading() {
        getRefreshLayout().closeAutoRefresh();
    }

    @Override public void showGoods(List<Item> goods) {
        // The lookup is given the list before the adapter is, so by the time the adapter holds it,
        // span sizes are read from the same list.
        spanLookup.setItems(goods);
        adapter.set(goods);
    }

    @Override public void applyArguments(Bundle bundle) {
        // Only categoryId is taken from the bundle; title keeps its current value.
        categoryId = bundle.getString("categoryId");
    }
}
