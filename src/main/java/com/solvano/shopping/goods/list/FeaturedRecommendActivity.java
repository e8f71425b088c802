/*
 * Shows a paged list of goods for one flag and category, with a banner row at position 0, a notice
 * row at position 1, goods after them and a loading footer last. A GoodsListPresenter feeds it:
 * showGoodsWithBanners replaces the goods on each refresh, and appendGoods or showLoadMoreError
 * handles each further page. initData builds the BottomLoadingAdapter in two-column grid mode and
 * starts an auto refresh. A checkbox in the notice row switches between grid and single-column
 * list by swapping the Goods view type, layout manager and decoration. ScrollFadeListener asks for
 * more pages at the bottom and fades a floating tips text in and out as the list scrolls. A
 * GoodsRefresh event on the EventBus triggers the same refresh as a pull, and onDestroy
 * unregisters what initData registered.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.IntentUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.DragBottomListener;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.BottomLoadingAdapter;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsRefresh;
import com.solvano.shopping.entites.NoticeItem;
import com.solvano.shopping.goods.GoodsConverter;
import com.solvano.shopping.goods.converter.BannerConverter;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable by this ARouter path as well as through newIntent, and both routes use the same three
 * extra keys.
 */
@Route(path = "/shopping/featureRecommendGoods")
public class FeaturedRecommendActivity extends AbsActivity implements SwipeRefreshLayout.OnRefreshListener, GoodsListContract.GoodsListView {
    @BindView(R.id.sr_refresh_layout)
    AutoSwipeRefreshLayout mSrRefreshLayout;
    @BindView(R.id.rv_product_list)
    RecyclerView mRvGoodsList;
    @BindView(R.id.tv_top_tips)
    TextView mTvTopTips;
    @BindView(R.id.fl_container)
    FrameLayout mFlContiner;

    /**
     * Package-private so that the ARouter injector in this package can assign them, and
     * createFeaturedPresenter assigns them again from the intent.
     */
    String flag;
    String categoryId;
    String title;

    private BottomLoadingAdapter adapter;
    private TitleBuilder titleBuilder;
    /**
     * Created only in the first switchToGridLayout call and shared by both Goods layouts, so
     * switchToGoodsList needs initData to have run first.
     */
    private GoodsConverter goodsBinder;

    private RecyclerView.ItemDecoration gridDecoration;
    private OnItemClickListener<Goods> itemClickListener;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.ItemDecoration headerDecoration;

    private GridLayoutManager gridLayoutManager;

    /**
     * Built in initData but attached only on the first showGoodsWithBanners, so the placeholder
     * rows can never trigger loadMoreGoods.
     */
    private DragBottomListener scrollListener;
    private boolean isLastPage;

    private boolean scrollListenerAdded = false;
    /**
     * Set once a response shows there are no more pages, which blocks onBottom from paging until
     * onRefresh clears it.
     */
    private boolean reachedEnd;


    /**
     * The extra keys match the ones that the ARouter injector and createFeaturedPresenter read
     * back.
     */
    public static Intent newIntent(Context context, String title, String flag, String categoryId) {
        return new Intent(context, FeaturedRecommendActivity.class)
            .putExtra("flag", flag)
            .putExtra("categoryId", categoryId)
            .putExtra("title", title);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_product_list;
    }

    @Override
    protected LifecyclePresenter createPresenter() {
        return createFeaturedPresenter();
    }

    /**
     * Reads the extras itself, so the flag and categoryId handed to the presenter do not depend on
     * the ARouter injection having already run.
     */
    protected GoodsListContract.GoodsListPresenter createFeaturedPresenter() {
        Intent intent = getIntent();
        flag = IntentUtils.getStringExtra(intent, "flag");
        categoryId = IntentUtils.getStringExtra(intent, "categoryId");
        title = IntentUtils.getStringExtra(intent, "title");
        return new GoodsListPresenter(this, flag, categoryId);
    }

    @Override
    protected void initTitleBar() {
        // The title is put into the top tips format string, and that text is what
        // ScrollFadeListener later fades in and out.
        mTvTopTips.setText(String.format(getString(R.string.shopping_goods_top_tips), title));
        titleBuilder = new TitleBuilder(this)
            .withBackIcon()
            .setMiddleTitleText(title)
            .withHeadMsg();
        // Tapping the centre title scrolls back to the first row, and once row 0 is visible
        // onScrolled resets the tips state.
        titleBuilder.setMiddleTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRvGoodsList.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mSrRefreshLayout.setOnRefreshListener(this);
        adapter = new BottomLoadingAdapter();
        itemClickListener = new GoodsClickListener();
        adapter.registerViewType(R.layout.shopping_item_banner, BannerListItem.class, new BannerConverter());
        adapter.registerViewType(R.layout.shopping_item_special_offers, NoticeItem.class, new NoticeSwitchConverter());
        // Must run after the adapter exists, because it registers the grid Goods type there and
        // creates goodsBinder and gridDecoration, which later layout switches reuse.
        switchToGridLayout();
        scrollListener = new ScrollFadeListener();

        mSrRefreshLayout.autoRefresh();
        setLoadingAndErrorContainer(getSupportFragmentManager(), R.id.fl_container);
        // Registers placeholder sizes of one banner, one notice and ten product rows before the
        // adapter is attached to the RecyclerView.
        addPlaceHolders();
        mRvGoodsList.setAdapter(adapter);

        showNoMoreFooter();
    }

