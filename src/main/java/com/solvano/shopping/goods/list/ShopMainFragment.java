/*
 * Hosts the shopping home: a title bar with a scan icon and a search box, a tab strip over a
 * ViewPager, and a cart button. The first page is always RecommendGoodsFragment, and
 * showCategories appends one page per category from the presenter. Scanning and the cart need a
 * logged-in user; otherwise a login service is started, and a pending cart request is finished in
 * onResume. The event bus is registered in dataBind and unregistered in onDestroyView; while
 * registered, it lets other screens switch tabs or reload the categories.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.adapter.CommonFragmentPagerAdapter;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.view.TabView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.data.resp.RespShopInit;
import com.solvano.shopping.entites.Category;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.list.category.GoodsListByCategoryFragment;
import com.solvano.shopping.goods.search.SearchGoodsActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/shopping/shopMainFragment")
public class ShopMainFragment extends AbsFragment implements GoodsListContract2.GoodsListView {

    @BindView(R2.id.tab_view)
    TabView mTabView;
    @BindView(R2.id.vp_main_goods)
    ViewPager mVpMainGoods;

    private CommonFragmentPagerAdapter pagerAdapter;
    private TitleBuilder titleBuilder;
    /**
     * Set when the cart is tapped while logged out, so onResume can open the cart once login has
     * happened.
     */
    private boolean pendingShoppingCart;

    @Override
    protected LifecyclePresenter createPresenter() {
        return createShopPresenter();
    }

    protected GoodsListContract2.ShopPresenter createShopPresenter() {
        // Arguments are injected here, before the presenter is built.
        ARouter.getInstance().inject(this);
        return new ShopInitPresenter(this);
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView())
                .withHeadMsg(0)
                .setLeftIcon(R.mipmap.head_scan)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logged in: camera permission is requested, and the scan route opens only
                        // once it is allowed. Logged out: the login service is started with
                        // "goback" set to true, if the route resolves to an AuthService.
                        if (UserInfoManager.getInstance().isLoggedIn()) {
                            PermissionRequest.getInstance()
                                    .setPermissions(Manifest.permission.CAMERA)
                                    .setCallback(new PermissionCallbackAdapter() {
                                        @Override
                                        public void onAllowed() {
                                            ARouter.getInstance().build("/main/scan")
                                                    .withString("scanHandlerRoute", "/shopping/scancoupon")
                                                    .navigation(getActivityContext());
                                        }
                                    })
                                    .request(getActivityContext());
                        } else {
                            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
                            if (service != null && service instanceof AuthService) {
                                Map<String, Object> options = new HashMap<>();
                                options.put("goback",true);
                                ((AuthService) service).authenticate(getActivityContext(), options, null, null);
                            }
                        }
                    }
                });
        titleBuilder.setMiddleTitleText("搜索商品");
        titleBuilder.setMiddleTitleTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff7e7e7e));
        titleBuilder.setMiddleTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the search box's on-screen bounds for SearchGoodsActivity, e.g. location
                // (40, 100) with size 300×60 gives the rect (40, 100, 340, 160).
                View middleView = titleBuilder.getMiddleView();
                int[] location = new int[2];
                middleView.getLocationOnScreen(location);
                Rect bounds = new Rect();
                bounds.left = location[0];
                bounds.top = location[1];
                bounds.right = bounds.left + middleView.getWidth();
                bounds.bottom = bounds.top + middleView.getHeight();
                SearchGoodsActivity.start(getActivity(), bounds, "");
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_shop_main;
    }

    @Override
    protected void dataBind() {
        pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager());
        // The recommend page is added first, so it is page 0 and matches the fixed first tab set
        // in showCategories.
        pagerAdapter.addFragment(new RecommendGoodsFragment());
        mVpMainGoods.setAdapter(pagerAdapter);
        mTabView.setupWithViewPager(mVpMainGoods);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTabIndex(ChangeHomeTabEvent.ChangeShoppingCategoryIndexEvent event){
        // pagerAdapter is null until dataBind runs, and events arriving before that are ignored.
        if(pagerAdapter != null){
            mVpMainGoods.setCurrentItem(event.getShopCategoryIndex());
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {

    }

    @Override
    public void showRecommendGoods(List<Goods> recommendGoods) {

    }

    @Override
    public void showCategories(List<Category> categories, boolean fromCache) {
        // The offscreen limit counts every category plus the recommend page, even categories
        // skipped below.
        mVpMainGoods.setOffscreenPageLimit(categories.size() + 1);
        pagerAdapter.removeExtraFragments();
        // Tabs are sized for the worst case and then trimmed to index + 1. Example: three
        // categories where the second has an empty id give index 2, so three titles (fixed tab,
        // first, third) and two new pages.
        String[] tabs = new String[categories.size() + 1];
        tabs[0] = "推荐";
        int index = 0;
        for (Category category : categories) {
            // A category with an empty id gets neither a tab title nor a page.
            if (!TextUtils.isEmpty(category.id)) {
                tabs[++index] = category.name;
                pagerAdapter.addFragment(GoodsListByCategoryFragment.newInstance(category.id, null));
            }
        }
        pagerAdapter.notifyDataSetChanged();
        mTabView.setTabs(Arrays.copyOf(tabs, index + 1));
        mTabView.checkBorder();
    }

    @Override
    public void showGuides(List<RespShopInit.Guide> guides) {

    }

    @Override
    public void showLimitBuy(RespLimitTimePurchase timePurchase) {

    }

    @Override
    public void showHomeContent(List<Banner> banners, List<Item> items) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The title bar's message receiver is unregistered along with the bus, matching the
        // registrations made when the view was set up.
        titleBuilder.unregisterMessageReceiver();
    }

    public static class RefreshTabsEvent {

    }

    @Subscribe
    public void onReceiveRefreshTabsEvent(RefreshTabsEvent event) {
        ((GoodsListContract2.ShopPresenter) presenter).loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending flag is cleared whether or not login succeeded, so a cancelled login does
        // not open the cart later.
        if (pendingShoppingCart) {
            pendingShoppingCart = false;
            if (UserInfoManager.getInstance().isLoggedIn()) {
                ARouter.getInstance().build("/shopping/shopcartHost").navigation(getActivityContext());
            }
        }
    }

    @OnClick(R2.id.shop_cart)
    public void goShoppingCart() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/shopping/shopcartHost").navigation(getActivityContext());
        } else {
            pendingShoppingCart = true;
            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (service != null && service instanceof AuthService) {
                Map<String, Object> options = new HashMap<>();
                options.put("goback", true);
                ((AuthService) service).authenticate(getActivityContext(), options, null, null);
            }
        }

    }

    /**
     * Filled from the fragment arguments by the ARouter injector in createShopPresenter.
     */
    String categoryId;
}
