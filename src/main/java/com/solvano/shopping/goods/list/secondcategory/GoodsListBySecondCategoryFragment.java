/*
 * Shows a two-column grid of goods for one of three page kinds, chosen in onCreate from the
 * injected arguments: a category listing, a banner-headed listing without a category, or search
 * results. The list base class drives loading through loadData, and the view callbacks
 * (showGoodsWithBanners, appendGoods, showLoadMoreError) fill the shared adapter field and set its
 * footer. An optional tab bar changes the sort key and order on the presenter and reloads from the
 * first page. Search pages overlay an empty-result child fragment when nothing is found. Returning
 * from a goods detail screen with a changed price triggers a refresh.
 */
package com.solvano.shopping.goods.list.secondcategory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.base.SupperListFragment;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.TabView;
import com.solvano.lib.view.TabViewWithIcon;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BottomLoadingAdapter;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.solvano.lib.view.recyclerview.decration.MarginItemDecoration;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.GoodsConverter;
import com.solvano.shopping.goods.converter.BannerConverter;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.solvano.shopping.goods.list.GoodsListContract;
import com.solvano.shopping.goods.search.SearchEmptyResultFragment;
import com.solvano.shopping.goods.search.SearchGoodsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

@Route(path = "/shopping/fragment/goodsListBySecondCategory")
public class GoodsListBySecondCategoryFragment extends SupperListFragment
        implements OnItemClickListener, GoodsListContract.GoodsListView {

    /**
     * Maps each tab title to the sort key passed to the presenter's setSort. It is filled in the
     * static block from tabTitles by index, so 0 is default, 1 amount, 2 new and 3 price.
     */
    private final static ArrayMap<String, String> sortKeyMap = new ArrayMap<>();
    /**
     * Tab order matters: the listener treats indices 2 and 3 as the tabs whose order toggles, and
     * setupTabs gives only those two a sort icon.
     */
    private final static String[] tabTitles = new String[]{"默认", "销量", "新品", "价格"};

    static
    {
        sortKeyMap.put(tabTitles[0], "default");
        sortKeyMap.put(tabTitles[1], "amount");
        sortKeyMap.put(tabTitles[2], "new");
        sortKeyMap.put(tabTitles[3], "price");
    }

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.rv_list)
    RecyclerView mRvGoodsList;
    @BindView(R.id.srfl_refresh)
    AutoSwipeRefreshLayout mSrflRefresh;
    @BindView(R.id.tab_view)
    TabViewWithIcon mTabView;

    /**
     * newPresenter reads pageType, which onCreate sets before calling super.onCreate.
     */
    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Only the Goods type is registered with this fragment as click listener in createAdapter, and
     * the banner type gets none, so the cast holds.
     */
    @Override
    public void onItemClick(BaseAdapterCompat adapter, Item item, int position) {
        onGoodsClick(adapter, (Goods) item, position);
    }

    /**
     * Filled by the generated injector from the route arguments, so it stays package-private; the
     * same holds for categoryId, showTab and searchKey.
     */
    String categoryTitle;

    String categoryId;

    /**
     * {@link GoodsListBySecondCategoryFragment} 是否显示价格和销量选择器
     */
    boolean showTab;

    String searchKey;

    /**
     * Builds the fragment through its ARouter route, which puts the values into its arguments for
     * later injection. For a fragment route navigation() returns the new instance, hence the cast.
     */
    public static GoodsListBySecondCategoryFragment newInstance(String categoryTitle, String categoryId, boolean showTab){

        return (GoodsListBySecondCategoryFragment)
                ARouter.getInstance().build("/shopping/fragment/goodsListBySecondCategory")
                        .withString("categoryTitle", categoryTitle)
                        .withString("categoryId", categoryId)
                        .withBoolean("isShowTab", showTab)
                        .navigation();
    }

    /**
     * Passes only the search key and always turns the sort tabs on. With no category id, onCreate
     * first picks 13 and then switches to 14 because the key is non-empty.
     */
    public static GoodsListBySecondCategoryFragment newSearchInstance(String searchKey){

        return (GoodsListBySecondCategoryFragment)
                ARouter.getInstance().build("/shopping/fragment/goodsListBySecondCategory")
                        .withString("searchKey", searchKey)
                        .withBoolean("isShowTab", true)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
    }


    /**
     * 12：按类目ID加载；13：没有类目ID（带广告位）；14：搜索
     */
    private int pageType;

    /**
     * Shared by the span lookup, the list callbacks and the empty-result check; it is assigned in
     * createAdapter.
     */
    private BottomLoadingAdapter adapter;
    private TitleBuilder titleBuilder;

    /**
     * Sort icons for the new and price tabs: neutral when the tab is not selected, ascending or
     * descending to show the current order.
     */
    private Drawable normalIcon;
    private Drawable ascIcon;
    private Drawable descIcon;

    /**
     * Injection must come before anything reads the fields, and pageType is fixed here before
     * super.onCreate so later setup sees it. Example: categoryId "7" gives 12, but adding a
     * non-empty searchKey turns it into 14; an empty categoryId with no key gives 13.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        ARouter.getInstance().inject(this);
        pageType = TextUtils.isEmpty(categoryId) ? 13 : 12;
        if (!TextUtils.isEmpty(searchKey)) {
            pageType = 14;
        }

        super.onCreate(savedInstanceState); // onCreate会先调用，再调用onCreateView
    }

    /**
     * Hands pageType to the presenter, then gives it the query for that page kind.
     */
    protected GoodsListContract.GoodsListPresenter newPresenter() {
        SecondCategoryGoodsPresenter presenter = new SecondCategoryGoodsPresenter(this, pageType);
        configurePresenter(presenter);
        return presenter;
    }

    private void configurePresenter(SecondCategoryGoodsPresenter presenter) {
        // Page type 13 has no case, so its presenter gets neither a category id nor a search
        // value.
        switch (pageType){
            case 14:
                presenter.setSearchValue(searchKey);
                break;
            case 12:
                presenter.setCategoryId(categoryId);
                break;
        }
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_goods_list_by_second_category;
    }

    @Override
    protected void initTitleBar() {
        View normalTitleView = getActivity().getLayoutInflater().inflate(R.layout.shopping_layout_shopping_main_title, null);
        // Page type 13 uses the common title bar, while category and search pages use the shopping
        // main title bar. It is inserted at index 0 so it sits above everything else in the root
        // layout.
        View titleView = (pageType == 13) ? getActivity().getLayoutInflater().inflate(R.layout.common_titlebar, null) : normalTitleView;
        mLlRoot.addView(titleView, 0);

        titleBuilder = new TitleBuilder(getActivity()).withBackIcon();
        // The middle title shows the search key on search pages, otherwise the category title when
        // one was given. An empty title leaves it unset.
        if(pageType == 14) {
            titleBuilder.setMiddleTitleText(searchKey);
        }
        else if(!TextUtils.isEmpty(categoryTitle)){
            titleBuilder.setMiddleTitleText(categoryTitle);
        }

        final View middleView = titleBuilder.getMiddleView();
        // On category and search pages the middle title acts as a search entry. It passes its
        // on-screen bounds and the current search key to SearchGoodsActivity; the key is null on
        // pages built by newInstance.
        if(pageType != 13) {
            middleView.setBackgroundResource(R.drawable.shape_corner2_ed);
            titleBuilder.withHeadMsg();
            titleBuilder.setMiddleTitleClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    int[] location = new int[2];
                    middleView.getLocationOnScreen(location);
                    // Bounds are the top-left screen position plus the view size. For example,
                    // location (40, 100) with size 600x80 gives left 40, top 100, right 640,
                    // bottom 180.
                    Rect rect=new Rect();
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = rect.left + middleView.getWidth();
                    rect.bottom = rect.top + middleView.getHeight();
                    SearchGoodsActivity.start(getActivity(), rect, searchKey);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The banner page (13) gets no automatic load-more; this is set before super.initData()
        // runs.
        setAutoLoadMore(pageType != 13);
        super.initData();


        // Loaded here, before setupTabs, which needs normalIcon for the initial tab icons.
        ascIcon = ContextCompat.getDrawable(getActivityContext(), R.mipmap.icon_order_asc);
        descIcon = ContextCompat.getDrawable(getActivityContext(), R.mipmap.icon_order_desc);
        normalIcon = ContextCompat.getDrawable(getActivityContext(), R.mipmap.icon_order_normal);

        // Pulling by hand is disabled; the layout still serves as the loading indicator through
        // loading, disLoading and autoRefresh.
        mSrflRefresh.setEnabled(false);
        mSrflRefresh.setOnRefreshListener(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivityContext(), 2);
        // Items take one of two columns, except two cases that span the full row: the last entry
        // of the data source, and position 0 on the banner page. For example, with 9 entries on a
        // category page, positions 0 to 7 take half a row each and position 8 a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position != adapter.getDataSource().size() - 1 && (pageType != 13 || position != 0)) ? 1 : 2;
            }
        });

        MarginItemDecoration marginItemDecoration = new MarginItemDecoration();
        // For adapter position 0 the default decoration is replaced by a bottom margin of
        // common_margin_top alone, so that item gets no side or top spacing.
        marginItemDecoration.setFinalOverrider(new FinalOverrider(){
            @Override
            public void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, @Nullable SparseArrayCompat<Drawable> decorations) {
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.set(0, 0, 0, (int) getResources().getDimension(R.dimen.common_margin_top));
            }
        });
        mRvGoodsList.addItemDecoration(marginItemDecoration);
        mRvGoodsList.setLayoutManager(gridLayoutManager);

        // Search instances always pass true here; category instances pass the caller's flag.
        if(showTab) {
            mTabView.setVisibility(View.VISIBLE);
            setupTabs();
            setupTabListener();
        }
        else
        {
            mTabView.setVisibility(View.GONE);
        }

        // Starts the first refresh only after the list, decoration and tabs are set up.
        mSrflRefresh.autoRefresh();
    }

    /**
     * Requests the page number tracked by the base list class; the presenter comes from
     * newPresenter, hence the cast.
     */
    @Override
    protected void loadData() {
        ((GoodsListContract.GoodsListPresenter) presenter).loadGoodsPage(getPage());
    }

    @Override
    @NonNull
    protected BottomLoadingAdapter createAdapter() {
        adapter = new BottomLoadingAdapter();
        // Goods rows report clicks to this fragment, which opens the details screen.
        adapter.registerViewType(R.layout.shopping_item_product, Goods.class, new GoodsConverter(), this);
        // On the banner page, a banner row holding one placeholder image is added first, with a
        // 24dp bottom decoration, so the banner slot is laid out before data arrives.
        if(pageType == 13) {
            adapter.registerViewType(R.layout.shopping_item_banner, BannerListItem.class, new BannerConverter(), null);
            BannerListItem bannerListItem = new BannerListItem();
            bannerListItem.getItemDecorationRect().bottom = ScreenUtils.dp2px(24);
            List<Banner> banners = new ArrayList<>();
            Banner banner = new Banner();
            banner.setImageRes(R.drawable.place_holder_card);
            banners.add(banner);
            bannerListItem.setBannerList(banners);
            adapter.add(bannerListItem);
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivityContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position != adapter.getDataSource().size() - 1 && (pageType != 13 || position != 0)) ? 1 : 2;
            }
        });
        // Six product placeholders fill the grid until real data is loaded.
        adapter.addPlaceHolderSize(R.layout.shopping_item_product, 6);
        return adapter;
    }

    @Override
    protected AutoSwipeRefreshLayout createRefreshLayout() {
        return mSrflRefresh;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return mRvGoodsList;
    }

    /**
     * Remembers the listed price before opening the details screen with request code 1000, so
     * onActivityResult can tell whether the price came back different.
     */
    public void onGoodsClick(BaseAdapterCompat adapter, Goods goods, int position) {
        lastGoodsPrice = goods.price.value;
        GoodsDetailsActivityJd.launchForResult(getActivityContext(), goods, 1000);
    }

    @Override
    public void loading() {
        mSrflRefresh.setRefreshing(true);
    }

    @Override
    public void disLoading() {
        mSrflRefresh.setRefreshing(false);
    }

    /**
     * During load-more, results are appended. Otherwise the adapter is switched to real data and
     * the footer is reset to state 0 before the content is set. After that, search pages check for
     * an empty result.
     */
    @Override
    public void showGoodsWithBanners(int page, List<Goods> goodsList, List<Banner> bannerList) {
        finishRefresh();
        if(isLoadingMore()) {
            appendGoods(page, goodsList);
        }
        else {
            adapter.setLoadRealDataFlag();
            adapter.setFooterState(0, "");
            if (pageType == 13) {
                setGoodsWithBanners(goodsList, bannerList);
            } else {
                setGoodsPage(page, goodsList);
            }
            showEmptyResult(goodsList);
        }
    }

    @Override
    public void appendGoods(int page, List<Goods> goodsList) {
        // The end of the list is reached when the page is null or empty, or when page equals the
        // data source size minus one. In that case load-more is turned off and the footer shows
        // the no-more-data text as state -3; otherwise the goods are added after the existing
        // ones.
        if(page == adapter.getDataSource().size() - 1 || goodsList == null || goodsList.isEmpty())
        {
            setNoMoreData(true);
            adapter.setFooterState(-3, getString(R.string.no_more_datas));
        }
        else {
            adapter.addAll(goodsList);
        }
    }

    @Override
    public void showLoadMoreError() {
        // Marks the load as failed and shows footer state -2, with a retry that requests the next
        // page again.
        loadFailed();
        adapter.setFooterState(-2, getString(R.string.load_error), new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                loadNextPage();
            }
        });
    }

    @Override
    public void hideLoadingMore() {

    }

    @Override
    public void refreshComplete() {
        finishRefresh();
    }


    /**
     * Child fragments are tagged with their class name. The first call adds the fragment to
     * fl_container and puts it on the child back stack under that tag. Later calls add no second
     * copy; they send the existing instance the presenter's current goods list under
     * "popularGoods" through onNewBundle.
     */
    public void showChildFragment(int containId, ISupportFragment fragment) {
        String tag = fragment.getClass().getName();
        SupportFragment popularListFragment = (SupportFragment) getChildFragmentManager().findFragmentByTag(tag);

        if (popularListFragment == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_container, (Fragment) fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
        else {
            // The cast assumes the presenter returns an ArrayList, since putParcelableArrayList
            // takes that type.
            ArrayList<Goods> popularGoodsList = (ArrayList<Goods>) ((SecondCategoryGoodsPresenter) presenter).getGoodsList();
            Bundle args = new Bundle();
            args.putParcelableArrayList("popularGoods", popularGoodsList);
            popularListFragment.onNewBundle(args);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // titleBuilder is created in initTitleBar, so that must have run before the view is
        // destroyed.
        titleBuilder.unregisterMessageReceiver();
    }

    private void showEmptyResult(List<Goods> goodsList){
        // Only search pages react. An empty or null result shows the empty-result fragment built
        // from the presenter's goods list. A non-empty result pops the child back stack once if
        // that fragment is present, so a later search with hits removes it.
        if (pageType == 14 && (goodsList == null || goodsList.isEmpty())) {
            ArrayList<Goods> popularGoodsList = (ArrayList<Goods>) ((SecondCategoryGoodsPresenter) presenter).getGoodsList();
            showChildFragment(R.id.fl_container, SearchEmptyResultFragment.newInstance(popularGoodsList));
        }
        else if(pageType == 14){
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(SearchEmptyResultFragment.class.getName());
            if(fragment != null) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    /**
     * Replaces the list and scrolls back to the top. A null or empty page, or a page number equal
     * to the data source size minus one, ends load-more with the no-more-data footer.
     */
    private void setGoodsPage(int pageNo, List<Goods> goodsList){
        adapter.set(goodsList);
        mRvGoodsList.scrollToPosition(0);
        if(pageNo == adapter.getDataSource().size() - 1 || goodsList == null || goodsList.isEmpty())
        {
            setNoMoreData(true);
            adapter.setFooterState(-3, getString(R.string.no_more_datas));
        }
    }

    /**
     * Content for the banner page: a banner row comes first when any banners came back, with the
     * same 24dp bottom decoration as the placeholder. All goods follow, and the whole list is
     * passed to adapter.set.
     */
    private void setGoodsWithBanners(List<Goods> goodsList, List<Banner> bannerList){
        List<Item> items = new ArrayList<>(goodsList.size() + 1);
        if(bannerList == null || bannerList.isEmpty()) {

        }
        else
        {
            BannerListItem bannerListItem = new BannerListItem();
            bannerListItem.getItemDecorationRect().bottom = ScreenUtils.dp2px(24);
            bannerListItem.setBannerList(bannerList);
            items.add(bannerListItem);
        }
        items.addAll(goodsList);
        adapter.set(items);
    }

    /**
     * The indicator is hidden by giving it zero height and width, so only the icons mark the
     * order. Only the new and price tabs start with the neutral icon.
     */
    private void setupTabs() {
        mTabView.setTabs(tabTitles);
        mTabView.setIndicatorHeight(0);
        mTabView.setIndicatorWidth(0);
        mTabView.setRightDrawable(2, normalIcon);
        mTabView.setRightDrawable(3, normalIcon);
    }

    /**
     * Per-listener state: lastTab is the most recently unselected tab, and newSort and priceSort
     * hold the order of the new and price tabs. Each order is reset to DESC whenever its tab is
     * entered from another tab.
     */
    private void setupTabListener() {
        mTabView.setOnSelectedListener(new TabView.OnTabSelectedListener() {

            private String lastTab;
            private String newSort = "DESC";
            private String priceSort = "DESC";

            @Override
            public void onTabUnSelected(TabView tabView, int position) {
                String tab = tabView.tabs()[position];
                lastTab = tab;
                CommonUtils.logCaller(TabView.OnTabSelectedListener.class,
                        String.format("onTabUnSelected %s", sortKeyMap.get(tab)));
                if(position == 2 || position == 3) {
                    mTabView.setRightDrawable(position, normalIcon);
                }
            }

            @Override
            public void onTabSelected(TabView tabView, int position) {
                String tab = tabView.tabs()[position];
                if(!TextUtils.equals(lastTab, tab)
                        || TextUtils.equals(tab, tabTitles[3])
                        || TextUtils.equals(tab, tabTitles[2])
                        ) {
                    String sortKey = sortKeyMap.get(tab);
                    CommonUtils.logCaller(TabView.OnTabSelectedListener.class,
                            String.format("onTabSelected %s", sortKey));
                    if(TextUtils.equals(tab, tabTitles[2]) && TextUtils.equals(lastTab, tab)) {
                        boolean isAsc = TextUtils.equals(newSort, "ASC");
                        mTabView.setRightDrawable(2, isAsc ? descIcon : ascIcon);
                        newSort = (isAsc ? "DESC" : "ASC");
                        ((SecondCategoryGoodsPresenter) presenter).setOrder(newSort);
                    }
                    else if(TextUtils.equals(tab, tabTitles[2]) && !TextUtils.equals(lastTab, tab)) {
                        newSort = "DESC";
                        ((SecondCategoryGoodsPresenter) presenter).setOrder(newSort);
                        mTabView.setRightDrawable(2, descIcon);
                    }

                    if(TextUtils.equals(tab, tabTitles[3]) && TextUtils.equals(lastTab, tab)) {
                        boolean isAsc = TextUtils.equals(priceSort, "ASC");
                        mTabView.setRightDrawable(3, isAsc ? descIcon : ascIcon);
                        priceSort = (isAsc ? "DESC" : "ASC");
                        ((SecondCategoryGoodsPresenter) presenter).setOrder(priceSort);
                    }
                    else if(TextUtils.equals(tab, tabTitles[3]) && !TextUtils.equals(lastTab, tab)) {
                        priceSort = "DESC";
                        ((SecondCategoryGoodsPresenter) presenter).setOrder(priceSort);
                        mTabView.setRightDrawable(3, descIcon);
                    }

                    ((SecondCategoryGoodsPresenter) presenter).setSort(sortKey);
                    // Sort key and order are already on the presenter, so the reload from the
                    // first page uses them.
                    loadFirstPage();
                }
            }
        });
    }

    /**
     * Price of the goods last opened; it is 0 until an item is clicked.
     */
    private double lastGoodsPrice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only on RESULT_OK with data whose "defGoodsPrice" is non-zero and differs
        // exactly from lastGoodsPrice. Example: opened at 99.0 and returned 89.0 refreshes, while
        // a missing extra reads as 0 and changes nothing.
        if(resultCode == Activity.RESULT_OK && null != data){
            double price = data.getDoubleExtra("defGoodsPrice", 0);
            if(price != 0 && price != lastGoodsPrice)
                mSrflRefresh.autoRefresh();
        }
    }

}