    @Override
    protected void dataBind() {

    }

    /**
     * Handles a refresh result: it attaches the paging listener once, replaces the banner and
     * goods while keeping the notice and footer, and then decides whether more pages exist.
     */
    @Override
    public void showGoodsWithBanners(int loadedNum, List<Goods> list, List<Banner> banners) {
        adapter.setFooterState(-1, getString(R.string.loading));
        if (!this.scrollListenerAdded) {
            this.scrollListenerAdded = true;
            mRvGoodsList.addOnScrollListener(this.scrollListener);
        }
        mSrRefreshLayout.closeAutoRefresh();
        // Fetched back from the RecyclerView, so it is the same adapter instance that initData
        // attached.
        BottomLoadingAdapter adapter = (BottomLoadingAdapter) mRvGoodsList.getAdapter();

        adapter.setLoadRealDataFlag();
        List<Item> dataSource = adapter.getDataSource();
        // Position 0 always holds the banner row, so new banners replace it in place.
        adapter.update(new BannerListItem(banners), 0);
        // keep the banner, the notice and the footer, drop the previously shown goods
        adapter.removeAll(new ArrayList<>(dataSource.subList(2, dataSource.size() - 1)));
        adapter.addAll(list);

        // An empty first page also disables pull-to-refresh and sets footer state -4 without text,
        // and reachedEnd stops bottom paging.
        if (list == null || list.isEmpty()) {
            reachedEnd = true;
            mSrRefreshLayout.setEnabled(false);
            this.adapter.setFooterState(-4, null);
            return;
        }

        // The goods count is getItemCount() minus banner, notice and footer. For example, 20 goods
        // returned with loadedNum 50 gives 23 - 3 = 20, not 50, so paging continues. A page of 12
        // goods, or a count equal to loadedNum, marks the end instead.
        if (!list.isEmpty() && (list.size() >= Integer.parseInt("20") && adapter.getItemCount() - 3 != loadedNum)) {
            this.showNoMoreFooter();
        } else {
            reachedEnd = true;
            this.adapter.setFooterState(-3, getString(R.string.no_more_datas));
        }
    }

    @Override
    public void appendGoods(int loadedNum, List<Goods> list) {
        if (list == null || list.isEmpty()) {
            reachedEnd = true;
            adapter.setFooterState(-3, getString(R.string.no_more_datas));
            return;
        }

        adapter.addAll(list);
        // For example, with loadedNum 45, an item count of 48 means 45 goods are now shown, so
        // this was the last page.
        if (adapter.getItemCount() - 3 == loadedNum) {
            reachedEnd = true;
            adapter.setFooterState(-3, getString(R.string.no_more_datas));
        }
    }


