/*
 * Drives the shop home screen: it fetches the shop init data and the newer home layout, and keeps
 * the category tabs in step with a stored copy. Each of the two init loads first posts a
 * RefreshTabsEvent, then maps the response and hands the parts to the view. loadCategories shows
 * the stored tabs once, then fetches the tabs and, off the main thread, saves and shows them only
 * when they differ from the stored ones. CategoryTabs holds the stored tabs in preferences under
 * the key "tabs", with a built-in list as the fallback.
 */
package com.solvano.shopping.goods.list;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqNewShopData;
import com.solvano.shopping.data.resp.RespGoodsCategory;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.data.resp.RespShopInit;
import com.solvano.shopping.entites.Category;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ShopInitPresenter extends BasePresenter<GoodsListContract2.GoodsListView>
    implements GoodsListContract2.ShopPresenter {

    private final ShopApi api = ApiProvider.shopApi();
    /**
     * recommendGoods and banners are replaced on each successful loadShopInit by the mapped lists
     * from that response.
     */
    private List<Goods> recommendGoods = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * cacheShown is set on the main thread once the stored tabs have been shown, so later
     * loadCategories calls go straight to the network.
     */
    private boolean cacheShown;

    public ShopInitPresenter(GoodsListContract2.GoodsListView baseView) {
        super(baseView);
    }


    @Override public void loadShopInit() {
        EventBus.getDefault().post(new ShopMainFragment.RefreshTabsEvent());
        Call<GFBResponse<RespShopInit>> call = api.shopInit();
        call.enqueue(new ResultCallback<RespShopInit>(baseView, false) {
            @Override protected void onSuccess(GFBResponse<RespShopInit> response) {
                super.onSuccess(response);
                baseView.closeRetry();
                baseView.disLoading();
                RespShopInit respShopInit = response.getData();
                // A null payload ends here, after the retry and loading views are closed, so
                // nothing else on the view or in the fields changes.
                if (respShopInit == null) return;
                List<Banner> banners =
                    MapperCompat.map(respShopInit.getBanners());
                List<Goods> goods =
                    MapperCompat.map(
                        respShopInit.getRecommendGoods());

                ShopInitPresenter.this.banners = banners;
                if (ShopInitPresenter.this.banners != null
                    && ShopInitPresenter.this.banners.size() > 0) {
                    baseView.showBanners(ShopInitPresenter.this.banners);
                }

                List<RespShopInit.Guide> guides = respShopInit.getGuide();
                // Guides are passed on even when null, unlike banners and recommended goods, which
                // are shown only when non-empty.
                baseView.showGuides(guides);

                RespLimitTimePurchase limitBuyActBannerVo = respShopInit.getLimitBuyActBannerVo();
                if (limitBuyActBannerVo != null) {
                    // The countdown is the end date minus the server time plus the request
                    // duration; for example, an end of 10000, a server time of 4000 and a duration
                    // of 500 give 10000 - 4500 = 5500. The offer is passed to the view even when
                    // it is null.
                    long serverTime = response.getServerTime() + response.getTookMs();
                    limitBuyActBannerVo.setCountDown(limitBuyActBannerVo.getEndDate() - serverTime);
                }
                baseView.showLimitBuy(limitBuyActBannerVo);

                ShopInitPresenter.this.recommendGoods = goods;
                if (ShopInitPresenter.this.recommendGoods != null
                    && ShopInitPresenter.this.recommendGoods.size() > 0) {
                    baseView.showRecommendGoods(ShopInitPresenter.this.recommendGoods);
                }
            }

            @Override protected void onError(GFBResponse<RespShopInit> response) {
                baseView.disLoading();
            }

            @Override protected void showMessage(String msg) {
                baseView.disLoading();
            }
        });
        putCall(call);
    }

    @Override public void loadNewShopInit() {
        EventBus.getDefault().post(new ShopMainFragment.RefreshTabsEvent());
        Map<String, String> param = new HashMap<>();
        // The request carries the single fixed pair params=none.
        param.put("params", "none");
        Call<GFBResponse<ReqNewShopData>> call = api.newShopInit(param);
        call.enqueue(new ResultCallback<ReqNewShopData>(baseView, false) {
            @Override protected void onSuccess(GFBResponse<ReqNewShopData> response) {
                ReqNewShopData data = response.getData();
                if (data != null) {
                    List<Banner> banners = MapperCompat.map(data.getBanners());
                    List<Goods> specials = MapperCompat.map(data.getSiftList());
                    List<Goods> sales = MapperCompat.map(data.getSellingList());

                    // Items are the selected goods first, then, only when there are selling goods,
                    // a title item followed by those goods; with both lists empty the view gets
                    // the banners and an empty item list.
                    List<Item> items = new ArrayList<>();
                    if (specials != null && !specials.isEmpty()) {
                        items.addAll(specials);
                    }
                    GoodsTypeTitle title = new GoodsTypeTitle();
                    if (sales != null && !sales.isEmpty()) {
                        title.title = "热卖单品";
                        items.add(title);
                        items.addAll(sales);
                    }
                    baseView.showHomeContent(banners, items);
                }
            }
        });
        putCall(call);

    }

    @Override public void loadCategories() {
        loadCategoryTabs();
    }

    private void loadCategoryTabs() {
        // Queues the stored tabs before the network call starts; both the cached display and the
        // network result arrive asynchronously.
        loadCachedCategories();
        Call<GFBResponse<RespGoodsCategory>> call = api.initCategory();
        call.enqueue(new ResultCallback<RespGoodsCategory>(baseView, false) {
            @Override protected void onSuccess(GFBResponse<RespGoodsCategory> response) {
                final List<Category> categories =
                    MapperCompat.map(
                        response.getData().getCategorys());

                // if the categories is not the same, update it.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override public void run() {
                        if (!CategoryTabs.getInstance().getCategories().equals(categories)) {
                            CategoryTabs.getInstance().saveCategories(categories);
                            MainThreadPoster.getInstance().post(new Runnable() {
                                @Override public void run() {
                                    CommonUtils.logCaller(ShopInitPresenter.class,
                                        String.format("show net %s",
                                            Arrays.toString(categories.toArray())));
                                    baseView.showCategories(categories, false);
                                }
                            });
                        }
                    }
                });
            }
        });

        putCall(call);
    }

    private void loadCachedCategories() {
        if (!cacheShown) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override public void run() {
                    // The stored list is read inside this main-thread runnable and shown with
                    // fromCache set to true.
                    MainThreadPoster.getInstance().post(new Runnable() {
                        @Override public void run() {
                            CommonUtils.logCaller(ShopInitPresenter.class,
                                String.format("show cache %s",
                                    Arrays.toString(CategoryTabs.getInstance().getCategories().toArray())));
                            baseView.showCategories(CategoryTabs.getInstance().getCategories(), true);
                            cacheShown = true;
                        }
                    });
                }
            });
        }
    }

    /**
     * A lazily created single holder of the tab list; getCategories reads from preferences on each
     * call, so a saved list replaces the defaults for all later calls.
     */
    private static class CategoryTabs {
        /**
         * Each entry is split at the dash into a name and an id; an entry such as "X-3" gives name
         * X and id 3.
         */
        private static final String[] NAMES = new String[] {
            "手机-26", "美妆-12", "家电-1", "电脑-25", "百货-7", "家具-27", "建材-28"
        };

        private static CategoryTabs instance;
        private List<Category> categories = new ArrayList<>();

        private CategoryTabs() {
            for (String s : NAMES) {
                Category category = new Category();
                String[] split = s.split("-");
                category.name = split[0];
                category.id = split[1];
                categories.add(category);
            }
        }

        static CategoryTabs getInstance() {
            if (instance == null) {
                instance = new CategoryTabs();
            }
            return instance;
        }

        /**
         * Ignores null and any list equal to the stored one; otherwise it writes the list as JSON
         * under "tabs" and also keeps it in memory, where it becomes the fallback.
         */
        void saveCategories(List<Category> categories) {
            if (categories == null) return;
            if (categories.equals(getCategories())) return;
            Gson gson = ExtraParser.getGson();
            PrefsHelper.getInstance().putString("tabs", gson.toJson(categories));
            this.categories = categories;
        }

        /**
         * Returns a new list deserialized on each call, from the JSON stored under "tabs" or, when
         * none is stored, from the in-memory list run through Gson, so callers do not share the
         * held list.
         */
        List<Category> getCategories() {
            Gson gson = ExtraParser.getGson();
            String defaultJson = gson.toJson(this.categories);
            return gson.fromJson(PrefsHelper.getInstance().getString("tabs", defaultJson),
                new TypeToken<List<Category>>() {
                }.getType());
        }
    }
}
