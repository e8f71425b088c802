/*
 * Loads goods lists for a list view in one of three modes fixed at construction: goods of a
 * second-level category, popular goods, or search results. loadGoodsPage is the entry point: it
 * records whether the page is past the first, then sends a request for the current mode. The
 * category and search modes both send the same ReqSearchGoods object, which the public setters
 * change before the next load. Each response is mapped to Goods and passed to the view's
 * showGoodsWithBanners. Every call is registered through putCall.
 */
package com.solvano.shopping.goods.list.secondcategory;

import android.support.annotation.Nullable;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.utils.DeviceIdHelper;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqCrazeGoods;
import com.solvano.shopping.data.req.ReqSearchGoods;
import com.solvano.shopping.data.resp.RespGoodsList;
import com.solvano.shopping.data.resp.RespSearchResult;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.list.GoodsListContract;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SecondCategoryGoodsPresenter extends BasePresenter<GoodsListContract.GoodsListView> implements
															   GoodsListContract.GoodsListPresenter {

	private final ShopApi shopApi;
	/**
	 * Set by each loadGoodsPage call to page > 1. The callbacks read this field when the response
	 * arrives, not when the request was sent, so a newer loadGoodsPage call changes what an older
	 * pending callback sees.
	 */
	private boolean       isLoadingMore;

	/**
	 * Chosen once in the constructor. Only 12, 13 and 14 lead to a request; any other value makes
	 * loadGoodsPage do nothing.
	 */
	private int queryMode;

	/**
	 * Starts with sort "default", order "DESC" and 20 rows. setOrder, setSort, setCategoryId and
	 * setSearchValue change it for later loads.
	 */
	private ReqSearchGoods searchRequest;

	/**
	 * Filled only by the popular and search modes, and null until one of them succeeds. The
	 * category mode never sets it.
	 */
	private List<Goods> goodsList;

	public SecondCategoryGoodsPresenter(GoodsListContract.GoodsListView baseView,int sence) {
		super(baseView);
		queryMode=sence;
		shopApi = ApiProvider.shopApi();
		searchRequest=new ReqSearchGoods();
		searchRequest.setSort("default");
		searchRequest.setOrder("DESC");
		searchRequest.setRows("20");

	}

	@Override
	public void refreshGoods() {
	}

	@Override
	public void loadMoreGoods() {

	}

	@Override
	public void loadGoodsPage(int page) {

		// For example, page 3 gives true. The callbacks then pass false as ResultCallback's second
		// argument, and a failure also calls showLoadMoreError.
		isLoadingMore = page > 1;

		switch (queryMode) {

			// goods of a second-level category
			case 12:
				searchRequest.setPage(String.valueOf(page));
				loadSecondCategoryGoods();
				break;
			// popular goods
			case 13:
				// The page argument is not used in this mode; the request always asks for page
				// index 1.
				loadPopularGoods();
				break;
			// search results
			case 14:
				searchRequest.setPage(String.valueOf(page));
				searchGoods();
				break;
			default:
				break;
		}

	}

	public void setOrder(String order) {
		searchRequest.setOrder(order);
	}

	public void setSort(String sort) {
		searchRequest.setSort(sort);
	}

	public void setCategoryId(String id) {
		searchRequest.setCategoryId(id);
	}

	/**
	 * Returns null before the first successful popular or search load.
	 */
	@Nullable
	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setSearchValue(String searchValue) {
		searchRequest.setSearchValue(searchValue);
	}

	private void loadSecondCategoryGoods() {
		Call<GFBResponse<RespGoodsList>> call = shopApi.getGoodsBySecondCategory(searchRequest);
		call.enqueue(new ResultCallback<RespGoodsList>(baseView, !isLoadingMore) {

			@Override
			protected void onSuccess(GFBResponse<RespGoodsList> response) {
				RespGoodsList mData = response.getData();
				// These goods go only to the view and are not kept in goodsList.
				List<Goods>   goods = MapperCompat.map(mData.getGoodsList());
				baseView.showGoodsWithBanners(mData.getTotalCount(), goods,null);
			}

			// A failed load-more page also calls showLoadMoreError; a failed first page gets only
			// the base handling.
			@Override
			protected void showMessage(String msg) {
				super.showMessage(msg);
				if (isLoadingMore) {
					baseView.showLoadMoreError();
				}
			}

			@Override
			protected void onError(GFBResponse<RespGoodsList> response) {
				super.onError(response);
				if (isLoadingMore) {
					baseView.showLoadMoreError();
				}
			}
		});
		putCall(call);
	}

	private void loadPopularGoods() {
		ReqCrazeGoods requestData = new ReqCrazeGoods();
		requestData.setPageIndex(1);
		Call<GFBResponse<RespGoodsList>> call = shopApi.getPopularSGoods(requestData);
		call.enqueue(new ResultCallback<RespGoodsList>(baseView) {

			@Override
			protected void onSuccess(GFBResponse<RespGoodsList> response) {
				RespGoodsList mData   = response.getData();
				List          banners = mData.getBannarsList();

				// When the response has no banner list, the single banner is wrapped in a
				// one-element list, so the view still gets a list.
				if(banners==null || banners.isEmpty()){
					banners = new ArrayList<>();
					banners.add(mData.getBanner());
				}
				goodsList =  MapperCompat.map(mData.getGoodsList());
				baseView.showGoodsWithBanners(mData.getTotalCount(), goodsList, MapperCompat.map(banners));
			}
		});
		putCall(call);
	}

	private void searchGoods() {
		Call<GFBResponse<RespSearchResult>> call = shopApi.searchGoods(searchRequest);
		searchRequest.setDeviceId(new DeviceIdHelper(baseView.getApplicationContext()).getDeviceId().toString());
		searchRequest.setUserId(UserInfoManager.getInstance().getUid());
		call.enqueue(new ResultCallback<RespSearchResult>(baseView, !isLoadingMore) {
			@Override
			protected void onSuccess(GFBResponse<RespSearchResult> response) {
				RespSearchResult mData   = response.getData();
				List<Goods>      goods   = MapperCompat.map(mData.getGoodsList());
				List<Goods>      recGood = MapperCompat.map(mData.getGoodsBasicInfoList());
				// The main result list is kept for getGoodsList, but the view is shown the
				// basic-info list instead.
				goodsList = goods;
				baseView.showGoodsWithBanners(mData.getTotalCount(), recGood, null);
			}

			// As in the category callback, a failed page past the first also calls
			// showLoadMoreError.
			@Override
			protected void showMessage(String msg) {
				super.showMessage(msg);
				if (isLoadingMore) {
					baseView.showLoadMoreError();
				}
			}

			@Override
			protected void onError(GFBResponse<RespSearchResult> response) {
				super.onError(response);
				if (isLoadingMore) {
					baseView.showLoadMoreError();
				}
			}

		});
		putCall(call);

	}



}