    @Override
    public void showLoadMoreError() {
        adapter.setFooterState(-2, getString(R.string.load_error), new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                adapter.setFooterState(-1, getString(R.string.loading));
                ((GoodsListContract.GoodsListPresenter) presenter).loadMoreGoods();
            }
        });
    }

    @Override
    public void hideLoadingMore() {
        mSrRefreshLayout.closeAutoRefresh();
    }

    /**
     * Clearing reachedEnd lets bottom paging work again after the new first page arrives.
     */
    @Override
    public void onRefresh() {
        reachedEnd = false;
        ((GoodsListContract.GoodsListPresenter) presenter).refreshGoods();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRvGoodsList.clearOnScrollListeners();
        // Cancelling the idle timer stops its onFinish from animating the tips view after the
        // activity is gone. The EventBus unregister pairs with the register in initData.
        ConvertUtils.cast(scrollListener, ScrollFadeListener.class).idleTimer.cancel();

        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only sets the no-more footer when isLastPage is true; otherwise the footer is left as it is.
     */
    private void showNoMoreFooter() {
        if (isLastPage) {
            adapter.setFooterState(-3, getString(R.string.no_more_datas));
        }
    }

    private void addPlaceHolders() {
        adapter.addPlaceHolderSize(R.layout.shopping_item_banner, 1);
        adapter.addPlaceHolderSize(R.layout.shopping_item_special_offers, 1);
        adapter.addPlaceHolderSize(R.layout.shopping_item_product, 10);
    }

    /**
     * The linear manager and the header decoration are created lazily on the first switch and
     * reused afterwards. The grid Goods type is swapped for the list layout, while goodsBinder and
     * the click listener are kept.
     */
    private void switchToGoodsList() {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(this);
            headerDecoration = createHeaderDecoration();
        }
        if (gridDecoration != null) mRvGoodsList.removeItemDecoration(gridDecoration);
        adapter.removeItemType(R.layout.shopping_item_product);
        adapter.registerViewType(R.layout.shopping_item_goods_list, Goods.class);
        adapter.addDataBinder(R.layout.shopping_item_goods_list, goodsBinder);
        adapter.addOnItemClickListener(R.layout.shopping_item_goods_list, itemClickListener);
        mRvGoodsList.addItemDecoration(headerDecoration);
        mRvGoodsList.setLayoutManager(linearLayoutManager);
        // A full rebind is needed because the existing holders were inflated with the grid product
        // layout.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the grid objects once, then swaps the decoration, layout manager and Goods view type
     * back to the product layout.
     */
    private void switchToGridLayout() {
        if (gridLayoutManager == null) {
            gridDecoration = new GridSpacingDecoration();
            goodsBinder = new GoodsConverter();
            gridLayoutManager = new GridLayoutManager(this, 2);
            // Banner, notice and footer span both columns. For example, with 23 items (banner,
            // notice, 20 goods, footer), positions 0, 1 and 22 return 2 and every other position
            // returns 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // banner, notice and footer take the whole row
                    return position == 0 || position == 1 || position == adapter.getDataSource().size() - 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        if (headerDecoration != null) mRvGoodsList.removeItemDecoration(headerDecoration);
        mRvGoodsList.addItemDecoration(gridDecoration);
        mRvGoodsList.setLayoutManager(gridLayoutManager);

        adapter.removeItemType(R.layout.shopping_item_goods_list);
        adapter.registerViewType(R.layout.shopping_item_product, Goods.class);
        adapter.addDataBinder(R.layout.shopping_item_product, goodsBinder);
        adapter.addOnItemClickListener(R.layout.shopping_item_product, itemClickListener);
    }

    /**
     * The list-mode decoration gives every row from position 1 onward a 12dp bottom offset, and
     * paints the white drawable under goods rows only.
     */
    private RecyclerView.ItemDecoration createHeaderDecoration() {
        final Drawable divider = ContextCompat.getDrawable(this, R.drawable.shopping_shape_color_white);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getAdapter() == null) return;
                int position = parent.getChildAdapterPosition(view);
                if (position < 1) return;
                outRect.set(0, 0, 0, ScreenUtils.dp2px(12));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                RecyclerView.Adapter adapter = parent.getAdapter();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(view);
                    // Skips the banner, the notice and the last item (the footer), so only goods
                    // rows get the drawn divider, which is as tall as the drawable's own height.
                    if (position <= 1 || position == adapter.getItemCount() - 1) continue;
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int top = view.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        };
    }

    /**
     * Delivered on the main thread, so it can call onRefresh and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelf(GoodsRefresh message) {
        onRefresh();
    }


    /**
     * Pages at the bottom and drives the floating tips. hideArmed keeps the tips hidden after an
     * auto-hide until row 0 is visible again, and showing and hiding stop each scroll event from
     * restarting the same fade.
     */
    private class ScrollFadeListener extends DragBottomListener {
        private int firstItemHeight = -1;
        private int lastScrollY;
        private boolean scrollIdle;
        private boolean topTipsShown;
        private boolean hideArmed;
        private boolean showing;
        private boolean hiding;
        /**
         * Fires once, 5 s after the list goes idle; its ticks do nothing. Dragging cancels it, so
         * the tips hide only after a real pause.
         */
        private CountDownTimer idleTimer = new CountDownTimer(5000, 5) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ScrollFadeListener.this.hideTopTips();
                topTipsShown = false;
                hideArmed = true;
            }
        };

        /**
         * Asks for the next page only while neither isLastPage nor reachedEnd is set.
         */
        @Override
        protected void onBottom(RecyclerView view) {
            if ((!isLastPage) && !reachedEnd) {
                ((GoodsListContract.GoodsListPresenter) presenter).loadMoreGoods();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollY = computeScrollY(recyclerView);

            CommonUtils.logCaller(FeaturedRecommendActivity.class, String.format("vertical scroll y %s", scrollY));
            CommonUtils.logCaller(FeaturedRecommendActivity.class, String.format("dy height %s", computeScrollY(recyclerView)));
            // The tips fade in once the estimated scroll passes 320dp, unless a hide has armed
            // hideArmed.
            if (scrollY > ScreenUtils.dp2px(320) && !hideArmed) {
                ScrollFadeListener.this.showTopTips();
                topTipsShown = true;
            }
            // This cast also works in grid mode, because GridLayoutManager extends
            // LinearLayoutManager.
            int firstVisibleItemPosition = ConvertUtils.cast(recyclerView.getLayoutManager(), LinearLayoutManager.class).findFirstVisibleItemPosition();
            // With the first row visible again, the tips hide and all flags reset, so the next
            // deep scroll can show them again.
            if (firstVisibleItemPosition == 0) {
                hideTopTips();
                topTipsShown = false;
                scrollIdle = false;
                hideArmed = false;
            }
            // After an idle pause, scrolling further down than the idle offset hides the tips and
            // arms hideArmed.
            if (scrollIdle && topTipsShown && (scrollY > lastScrollY)) {
                hideTopTips();
                topTipsShown = false;
                hideArmed = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (firstItemHeight < 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) firstItemHeight = itemView.getHeight();
                }
            }
            // Idle records the scroll offset and restarts the 5 s hide timer, and a new drag
            // cancels it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastScrollY = recyclerView.computeVerticalScrollOffset();
                scrollIdle = true;
                idleTimer.start();
                CommonUtils.logCaller(FeaturedRecommendActivity.class, String.format("last scroll y %s", lastScrollY));
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                idleTimer.cancel();
            }
        }

        /**
         * Estimates the offset as if every adapter position were one row as tall as the first
         * visible view. For example, position 4 with a height of 300px and top -100 gives 4 * 300
         * + 100 = 1300.
         */
        private int computeScrollY(RecyclerView recyclerView) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            View firstView = manager.findViewByPosition(firstVisibleItemPosition);
            return firstVisibleItemPosition * firstView.getHeight() - firstView.getTop();
        }

        /**
         * hiding blocks repeat fade-outs while one is running, and setting showing to false lets a
         * later showTopTips start at once. Both the end and cancel callbacks clear hiding.
         */
        private void hideTopTips() {
            CommonUtils.logCaller(FeaturedRecommendActivity.class, "animal is gone " + hiding);
            if (!hiding) {
                showing = false;
                hiding = true;
                mTvTopTips.animate().alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        hiding = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hiding = false;
                    }
                });
            }
        }

        /**
         * Mirrors hideTopTips: it fades to full alpha, and its own flag clears when the animation
         * ends or is cancelled.
         */
        private void showTopTips() {
            CommonUtils.logCaller(FeaturedRecommendActivity.class, "animal is show " + showing);
            if (!showing) {
                hiding = false;
                showing = true;
                mTvTopTips.animate().alpha(1).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showing = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        showing = false;
                    }
                });
            }
        }
    }

    /**
     * The same instance is registered for both the grid and list Goods layouts, so a tap opens the
     * goods details either way.
     */
    private class GoodsClickListener implements OnItemClickListener<Goods> {

        @Override
        public void onItemClick(BaseAdapterCompat helper, Goods item, int position) {
            openGoodsDetails(helper, item, position);
        }

        public void openGoodsDetails(BaseAdapterCompat helper, Goods item, int position) {
            GoodsDetailsActivityJd.launch(getActivityContext(), item);
        }
    }

    /**
     * Spacing for grid mode, where goods start at position 2, so even positions fall in the left
     * column and odd positions in the right.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 || position == 1) return;
            int itemSpacing = ScreenUtils.dp2px(9);
            int left = 0, right = 0, topSpacing = itemSpacing;
            boolean changeTopSpacing = position == 2 || position == 3;
            // For example, position 2 gets a right inset of toPixels(9), an 18dp top and a 9dp
            // bottom, while position 5 gets a left inset and a 9dp top.
            if (position % 2 == 0)
                right = toPixels(9);
            else left = toPixels(9);
            outRect.set(
                left,
                changeTopSpacing ? ScreenUtils.dp2px(18) : topSpacing,
                right,
                ScreenUtils.dp2px(9)
            );
        }

        private int toPixels(int size) {
            return ScreenUtils.scaleWidth(size);
        }
    }

    /**
     * Binds the notice row, whose checkbox switches the goods between list and grid.
     */
    private class NoticeSwitchConverter extends SimpleConverter<NoticeItem> {
        @Override
        public void convert(BaseAdapterCompat helper, BaseViewHolderCompat holder, NoticeItem item, int position) {
            bindNotice(helper, holder, item, position);
        }

        public void bindNotice(BaseAdapterCompat helper, BaseViewHolderCompat holder, NoticeItem item, int position) {
            CheckBox switchShowWay = (CheckBox) holder.getView(R.id.cb_switch_show_way);
            // The listener is reset on every bind. Checked switches to the single-column list, and
            // unchecked switches back to the grid.
            switchShowWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) switchToGoodsList();
                    else switchToGridLayout();
                }
            });
        }
    }
}
