/*
 * Loads goods for one category and turns them into a flat list of items: a banner item, then a
 * title item and its goods for each subcategory that has goods. The list is kept in the items
 * field and shown again without a request unless the caller forces a load or the list is empty. On
 * failure the view shows a retry screen whose action forces a reload of the same category.
 */
package com.solvano.shopping.goods.list.category;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqOtherGoodsByCategory;
import com.solvano.shopping.data.resp.RespOtherCategoryGoods;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.solvano.shopping.goods.list.ShopMainFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CategoryPresenterImpl extends BasePresenter<GoodsListByCategoryContract.GoodsListByCategoryView>
	implements GoodsListByCategoryContract.CategoryPresenter {

	/**
	 * One request object is reused; only its category id is set before each call.
	 */
	private ReqOtherGoodsByCategory request;
	private List<Item> items = new ArrayList<>();

	public CategoryPresenterImpl(GoodsListByCategoryContract.GoodsListByCategoryView baseView) {
		super(baseView);
		request = new ReqOtherGoodsByCategory();
	}

	@Override public void loadGoods(final String categoryId, boolean shouldLoadGoods) {
		if (shouldLoadGoods || items.isEmpty()) {
			// Replaced by an empty list before the request, so a failed load leaves it empty and
			// the next call that is not forced tries again.
			items = new ArrayList<>();
			request.setCategoryId(categoryId);
			ShopApi api = ApiProvider.shopApi();
			Call<GFBResponse<List<RespOtherCategoryGoods>>> call = api.getGoodsByCategory(request);
			call.enqueue(new ResultCallback<List<RespOtherCategoryGoods>>(baseView) {
				@Override protected void onSuccess(GFBResponse<List<RespOtherCategoryGoods>> response) {
					baseView.closeRetry();
					List<RespOtherCategoryGoods> categoryGoods = response.getData();
					buildItems(categoryGoods);
					EventBus.getDefault().post(new ShopMainFragment.RefreshTabsEvent());
					// The view receives this same list instance; a later forced load replaces it
					// rather than changing it.
					baseView.showGoods(items);
				}

				@Override protected void onError(GFBResponse<List<RespOtherCategoryGoods>> response) {
					// onError also runs the base handling before showing the retry view, while
					// showMessage only shows the retry view.
					super.onError(response);
					showRetry(categoryId);
				}

				@Override protected void showMessage(final String msg) {
					showRetry(categoryId);
				}
			});
		} else {
			baseView.showGoods(items);
		}
	}

	private void showRetry(final String categoryId) {
		baseView.showRetryView(new RetryFragment.RetryListener() {
			@Override public void onRetry() {
				baseView.closeRetry();
				// The retry always forces a request, even when items already holds goods.
				loadGoods(categoryId, true);
			}
		});
	}

	private void buildItems(List<RespOtherCategoryGoods> goods) {
		// With null or empty data, items stays the empty list loadGoods made, and the view is
		// shown that empty list.
		if (goods != null && !goods.isEmpty()) {
			items.clear();
			RespOtherCategoryGoods top = goods.get(0);
			List<BannerListItem.BannerList> banners = top.getBannerList();
			if (banners != null && !banners.isEmpty()) {
				BannerListItem bannerData = new BannerListItem();
				bannerData.setBannerList(MapperCompat.map(banners));
				items.add(bannerData);
			} else {
				String url = top.getBanner();
				Banner banner = new Banner();
				banner.setImage(url);
				List<Banner> d = new ArrayList<>();
				d.add(banner);
				BannerListItem bannerData = new BannerListItem();
				bannerData.setBannerList(d);
				items.add(bannerData);
			}
			// Example: group A with 3 goods and group B with none give the banner, title A, then
			// A's 3 goods; B adds nothing.
			for (RespOtherCategoryGoods item : goods) {
				List<com.solvano.shopping.data.resp.RespGoods> datas = item.getGoodsCategoryDtos();
				if (datas != null && !datas.isEmpty()) {
					GoodsTypeTitle titleD = new GoodsTypeTitle();
					titleD.title = item.getCategoryNameSecond();
					titleD.id = item.getCategoryIdSecond() + "";
					items.add(titleD);
					List<Goods> gds = MapperCompat.map(datas);
					items.addAll(gds);
				}
			}
		}
	}
}
