/*
 * Shows the shopping cart as a single two-column RecyclerView. Its data source holds the cart
 * goods first, then a title row, recommended goods and a loading footer. The field goodsList
 * mirrors only the cart goods, so selection, merchant grouping, totals and dividers can index it
 * by adapter position. A refresh asks the presenter for the cart and the first recommendation
 * page, and the presenter answers through showCartGoods, showRecommendGoods, onGoodsDeleted or
 * onRequestFailed. Two selection flags exist side by side: isSelect, which is synced to the server
 * outside edit mode, and isEditSelect, which marks rows for deletion while editing. Quantity edits
 * stay local until edit mode ends or a refresh sends them as one batch.
 */
package com.solvano.shopping.shopcart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RefreshFragment;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils;
import com.solvano.lib.view.CommonDialog;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.DragBottomListener;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BottomLoadingAdapter;
import com.solvano.lib.view.recyclerview.compat.FooterProgressItem;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.req.ReqSyncShoppingCartSelected;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.ResqShopCartInfo;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.solvano.shopping.entites.ShoppingCartGoods;
import com.solvano.shopping.entites.Specification;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.solvano.shopping.goods.details.sku.SkuDialog;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.solvano.shopping.shopcart.adapter.CartGoodsConverter;
import com.solvano.shopping.shopcart.adapter.FooterConverter;
import com.solvano.shopping.shopcart.adapter.GoodsRecommendConverter;
import com.solvano.shopping.shopcart.adapter.GoodsTypeTitleConverter;
import com.solvano.shopping.shopcart.adapter.NoGoodsConverter;
import com.solvano.shopping.shopcart.adapter.OnItemClickListener2;
import com.solvano.shopping.shopcart.entity.NoGoods;
import com.solvano.shopping.shopcart.entity.ShopCartFooterItem;
import com.tendcloud.tenddata.ShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pull-to-refresh comes from RefreshFragment and drives onRefresh. The inherited presenter field
 * is cast to ShopCartContract.Presenter at every call site.
 */
