/*
 * Runs the full-screen search input. It opens by growing the search box out of the caller's
 * on-screen rect, shows suggested keys from the presenter, and hands a typed, preset or tapped key
 * to the goods list screen before finishing. The opening animation waits for the first layout pass
 * because it needs measured sizes. onGlobalLayout computes the start transform, animates to rest
 * and only then asks the presenter for keys. The scale, translation and offset it stores are
 * replayed in reverse by cancel, and the cancelling and exiting flags block touches until that
 * reverse animation ends.
 */
package com.solvano.shopping.goods.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.EditTextWithDel;
import com.solvano.lib.view.StatusBarColorTint;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.entites.SearchKey;
import com.solvano.shopping.entites.SearchKeyTitle;
import com.solvano.shopping.goods.list.secondcategory.GoodsListSecondCategoryActivity;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shopping/goodsSearch")
public class SearchGoodsActivity extends AbsActivity<SearchGoodsContract.Presenter>
        implements SearchGoodsContract.View, OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Screen rect of the caller's search box and the start point of the opening animation; it is
     * dereferenced on first layout, so it must be set by then.
     */
    Rect searchRect;

    /**
     * Preset key shown in the box and searched for when the user submits the box empty.
     */
    String searchKey;

    @BindView(R2.id.tv_search)
    EditTextWithDel mEtSearch;

    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R2.id.rv_keys)
    RecyclerView mRvKeys;

    @BindView(R2.id.rl_search_layout)
    LinearLayout mRlSearchLayout;

    @BindView(R2.id.ll_container)
    LinearLayout mLlContainer;

    private BaseAdapterCompat keyAdapter;


    /**
     * Computed in applyInitialTransform and reused by cancel to send the box back to the caller's
     * rect.
     */
    private float scaleX, scaleY;
    private int translateX, translateY;
    private float keysOffsetY;
    /**
     * cancel sets both to true; exiting returns to false only when the final fade ends, just
     * before finish.
     */
    private boolean cancelling, exiting;

    /**
     * Both transitions use no_anim, so the only visible motion is the animation this activity runs
     * itself.
     */
    public static void start(Context context, Rect searchRect, String searchKey) {
       ARouter.getInstance().build("/shopping/goodsSearch")
               .withParcelable("searchRect", searchRect)
               .withString("searchKey", searchKey)
               .withTransition(R.anim.no_anim, R.anim.no_anim)
               .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so searchRect is already set when it is logged below and when the
        // first layout uses it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        CommonUtils.logCaller(SearchGoodsActivity.class, String.format("rect %s", searchRect));
        // Defers the opening animation until the box has a measured width and height;
        // onGlobalLayout removes this listener on its first call.
        mEtSearch.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected SearchGoodsContract.Presenter createPresenter() {
        return new SearchGoodsPresenter(this);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_goods_search;
    }

    @Override
    protected void initData() {
        StatusBarColorTint.fitsTranslucentStatusBar(this, Color.WHITE);
        if (!TextUtils.isEmpty(searchKey)) {
            mEtSearch.setText(searchKey);
            // Puts the cursor after the preset text rather than at its start.
            mEtSearch.setSelection(searchKey.length());
        }
        setupKeysLayout();
        keyAdapter = new BaseAdapterCompat();
        keyAdapter.registerViewType(R.layout.shopping_item_search_key_title, SearchKeyTitle.class,
                new SearchKeyTitleConverter());
        keyAdapter.registerViewType(R.layout.shopping_item_search_key, SearchKey.class,
                new SearchKeyConverter(), this);
        mRvKeys.setAdapter(keyAdapter);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow touches while the exit animation is running
        if (cancelling && exiting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnEditorAction(R2.id.tv_search)
    boolean search(TextView view, int actionId, KeyEvent event) {

        // The search action always returns true, even when only the toast is shown; any other
        // action returns false and is left to the editor.
        boolean search = false;

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                String inputKey = view.getText().toString();
                // Refuses only when both the typed text and the preset key are empty.
                if (TextUtils.isEmpty(inputKey) && TextUtils.isEmpty(searchKey)) {
                    toast("输入关键字才可以搜索哦~");
                } else {
                    InputUtils.hideSoftInput(getCurrentFocus());
                    if (!TextUtils.isEmpty(inputKey)) { //优先搜索手工输入的字符串
                        GoodsListSecondCategoryActivity.launchSearch(this, inputKey);
                    } else if(!TextUtils.isEmpty(searchKey)){
                        GoodsListSecondCategoryActivity.launchSearch(this, searchKey);
                    }
                    // Finishes right after launching the list, without the exit animation that
                    // cancel plays.
                    finish();
                }
                search = true;
            }
            break;
            default:
                break;
        }
        return search;
    }


    @OnClick(R2.id.tv_cancel)
    void cancel() {
        // Setting both flags before any animation starts makes dispatchTouchEvent drop input for
        // the whole exit.
        cancelling = true;
        exiting = true;
        InputUtils.hideSoftInput(getCurrentFocus());
        // Slides the key list back down by the offset it opened at, 60% of the container height.
        mRvKeys.animate().translationY(keysOffsetY);
        // Reverses the opening: the box moves and scales back onto the caller's rect, then the
        // window fades to transparent and the activity finishes, with no transition because of
        // onPause.
        mEtSearch.animate().
                translationX(translateX).translationY(translateY)
                .scaleX(scaleX).scaleY(scaleY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getWindow().getDecorView().animate().alpha(0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        exiting = false;
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBackPressedSupport() {
        // Back runs the same animated exit as the cancel button and does not call the default back
        // handling.
        cancel();
    }

    @Override
    protected void onPause() {
        // Applied on every pause, including the one after finish, so leaving shows no system
        // transition on top of the fade.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onPause();
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because layout passes repeat and the setup must run only once.
        ViewExtension.removeOnGlobalLayoutListener(mEtSearch, this);
        // The box and window jump to the caller's rect at alpha 0, then animate to natural scale,
        // zero offset and full opacity.
        applyInitialTransform();
        mEtSearch.animate().scaleX(1f).scaleY(1f)
                .translationX(0).translationY(0);
        getWindow().getDecorView().animate().alpha(1f);
        // Keys are requested only once the layout is known; refreshComplete later slides the list
        // up to translation 0.
        presenter.loadSearchKeys();
    }

    @Override
    public void onItemClick(BaseAdapterCompat compat, Item item, int position) {
        // The cast holds because this listener is registered only for the SearchKey view type.
        onKeyClicked(compat, (SearchKey) item, position);
    }

    public void onKeyClicked(BaseAdapterCompat adapter, SearchKey item, int position) {
        GoodsListSecondCategoryActivity.launchSearch(this, item.key);
        finish();
    }

    @Override
    public void showSearchKeys(List<SearchKey> source) {
        // Replaces the whole list, titles and keys alike.
        keyAdapter.set(source);
    }

    /**
     * Removes keys whose group title equals the recent-search label. Matches are collected first
     * and removed in one call after the scan, so positions do not shift while the loop reads them.
     */
    @Override
    public void clearRecentSearch() {
        List<Item> recentDataSource = new ArrayList<>();
        for (int i = 0; i < keyAdapter.getItemCount(); i++) {
            Item item = keyAdapter.getItemModel(i);
            if (item instanceof SearchKey) {
                if (TextUtils.equals(((SearchKey) item).title, "最近搜索")) {
                    recentDataSource.add(item);
                }
            }
        }
        keyAdapter.removeAll(recentDataSource);
    }

    @Override
    public void refreshComplete() {
        mRvKeys.animate().translationY(0);
    }

    /**
     * A wrapping row layout lays keys out as chips; the two transparent decorations add a 16-unit
     * gap between columns and between rows.
     */
    private void setupKeysLayout() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        mRvKeys.setLayoutManager(layoutManager);
        DividerItemDecoration columnDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        columnDecoration.setDrawable(createColumnDivider());

        DividerItemDecoration rowDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rowDecoration.setDrawable(createRowDivider());

        mRvKeys.addItemDecoration(columnDecoration);
        mRvKeys.addItemDecoration(rowDecoration);
    }

    private Drawable createColumnDivider() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // Width only, scaled to the screen width, so this drawable spaces chips within a row.
        drawable.setSize(ScreenUtils.scaleWidth(16), 0);
        return drawable;
    }

    private Drawable createRowDivider() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // Height only, scaled to the screen height, so this drawable spaces rows.
        drawable.setSize(0, ScreenUtils.scaleHeight(16));
        return drawable;
    }

    // Places the search box over the caller's search rect so it can animate into place
    private void applyInitialTransform() {
        // Example: a 300×40 caller rect over a 600×80 box gives a scale of 0.5 on each axis.
        scaleX = (float) (searchRect.width()) / (float) (mEtSearch.getWidth());
        scaleY = (float) (searchRect.height()) / (float) (mEtSearch.getHeight());

        // The list starts 60% of the container height lower and slides up later.
        keysOffsetY = ((float) mLlContainer.getHeight() * 0.6f);

        mEtSearch.setScaleX(scaleX);
        mEtSearch.setScaleY(scaleY);

        int[] scaleXY = new int[2];
        // Read after scaling, so the offset moves the scaled box's top-left corner onto the rect's
        // corner; with rect left 20 and scaled box left 170, translateX is -150.
        mEtSearch.getLocationOnScreen(scaleXY);

        translateX = searchRect.left - scaleXY[0];
        translateY = searchRect.top - scaleXY[1];
        CommonUtils.logCaller(SearchGoodsActivity.class, String.format("scale after x %s", scaleXY[0]));
        mEtSearch.setTranslationX(translateX);
        mEtSearch.setTranslationY(translateY);


        // The window stays invisible until onGlobalLayout fades it in.
        getWindow().getDecorView().setAlpha(0f);

        mRvKeys.setY(keysOffsetY);
    }

    private class SearchKeyTitleConverter extends SimpleConverter {
        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
            bindTitle(adapter, holder, (SearchKeyTitle) item, position);
        }

        public void bindTitle(BaseAdapterCompat compat, BaseViewHolderCompat viewHolder,
                              SearchKeyTitle item, int position) {
            TextView tvTitle = viewHolder.getView(R.id.tv_search_key_title);
            tvTitle.setText(item.title);
            int iconResId = item.icon;
            // Keeps the left, top and bottom drawables from the layout; only index 2, the right
            // one, is replaced.
            Drawable[] drawables = tvTitle.getCompoundDrawables();
            // A positive icon id adds a right drawable whose tap asks the presenter to delete
            // recent searches. Otherwise both the drawable and its click are cleared, because a
            // view reused from an iconed title would still carry them.
            if (iconResId > 0) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                        ContextCompat.getDrawable(tvTitle.getContext(), iconResId), drawables[3]);
                ViewExtension.setCompoundDrawablesClick(tvTitle, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        presenter.deleteRecentSearch();
                    }
                });
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                        null, drawables[3]);
                ViewExtension.setCompoundDrawablesClick(tvTitle, null);
            }
        }
    }

    private class SearchKeyConverter extends SimpleConverter {
        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
            bindKey(adapter, holder, (SearchKey) item, position);
        }

        public void bindKey(BaseAdapterCompat adapter, BaseViewHolderCompat viewHolder, SearchKey item, int position) {
            TextView tvSearchKey = viewHolder.getView(R.id.tv_search_key);
            tvSearchKey.setText(item.key);
            // Keys under this one group title get a filled background; all other keys get a
            // bordered transparent one.
            if (TextUtils.equals(item.title, "常用分类")) {
                tvSearchKey.setBackgroundResource(R.drawable.shape_corner2_ed);
            } else {
                tvSearchKey.setBackgroundResource(R.drawable.shape_transparent_gray_border);
            }
        }
    }
}