public class ShopCartFragment extends RefreshFragment implements
        ShopCartContract.View {

    /**
     * Select-all box in the bottom bar. refreshSummary recomputes its checked state from the rows,
     * and clicking it writes that state back to every row.
     */
    @BindView(R2.id.cb_select)
    CheckBox              checkBox;

    @BindView(R2.id.recyclerview)
    RecyclerView          recyclerview;
    /**
     * Shows "结算(n)" outside edit mode and "删除" in edit mode. It is enabled only while at least one
     * row is selected in the current mode.
     */
    @BindView(R2.id.btn_pay_or_delete)
    TextView              payOrDelete;
    @BindView(R2.id.tv_total_amount)
    TextView              totalAmount;
    @BindView(R2.id.bottomLayout)
    View                  bottomLayout;
    /**
     * 金额明细
     */
    @BindView(R2.id.tv_amount_detailed)
    TextView              mAmountDetailed;

    private TitleBuilder                        titleBuilder;

    private GridLayoutManager layoutManager;
    /**
     * Its data source is ordered as: cart goods (or the noGoods placeholder), goodsTypeTitle,
     * recommended Goods, then the footer.
     */
    private BottomLoadingAdapter                adapter;
    /**
     * Converter for cart rows. It receives edit-mode changes through setEditMode and reports
     * child-view clicks back to this fragment.
     */
    private CartGoodsConverter                  goodsAdapter;

    /**
     * Holds the same object references that sit at the head of the adapter's data source, so
     * removeAll can drop them from both lists. The same list instance is shared with
     * GoodsDividerDecoration.
     */
    private List<ResqShopCartInfo.GoodsInfoInCartList> goodsList;
    /**
     * Rows waiting for delete confirmation. It is cleared when the dialog is cancelled, when the
     * cart reloads and after a deletion.
     */
    private List<ResqShopCartInfo.GoodsInfoInCartList> deleteList;
    /**
     * Anchor between the cart and the recommendations. showRecommendGoods finds it with indexOf to
     * know where recommended items start.
     */
    private GoodsTypeTitle                      goodsTypeTitle;
    /**
     * Footer state shared with the adapter; messageClick is set only when the recommendation list
     * is complete.
     */
    private ShopCartFooterItem footerItem;

    private CommonDialog  deleteDialog;
    /**
     * Row whose quantity or specification is being edited; -1 means none. showGoodsDetail ignores
     * responses while this is -1, and a cart reload resets it.
     */
    private int editPosition = -1;
    private EditDialog    editDialog;
    /**
     * Stops a second SkuDialog from opening while one is already shown; the dialog's dismiss
     * listener clears it.
     */
    private boolean skuShowing;
    /**
     * Single placeholder instance, so contains and remove on the data source find it by reference.
     */
    private NoGoods noGoods = new NoGoods();
    private boolean editMode;

    /**
     * Selected activity goods grouped by merchant code. refreshSummary fills it and
     * calculateDiscount consumes it and then clears it.
     */
    private Map<String, List<ResqShopCartInfo.GoodsInfoInCartList>> activityGoodsMap;
    /**
     * Total reduction from the last calculateDiscount run; 0.0 hides the price detail line.
     */
    private double activityDiscount;

    /**
     * Set once a short recommendation page arrives. It blocks further paging until the next
     * refresh resets it.
     */
    private boolean loadComplete;

    /**
     * Factory that stores isCanBack in the arguments; initTitleBar reads it to decide whether to
     * show a back button.
     */
    public static ShopCartFragment newInstance(boolean isCanBack) {
        ShopCartFragment fragment = new ShopCartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanBack", isCanBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initTitleBar() {

        // Builds the title bar with the edit icon wired to toggleEditMode.
        titleBuilder = new TitleBuilder(getView()).setMiddleTitleText("购物车")//
                .setRightIcon(R.mipmap.redact)//
                .setRightIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode();
                    }
                });
        // Relies on the arguments set by newInstance.
        if (getArguments().getBoolean("isCanBack", false)) {
            titleBuilder.withBackIcon();
            titleBuilder.getLeftImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // Hides the edit icon at first; refreshView shows it again only when the cart has goods
        // and edit mode is off.
        titleBuilder.setRightIcon(0);
    }

    /**
     * Overridable hook that createPresenter delegates to, binding the presenter to the shop API.
     */
    protected ShopCartContract.Presenter newPresenter() {
        return new ShopCartPresenter(this, ApiProvider.shopApi());
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.shopping_fragment_shop_cart_new;
    }

    @Override
    protected void initData() {
        setLoadingAndErrorContainer(getChildFragmentManager(), R.id.rl_container);
        activityGoodsMap = new HashMap<String, List<ResqShopCartInfo.GoodsInfoInCartList>>();
        goodsList = new ArrayList<>();
        deleteList = new ArrayList<>();
        goodsTypeTitle = new GoodsTypeTitle();
        goodsTypeTitle.title = getString(R.string.shopping_shopcart_goods_title);
        footerItem = new ShopCartFooterItem();
        footerItem.state = 0;

        // Two spans: ItemSpanSizeLookup gives full width to cart rows, the placeholder, the title
        // and the footer, so recommended goods pair up two per row.
        layoutManager = new GridLayoutManager(getActivityContext(), 2);
        // Footer starts in state 0, the same state onRefresh restores.
        adapter = new BottomLoadingAdapter(com.solvano.lib.R.layout.item_footer_progress,
                footerItem, new FooterConverter());
        // The lookup keeps the adapter's live data-source list, so it sees every later insert and
        // removal.
        layoutManager.setSpanSizeLookup(new ItemSpanSizeLookup(adapter.getDataSource()));

        goodsAdapter = new CartGoodsConverter(getActivityContext());
        adapter.registerViewType(R.layout.shopping_item_shopcart_nogoods, NoGoods.class,
                new NoGoodsConverter());
        adapter.registerViewType(R.layout.shopping_item_recyclerview_shop_cart,
                ResqShopCartInfo.GoodsInfoInCartList.class, goodsAdapter, new GoodsItemClickListener());
        adapter.registerViewType(R.layout.shopping_item_shopcart_goods_title, GoodsTypeTitle.class,
                new GoodsTypeTitleConverter());
        adapter.registerViewType(R.layout.shopping_item_shopcart_goods, Goods.class,
                new GoodsRecommendConverter());

        // The title is the first item at startup; cart goods are later inserted at index 0, ahead
        // of it.
        adapter.add(goodsTypeTitle);
        recyclerview.setLayoutManager(layoutManager);
        // The decoration gets the goodsList reference itself. Because cart rows occupy the first
        // adapter positions, positions index goodsList directly.
        recyclerview.addItemDecoration(new GoodsDividerDecoration(getActivityContext(), goodsList));
        recyclerview.setAdapter(adapter);
        setupListeners();
    }

    @Override
    protected void dataBind() {

    }

    /**
     * While editing, pending quantity changes are sent first and the method returns without
     * reloading here. Otherwise the cart and the first recommendation page are requested.
     */
    @Override
    public void onRefresh() {
        if (editMode) {
            List<ReqUpdateShop.GoodsInfoStrBean> beanList = buildUpdateList();
            if (beanList != null && !beanList.isEmpty()) {
                ((ShopCartContract.Presenter) presenter).updateGoodsNum(beanList);
                return;
            }
        }
        ((ShopCartContract.Presenter) presenter).loadCartGoods();
        // Puts the footer back to state 0 and clears loadComplete so scrolling to the bottom can
        // page again.
        adapter.setFooterState(0, null);
        loadComplete = false;
        ((ShopCartContract.Presenter) presenter).loadRecommendGoods();
    }

    @Override
    public void refreshComplete() {
        getRefreshLayout().closeAutoRefresh();
    }

    private void setupListeners() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode every row's isEditSelect follows the box. Outside edit mode only
                // rows whose isDelete is "01" change isSelect. Every row's merchant flag follows
                // the box in both modes.
                for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
                    if (editMode) {
                        goods.isEditSelect = checkBox.isChecked();
                    }else {
                        if (goods.getIsDelete().equals("01")) {
                            goods.setIsSelect(checkBox.isChecked() ? "1" : "0");
                        }
                    }
                    goods.setMerchantSelectedAll(checkBox.isChecked());
                }
                // Only the real selection is synced to the server; edit-mode marks stay local.
                if(!editMode){
                    syncSelection();
                }
                refreshView();
            }
        });
        // Routes clicks on child views of a cart row by view id; position is the row's index in
        // goodsList.
        goodsAdapter.setChildClickListener(new OnItemClickListener2<ResqShopCartInfo.GoodsInfoInCartList>() {
            @Override
            public void onItemClick(View v, ResqShopCartInfo.GoodsInfoInCartList data, int position) {
                int id = v.getId();
                if (id == R.id.chk_select) {
                    hideSoftInput();
                    // After the row changes, updateMerchantSelection recomputes its merchant
                    // header flag. refreshSummary is enough here because the row count is
                    // unchanged.
                    setItemSelected(position, ConvertUtils.cast(v, CheckBox.class).isChecked());
                    updateMerchantSelection(position);
                    if(!editMode){
                        syncSelection();
                    }
                    refreshSummary();

                } else if (id == R.id.swipe_delete) {
                    // Swipe delete queues this single row and asks for confirmation.
                    deleteList.add(data);
                    showDeleteDialog();

                } else if (id == R.id.tv_goods_type) {
                    // A specification change is possible only in edit mode. The row is remembered
                    // so showGoodsDetail knows which item the presenter's response belongs to.
                    if (editMode) {
                        ShopCartFragment.this.editPosition = position;
                        ((ShopCartContract.Presenter) presenter).loadGoodsDetails(data.getGoodsSource(),
                                String.valueOf(data.getGoodsId()), String.valueOf(data.getGoodsStockId()));
                    }
                } else if (id == R.id.tv_right_text) {

                    // Header labelled "清空失效商品". Every row from this header to the end of goodsList
                    // is treated as part of the invalid group, so that group must be the last
                    // section of the list.
                    if (TextUtils.equals(ConvertUtils.cast(v, TextView.class).getText(), "清空失效商品")) {
                        int size = goodsList.size();
                        final List<ResqShopCartInfo.GoodsInfoInCartList> goodsInfoList = new ArrayList<>();
                        for (int i = position; i < size; i++) {
                            goodsInfoList.add(goodsList.get(i));
                        }
                        // Nothing is deleted until the user confirms; the list is captured now, so
                        // later changes to goodsList do not affect it.
                        DialogUtils.showConfirmDialog(getActivityContext(), "确认清空列表内失效商品？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((ShopCartContract.Presenter) presenter).deleteGoods(goodsInfoList);
                                    }
                                });
                    } else if (TextUtils.equals(ConvertUtils.cast(v, TextView.class).getText(), "继续买")) {
                        // Header labelled "继续买" opens the shop activity page for this group.
                        openActivityPage(position);
                    }
                } else if (id == R.id.cb_title) {
                    // Merchant header checkbox: sets the header's group flag, then the header
                    // row's own selection, then each following row up to the next merchant start.
                    // Example: with headers at 0 and 3, tapping the header at 0 changes rows 0, 1
                    // and 2.
                    goodsList.get(position).setMerchantSelectedAll(ConvertUtils.cast(v, CheckBox.class)
                            .isChecked());
                    setItemSelected(position, ConvertUtils.cast(v, CheckBox.class).isChecked());
                    int size = goodsList.size();
                    for (int i = position + 1; i < size; i++) {
                        if (goodsList.get(i).isMerchantStart()) {
                            break;
                        }
                        setItemSelected(i, ConvertUtils.cast(v, CheckBox.class).isChecked());
                    }
                    if(!editMode){
                        syncSelection();
                    }
                    refreshSummary();

                } else if (id == R.id.rl_top_title) {
                    openActivityPage(position);

                } else if (id == R.id.et_goods_count) {
                    // The count dialog is created once and reused. Its confirm listener reads
                    // editPosition at confirm time, so it updates the row tapped last.
                    editPosition = position;
                    if (null == editDialog) {
                        editDialog = new EditDialog(getActivityContext(), com.solvano.lib.R.style.Dialog);
                        editDialog.setOnConfirmListener(new EditDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(int count) {
                                // Only the local editGoodsNum changes; buildUpdateList later sends
                                // the difference from goodsNum to the server.
                                goodsList.get(editPosition).setEditGoodsNum(count);
                                adapter.notifyItemChanged(editPosition);
                            }
                        });
                    }
                    // The row's current stock is the upper bound for the entered count.
                    editDialog.setMaxCount(goodsList.get(position).getStockCurrAmt());
                    editDialog.setCount(goodsList.get(position).getEditGoodsNum());
                    editDialog.show();
                }
            }
        });
        // Removing a row through the converter follows the same queue-and-confirm path as swipe
        // delete.
        goodsAdapter
                .setRemoveListener(new CartGoodsConverter.OnGoodsRemoveListener() {
                    @Override
                    public void onRemove(ResqShopCartInfo.GoodsInfoInCartList data, int position) {
                        deleteList.add(data);
                        showDeleteDialog();
                    }
                });
        // Asks for the next recommendation page when the list is dragged to the bottom, unless the
        // last page has already arrived.
        recyclerview.addOnScrollListener(new DragBottomListener() {
            @Override
            protected void onBottom(RecyclerView recyclerView) {
                if (!loadComplete) {
                    ((ShopCartContract.Presenter) presenter).loadMoreRecommendGoods();
                }
            }
        });
    }

    /**
     * Acts only for activity goods outside edit mode. It resolves "/web/helper" through ARouter
     * and opens the activity page only if the result is a PageNavigator.
     */
    private void openActivityPage(final int position) {
        if (goodsList.get(position).isActivity() && !editMode) {
            Object obj = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/helper").navigation();
            if (obj instanceof PageNavigator) {
                Bundle navigatorBundle = new Bundle();
                navigatorBundle.putString("activityId", goodsList.get(position).getProActivityId());
                navigatorBundle.putString("userId", UserInfoManager.getInstance().getUserId());
                ((PageNavigator) obj).startShowShopCartActivitys(getActivityContext(), navigatorBundle);
            }
        }
    }

    /**
     * Starts an automatic refresh every time the fragment resumes, so the cart is reloaded when
     * the user returns to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRefreshLayout().autoRefresh();
    }

    /**
     * On show it refreshes. On hide it leaves edit mode, which flushes pending quantity edits, and
     * then pushes the current selection to the server.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getRefreshLayout().autoRefresh();
        } else {
            if (editMode) {
                toggleEditMode();
            }
            syncSelection();
        }
    }

    @Override
    public void onDestroy() {
        // Pushes the selection before the superclass tears down the fragment and its presenter.
        syncSelection();
        super.onDestroy();
    }

    /**
     * Old cart rows are removed from the data source through the goodsList mirror before that
     * mirror is cleared; the other order would leave stale rows behind. New rows go in at index 0
     * so they stay above the title. A null list leaves the cart empty, and refreshView then shows
     * the placeholder.
     */
    @Override
    public void showCartGoods(List<ResqShopCartInfo.GoodsInfoInCartList> goodsList) {
        reportCartGoods(goodsList);
        adapter.getDataSource().removeAll(this.goodsList);
        this.goodsList.clear();
        this.deleteList.clear();
        editPosition = -1;
        if (null != goodsList) {
            this.goodsList.addAll(goodsList);
            adapter.getDataSource().addAll(0, goodsList);
        }
        updateAllMerchantSelection();
        refreshView();
    }

    /**
     * Reports the loaded cart to analytics: each item is added with its id, an empty category,
     * name, selected price and quantity, and the whole cart is then tracked once. Empty or null
     * lists are skipped.
     */
    private void reportCartGoods(List<ResqShopCartInfo.GoodsInfoInCartList> goodsList) {
        //埋点上报商品
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        ShoppingCart shoppingCart = TCAgentHelper.createShoppingCart();
        List<String> goodsId = new ArrayList<>();
        for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
            TCAgentHelper.addCartItem(shoppingCart, String.valueOf(goods.getGoodsId()), "",
                    goods.getGoodsName(), goods.getGoodsSelectedPrice(), goods.getGoodsNum());
            goodsId.add(String.valueOf(goods.getGoodsId()));
        }
        TCAgentHelper.trackViewShoppingCart(shoppingCart);
    }

    /**
     * Response to a specification request. It is dropped if no row is being edited or a SKU dialog
     * is already open.
     */
    @Override
    public void showGoodsDetail(Goods goods, RespJdGoodsDetails goodsDetails) {
        if (editPosition == -1 || skuShowing) {
            return;
        }
        skuShowing = true;
        final ResqShopCartInfo.GoodsInfoInCartList goodsInfo = goodsList.get(editPosition);
        // With no similar SKUs, the cart row's logo is appended as a banner so the dialog still
        // has an image to show.
        if (goodsDetails.getJdSimilarSkuListSize() == 0) {
            List<Banner> imageList = goods.goodsImages;
            if (null == imageList) {
                imageList = new ArrayList<>();
            }
            Banner mBanner = new Banner();
            mBanner.setImage(goodsInfo.getGoodsLogoUrlNew());
            imageList.add(mBanner);
            goods.goodsImages = imageList;
        }
        // The dialog starts from the locally edited quantity, not the server quantity.
        goods.currentCount = (goodsInfo.getEditGoodsNum());
        SkuDialog skuDialog = SkuDialog.newInstance(goods, goodsDetails, 12);
        skuDialog.setMenuItemClickListener((dialog, menuId) -> {
            // On confirm, a stock id different from the row's means the specification changed, so
            // updateSpecification is called with the new count. With the same stock id, a count
            // that differs from the server goodsNum is sent as a one-item quantity update.
            // Otherwise nothing is sent.
            if (menuId == R.id.btn_confirm) {
                dialog.dismiss();
                Specification specification = dialog.getSelectedSpecification();
                if (!TextUtils.equals(String.valueOf(goodsInfo.getGoodsStockId()), goods.stockId)) {
                    ((ShopCartContract.Presenter) presenter).updateSpecification(specification,
                            String.valueOf(goods.currentCount), String.valueOf(goodsInfo.getGoodsId()),
                            String.valueOf(goodsInfo.getGoodsStockId()), goods.stockId, String.valueOf(goods.currentCount));
                } else if (goodsInfo.getGoodsNum() != goods.currentCount) {
                    ReqUpdateShop.GoodsInfoStrBean bean = new ReqUpdateShop.GoodsInfoStrBean();
                    bean.setGoodsNum(String.valueOf(goods.currentCount));
                    bean.setGoodsStockId(String.valueOf(goodsInfo.getGoodsStockId()));
                    List<ReqUpdateShop.GoodsInfoStrBean> list = new ArrayList<>();
                    list.add(bean);
                    ((ShopCartContract.Presenter) presenter).updateGoodsNum(list);
                }
            }
        });
        // Clearing skuShowing here lets the next specification response open a dialog again.
        skuDialog.setDismissListener(dialog -> {
            hideSoftInput();
            skuShowing = false;
        });
        skuDialog.show(getChildFragmentManager(), SkuDialog.class.getName());
    }

    /**
     * Writes whichever flag belongs to the current mode: isEditSelect in edit mode, otherwise
     * isSelect as "1" or "0".
     */
    private void setItemSelected(int position, boolean isSelected) {
        if (editMode) {
            goodsList.get(position).isEditSelect = isSelected;
        } else {
            goodsList.get(position).setIsSelect(isSelected ? "1" : "0");
        }
    }

    /**
     * Reads the flag that belongs to the current mode, matching setItemSelected.
     */
    private boolean isItemSelected(ResqShopCartInfo.GoodsInfoInCartList data) {
        if (editMode) {
            return data.isEditSelect;
        }
        return data.isSelected();
    }

    /**
     * Finds the merchant group around fromPosition and stores in its header whether every row
     * agrees. It walks backward, including the nearest merchant start, then forward up to the next
     * start, collecting distinct selection states in a set. One value means the group is uniform
     * and the header takes that value; both values give false. Example: header selected, row 1
     * selected, row 2 not gives {true, false}, so the flag is false. If no header is found walking
     * back, nothing is set.
     */
    private void updateMerchantSelection(int fromPosition) {
        Set<Boolean> merchantSelected = new HashSet<>();
        ResqShopCartInfo.GoodsInfoInCartList startItem = null;
        for (int i = fromPosition; i >= 0; i--) {
            ResqShopCartInfo.GoodsInfoInCartList data = goodsList.get(i);
            if (data.isMerchantStart()) {
                startItem = data;
                merchantSelected.add(isItemSelected(data));
                break;
            }
            merchantSelected.add(isItemSelected(data));
        }
        int size = goodsList.size();
        for (int i = fromPosition + 1; i < size; i++) {
            ResqShopCartInfo.GoodsInfoInCartList data = goodsList.get(i);
            if (data.isMerchantStart()) {
                break;
            }
            merchantSelected.add(isItemSelected(data));
        }
        if (startItem != null && !merchantSelected.isEmpty()) {
            startItem.setMerchantSelectedAll(merchantSelected.size() > 1 ? false : merchantSelected
                    .iterator().next());
        }

    }

    /**
     * Same rule for all groups in one pass. Reaching a header settles the previous group and
     * clears the set, then the new header's own state starts the next set. The last row is
     * detected by indexOf and settles the final group.
     */
    private void updateAllMerchantSelection() {
        Set<Boolean> merchantSelected = new HashSet<>();
        ResqShopCartInfo.GoodsInfoInCartList startItem = null;
        int size = goodsList.size();
        for (ResqShopCartInfo.GoodsInfoInCartList data : goodsList) {
            if (data.isMerchantStart()) {
                if (startItem != null && !merchantSelected.isEmpty()) {
                    startItem.setMerchantSelectedAll(merchantSelected.size() > 1 ? false : merchantSelected
                            .iterator().next());
                    merchantSelected.clear();
                }
                startItem = data;
            }
            merchantSelected.add(isItemSelected(data));
            if (goodsList.indexOf(data) == size - 1 && startItem != null && !merchantSelected.isEmpty()) {
                startItem.setMerchantSelectedAll(merchantSelected.size() > 1 ? false : merchantSelected
                        .iterator().next());
            }
        }
    }

    /**
     * Discards unsent quantity edits by copying each server goodsNum back into editGoodsNum.
     */
    @Override
    public void resetEditedNums() {
        for (ResqShopCartInfo.GoodsInfoInCartList data : goodsList) {
            if (data.getGoodsNum() != data.getEditGoodsNum()) {
                data.setEditGoodsNum(data.getGoodsNum());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Before removal, a deleted merchant header whose next row is not a header passes its role on:
     * that row becomes the header and copies the unavailability-start and group-selected flags.
     * Example: deleting header row 0 of rows 0, 1, 2 makes row 1 the header of rows 1 and 2. size
     * is read before anything is removed.
     */
    @Override
    public void onGoodsDeleted(List<ResqShopCartInfo.GoodsInfoInCartList> goodsList) {

        if (null != goodsList) {
            // 更新下一个非头部元素
            int size = this.goodsList.size();
            for (ResqShopCartInfo.GoodsInfoInCartList data : goodsList) {
                int index = this.goodsList.indexOf(data);
                if (data.isMerchantStart() && index != -1 && index + 1 < size) {
                    if (!this.goodsList.get(index + 1).isMerchantStart()) {
                        this.goodsList.get(index + 1).setMerchantStart(true);
                        this.goodsList.get(index + 1).setUnavailabilityStart(data.isUnavailabilityStart());
                        this.goodsList.get(index + 1).setMerchantSelectedAll(data.isMerchantSelectedAll());
                    }
                }
            }

            // Removes the rows from both the mirror and the adapter so positions keep matching.
            this.goodsList.removeAll(goodsList);
            adapter.getDataSource().removeAll(goodsList);
        }
        // Group flags are recomputed because removing rows can leave a group uniformly selected.
        this.deleteList.clear();
        updateAllMerchantSelection();
        refreshView();
    }

    /**
     * The first page (bottom false) replaces everything between the title and the data source's
     * last item, which is left in place. Example: [a, b, title, r1, r2, footer] gives index 2;
     * subList(3, 5) clears r1 and r2, and the new goods are inserted at 3. Later pages go through
     * adapter.addAll.
     */
    @Override
    public void showRecommendGoods(boolean bottom, int total, List<Goods> goodsList) {
        if (!bottom) {
            int index = adapter.getDataSource().indexOf(goodsTypeTitle);
            List<Item> items = adapter.getDataSource();
            items.subList(index + 1, items.size() - 1).clear();
            items.addAll(index + 1, goodsList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addAll(goodsList);
            adapter.notifyDataSetChanged();
        }
        // State -1 shows the loading text; the footer's click target is dropped unless this page
        // turns out to be the last one.
        adapter.setFooterState(-1, getString(R.string.loading));
        footerItem.messageClick = null;
        // A page whose total is not 20 counts as the last one. Paging stops, the footer switches
        // to state -3 with the completion message, and tapping it opens the home page and posts a
        // ChangeHomeTabEvent for the shopping tab.
        if (total != Integer.valueOf("20")) {
            loadComplete = true;
            adapter.setFooterState(-3,
                    Html.fromHtml(getString(R.string.shopping_shopcart_load_complete)));
            footerItem.messageClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/home").navigation(getActivityContext());
                    final ChangeHomeTabEvent event = new ChangeHomeTabEvent();
                    event.setTabId(R.id.tab_shopping);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
            };
        }
    }

    /**
     * A failed recommendation page sets the footer to state -2 with a retry action that shows
     * loading again and requests the next page.
     */
    @Override
    public void onRequestFailed() {
        adapter.setFooterState(-2, getString(R.string.load_error),
                new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        adapter.setFooterState(-1,
                                getString(R.string.loading));
                        ((ShopCartContract.Presenter) presenter).loadMoreRecommendGoods();
                    }
                });
    }

    /**
     * The supplied listener is not used; retrying restarts a full refresh through the refresh
     * layout.
     */
    @Override
    public void showRetryView(final RetryFragment.RetryListener listener) {
        super.showRetryView(new RetryFragment.RetryListener() {

            @Override
            public void onRetry() {
                getRefreshLayout().autoRefresh();
            }
        });
    }

    /**
     * Rebuilds everything that depends on the row count or the mode, then recomputes the totals.
     */
    private void refreshView() {
        if (goodsList.isEmpty()) {
            // The placeholder only goes in at index 0 when the cart is empty, which is why its
            // removal notifies position 0.
            if (!adapter.getDataSource().contains(noGoods)) {
                adapter.add(noGoods, 0);
            }
        } else {
            if (adapter.getDataSource().contains(noGoods)) {
                adapter.getDataSource().remove(noGoods);
                adapter.notifyItemRemoved(0);
            }
        }
        // The bottom bar is hidden for an empty cart, and the total is hidden while editing.
        bottomLayout.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
        totalAmount.setVisibility(editMode ? View.GONE : View.VISIBLE);
        titleBuilder.setMiddleTitleText("购物车(" + goodsList.size() + ")");
        // "完成" appears only in edit mode with goods, and the edit icon only outside edit mode with
        // goods. The icon listener is reattached on every call.
        titleBuilder
                .setRightText(editMode ? (goodsList.isEmpty() ? "" : "完成") : "")
                .setRightIcon(editMode ? 0 : (goodsList.isEmpty() ? 0 : R.mipmap.redact))
                .setRightIconListener(v -> toggleEditMode());
        payOrDelete.setText(editMode ? "删除" : "结算");
        refreshSummary();
    }

    /**
     * Counts selected rows and prices them. Outside edit mode, a selected non-activity row adds
     * editGoodsNum times its limit price (for limited goods) or its selected price; for example, 3
     * × 10.0 adds 30.0. Selected activity rows are grouped by merchant code and priced by
     * calculateDiscount. The select-all box is checked only when the collected set holds exactly
     * one value and it is true; an empty set unchecks it.
     */
    public void refreshSummary() {
        adapter.notifyDataSetChanged();
        int selected = 0;
        double amount = 0.0;
        Set<Boolean> selectedSet = new HashSet<>();
        for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
            if (editMode) {
                if (goods.isEditSelect) {
                    selected++;
                }
                selectedSet.add(goods.isEditSelect);
            } else {
                if (goods.isSelected()) {
                    selected++;
                    if (goods.isActivity()) {
                        if (activityGoodsMap.containsKey(goods.getShowMerchantCode())) {
                            activityGoodsMap.get(goods.getShowMerchantCode()).add(goods);
                        } else {
                            List<ResqShopCartInfo.GoodsInfoInCartList> list = new ArrayList<>();
                            list.add(goods);
                            activityGoodsMap.put(goods.getShowMerchantCode(), list);
                        }
                    } else {
                        if (goods.isLimit()) {
                            amount += goods.getEditGoodsNum() * goods.getGoodsLimitPrice();
                        } else {
                            amount += goods.getEditGoodsNum() * goods.getGoodsSelectedPrice();
                        }
                    }
                }
                // Unavailable rows are left out of the select-all decision, so they cannot keep
                // the box unchecked.
                if (!goods.isUnavailability()) {
                    selectedSet.add(goods.isSelected());
                }
            }
        }

        // Adds the activity groups' totals after reductions; this also sets activityDiscount.
        amount += calculateDiscount();

        if (!editMode) {
            payOrDelete.setText(String.format("结算(%s)", selected));
        }
        checkBox.setChecked(selectedSet.size() == 1 ? selectedSet.iterator().next() : false);

        totalAmount.setText(String.format("¥ %s", ConvertUtils.toSmartAmount(amount).text));
        // The detail line shows the price before reduction, amount + activityDiscount, together
        // with the reduction. Example: a net 180.0 with a 20.0 reduction shows 200.0 and 20.0.
        mAmountDetailed.setVisibility(activityDiscount == 0.0 ? View.GONE : View.VISIBLE);
        if (activityDiscount != 0.0) {
            mAmountDetailed.setText(String.format("总价¥%s  立减 ¥%s", ConvertUtils.toSmartAmount(amount + activityDiscount).text, ConvertUtils.toSmartAmount(activityDiscount).text));
        }
        payOrDelete.setEnabled(selected != 0);
    }

    /**
     * For each merchant group, the group price is summed the same way as in refreshSummary, and
     * the tier list is taken from the group's first row. The first tier whose full threshold the
     * sum reaches adds its cut to activityDiscount and the reduced sum to the total, then the loop
     * stops. If no tier matches, the full sum is added when the last tier is reached. Example: a
     * sum of 250.0 with tiers (200, 30) then (100, 10) applies the first tier: cut 30.0, total
     * 220.0. The tier order therefore decides which cut applies.
     */
    private double calculateDiscount() {
        double totalPrice = 0.00;
        activityDiscount = 0.00;
        if (!activityGoodsMap.isEmpty()) {
            Iterator iter = activityGoodsMap.entrySet().iterator();
            while(iter.hasNext()) {
                double tempPrice = 0.00;
                Map.Entry entry = (Map.Entry) iter.next();

                List<ResqShopCartInfo.GoodsInfoInCartList> orderGoods = (List<ResqShopCartInfo.GoodsInfoInCartList>) entry.getValue();
                int orderLen = orderGoods.size();
                for (int i2 = 0; i2 < orderLen; i2++) {
                    ResqShopCartInfo.GoodsInfoInCartList goods = orderGoods.get(i2);
                    if (goods.isLimit()) {
                        tempPrice += goods.getEditGoodsNum() * goods.getGoodsLimitPrice();
                    } else {
                        tempPrice += goods.getEditGoodsNum() * goods.getGoodsSelectedPrice();
                    }
                }
                List<ResqShopCartInfo.ShopActivity> activityList = orderGoods.get(0).getShopActivity();
                int activityLen = activityList.size();
                for (int i1 = 0; i1 < activityLen; i1++) {
                    ResqShopCartInfo.ShopActivity shopActivity = activityList.get(i1);
                    if (tempPrice >= shopActivity.getFull()) {
                        activityDiscount += shopActivity.getCut();
                        totalPrice += tempPrice - shopActivity.getCut();
                        break;
                    } else if (i1 == activityLen - 1) {
                        totalPrice += tempPrice;
                    }
                }
            }
            // Cleared so the next refreshSummary builds the groups again from scratch.
            activityGoodsMap.clear();
        }
        return totalPrice;
    }

    /**
     * When leaving edit mode, the keyboard is closed and changed quantities are sent before the
     * flag flips. Afterward the converter is updated and the group flags are recomputed against
     * the new mode's selection flag.
     */
    private void toggleEditMode() {
        if (editMode) {
            InputUtils.hideSoftInput(getView());
            List<ReqUpdateShop.GoodsInfoStrBean> beanList = buildUpdateList();
            if (beanList != null && !beanList.isEmpty()) {
                ((ShopCartContract.Presenter) presenter).updateGoodsNum(beanList);
            }
        }
        editMode = !editMode;
        goodsAdapter.setEditMode(editMode);
        updateAllMerchantSelection();
        refreshView();
    }

    /**
     * Collects a request bean for each row whose local count differs from its server count,
     * holding the new count and stock id. It returns null, not an empty list, when nothing
     * changed.
     */
    private List<ReqUpdateShop.GoodsInfoStrBean> buildUpdateList() {
        List<ReqUpdateShop.GoodsInfoStrBean> list = null;
        for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
            if (goods.getGoodsNum() != goods.getEditGoodsNum()) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                ReqUpdateShop.GoodsInfoStrBean bean = new ReqUpdateShop.GoodsInfoStrBean();
                bean.setGoodsNum(String.valueOf(goods.getEditGoodsNum()));
                bean.setGoodsStockId(String.valueOf(goods.getGoodsStockId()));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The dialog is built once and reused. Cancel drops the queued rows. Confirm hands deleteList
     * itself to the presenter, and onGoodsDeleted clears it afterward.
     */
    private void showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = DialogUtils.createDialog(getActivityContext(), "删除商品", "确认要删除该商品吗?", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteList.clear();
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((ShopCartContract.Presenter) presenter).deleteGoods(deleteList);
                        }
                    }, false);
        }
        deleteDialog.show();
    }

    /**
     * In edit mode, every row marked isEditSelect is queued before confirmation; otherwise the
     * button starts checkout.
     */
    @OnClick(R2.id.btn_pay_or_delete)
    public void onClick(View view) {
        if (editMode) {
            for (ResqShopCartInfo.GoodsInfoInCartList goodsInfoInCartList : goodsList) {
                if (goodsInfoInCartList.isEditSelect) {
                    deleteList.add(goodsInfoInCartList);
                }
            }
            showDeleteDialog();
        } else {
            goToCheckout();
        }
    }

    /**
     * Only rows that are selected and still available are mapped to ShoppingCartGoods and passed
     * to the order page. The request code is 1, and the "fromCart" extra is set to "cart".
     */
    private void goToCheckout() {

        ArrayList<ShoppingCartGoods> list = new ArrayList<>();
        for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
            if (goods.isSelected() && !goods.isUnavailability()) {
                list.add(goods.map());
            }
        }
        startActivityForResult(PlaceAnOrdersActivity.createIntent(getActivityContext(), list).putExtra("fromCart", "cart"), 1);
    }

    /**
     * Sends the isSelect state of each row whose isDelete is "01", as "1" or "0" with its stock
     * id. No request is made when there are no such rows.
     */
    private void syncSelection() {
        final List<ReqSyncShoppingCartSelected.IsSelectInfoBean> infoBeans = new ArrayList<>();
        for (ResqShopCartInfo.GoodsInfoInCartList goods : goodsList) {
            if (goods.getIsDelete().equals("01")) {
                ReqSyncShoppingCartSelected.IsSelectInfoBean infoBean = new ReqSyncShoppingCartSelected.IsSelectInfoBean();
                infoBean.setGoodsStockId(String.valueOf((goods.getGoodsStockId())));
                infoBean.setIsSelect(goods.isSelected() ? "1" : "0");
                infoBeans.add(infoBean);
            }

        }

        if (infoBeans.size() > 0) {
            ((ShopCartContract.Presenter) presenter).syncSelected(infoBeans);
        }
    }

    /**
     * Spacing and dividers for cart rows only: adapter positions at or beyond goodsList.size(),
     * such as the title, recommendations and footer, get no offset or line.
     */
    public static class GoodsDividerDecoration extends RecyclerView.ItemDecoration {

        private int merchantGap;

        private int                                       dividerHeight;
        private int                                       dividerColor;
        private Paint dividerPaint;
        private List<ResqShopCartInfo.GoodsInfoInCartList>        goodsList;
        private int leftInset;

        public GoodsDividerDecoration(Context context, List<ResqShopCartInfo.GoodsInfoInCartList> goodsList) {
            this.goodsList = goodsList;
            // Gap placed under the last row of a merchant group, before the next header.
            this.merchantGap = CommonUtils.dpToPx(context, 12f);
            this.dividerHeight = 1;
            this.dividerColor = ContextCompat.getColor(context, R.color.common_divider);
            this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Horizontal inset at which the coloured part of the divider starts.
            this.leftInset = CommonUtils.dpToPx(context, 42f);
        }

        /**
         * A row followed by a merchant start gets the 12dp gap below it; any other cart row gets
         * the 1px divider height.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            if (position < 0 || position >= goodsList.size()) {
                return;
            }
            if (goodsList.get(position) == null){
                return;
            }

            if (position + 1 < goodsList.size() && goodsList.get(position + 1).isMerchantStart()) {
                outRect.bottom = merchantGap;
            } else {
                outRect.bottom = dividerHeight;

            }
        }

        /**
         * For each visible cart row whose next row belongs to the same merchant, draws a 1px line
         * in the space reserved by getItemOffsets: white over the inset, then the divider colour
         * from left + leftInset to the right edge.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childrenSize = parent.getChildCount();
            for (int i = 0; i < childrenSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                int position = parent.getChildAdapterPosition(child);
                // Views without an adapter position are skipped.
                if (position < 0) {
                    continue;
                }
                final int left = child.getLeft() + params.leftMargin;
                final int right = child.getRight() - params.rightMargin;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                if (position + 1 < goodsList.size()
                        && !goodsList.get(position + 1).isMerchantStart()) {
                    dividerPaint.setColor(Color.WHITE);
                    c.drawRect(left, top, leftInset, bottom, dividerPaint);
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(left + leftInset, top, right, bottom, dividerPaint);
                }

            }
        }
    }

    /**
     * Inner class, so it reads the fragment's editMode and goodsList directly.
     */
    public class GoodsItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(BaseAdapterCompat adapter, Item item, int position) {
            openGoodsDetail(adapter, (ResqShopCartInfo.GoodsInfoInCartList) item, position);
        }

        /**
         * Opens goods details only for a cart row, outside edit mode and when the row is not
         * unavailable. The Goods passed on carries just the id and the source.
         */
        public void openGoodsDetail(BaseAdapterCompat adapter, ResqShopCartInfo.GoodsInfoInCartList data, int position) {
            if (adapter.getDataSource().get(position) instanceof ResqShopCartInfo.GoodsInfoInCartList) {
                ResqShopCartInfo.GoodsInfoInCartList goodsInfo = (ResqShopCartInfo.GoodsInfoInCartList) adapter.getDataSource().get(position);
                if (!editMode && !goodsInfo.isUnavailability()) {
                    final Goods goods = new Goods();
                    // goodsList can be indexed by the adapter position because cart rows come
                    // first in the data source.
                    final ResqShopCartInfo.GoodsInfoInCartList goodsInfoBean = goodsList.get(position);
                    goods.id = String.valueOf(goodsInfoBean.getGoodsId());
                    goods.source = goodsInfoBean.getGoodsSource();
                    GoodsDetailsActivityJd.launch(getActivityContext(), goods);
                }
            }
        }
    }


    /**
     * Full-width rows (2 spans) are cart goods, the placeholder, the title and the footer. Every
     * other item, such as a recommended Goods, takes 1 span, so two sit side by side.
     */
    public class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        public List<Item> items;

        public ItemSpanSizeLookup(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getSpanSize(int position) {

            // An empty or missing list returns 0 before any index is read.
            if (items == null || items.isEmpty()) {
                return 0;
            }
            Item item = items.get(position);
            if (item instanceof ResqShopCartInfo.GoodsInfoInCartList || item instanceof NoGoods||
                    item instanceof GoodsTypeTitle ||
                    item instanceof FooterProgressItem) {
                return 2;
            }
            return 1;
        }
    }
}
