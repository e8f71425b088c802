/*
 * Loads a paged goods list for one flag and category id and feeds it to the view, 20 rows per
 * page. refreshGoods restarts at page 1 and shows the goods with banners, while loadMoreGoods asks
 * for the next page and appends it. Both go through loadGoods, which keeps one request in flight
 * through the requesting flag and hands each call to putCall. Failures pass through showError,
 * which picks between a load-more error, a full retry view and a toast.
 */
package com.solvano.shopping.goods.list;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqGoodsList;
import com.solvano.shopping.data.resp.RespGoodsList;
import com.solvano.shopping.entites.Goods;

import java.util.List;

import retrofit2.Call;

public class GoodsListPresenter extends BasePresenter<GoodsListContract.GoodsListView>
    implements GoodsListContract.GoodsListPresenter {

    private int page = 1;
    /**
     * firstPage stays true until the first success, so only failures before any list has been
     * shown get the full retry view.
     */
    private boolean firstPage = true;
    /**
     * loadingMore is set by loadMoreGoods and cleared only by refreshGoods, so after the first
     * load-more every later result appends until the next refresh.
     */
    private boolean loadingMore;
    private boolean requesting;

    private final ShopApi api = ApiProvider.shopApi();
    private ReqGoodsList request;

    public GoodsListPresenter(GoodsListContract.GoodsListView baseView, String flag,
        String categoryId) {
        super(baseView);
        request = new ReqGoodsList();
        request.setFlag(flag);
        request.setCategoryId(categoryId);
        request.setPage("1");
        // Page and rows go out as strings; rows stays 20 while page is rewritten before each load.
        request.setRows("20");
    }

    private void loadGoods(boolean shouldShowRequesting) {
        // Drops the call while another is in flight; requesting is cleared again in each of the
        // three callbacks below.
        if (requesting) return;
        requesting = true;
        Call<GFBResponse<RespGoodsList>> call = api.getGoodsList(request);
        call.enqueue(new ResultCallback<RespGoodsList>(baseView, shouldShowRequesting) {
            @Override protected void onSuccess(GFBResponse<RespGoodsList> response) {
                baseView.closeRetry();
                firstPage = false;
                requesting = false;
                RespGoodsList goodsList = response.getData();
                List<Goods> goods = goodsList.map();

                if (loadingMore) {
                    baseView.appendGoods(goodsList.getTotalCount(), goods);
                } else {
                    baseView.showGoodsWithBanners(goodsList.getTotalCount(), goods,
                        MapperCompat.map(response.getData().getBannarsList()));
                }
            }

            @Override protected void showMessage(String msg) {
                requesting = false;
                baseView.hideLoadingMore();
                showError(msg);
            }

            @Override protected void onError(GFBResponse<RespGoodsList> response) {
                requesting = false;
                baseView.hideLoadingMore();
                showError(response.getMsg());
            }
        });
        putCall(call);
    }

    @Override public void loadMoreGoods() {
        if (requesting) return;
        page++;
        loadingMore = true;
        request.setPage(String.valueOf(page));
        loadGoods(false);
    }

    @Override public void refreshGoods() {
        // Restarts from page 1, so the result replaces the list and the banners. A load still in
        // flight is cancelled first, so its result cannot land in place of the refresh.
        if (requesting) {
            cancelTask();
            requesting = false;
        }
        page = 1;
        loadingMore = false;
        request.setPage(1 + "");
        loadGoods(false);
    }

    @Override public void loadGoodsPage(int page) {

    }

    private void showError(String msg) {
        if (loadingMore) {
            // Undoes the page advance from loadMoreGoods, so the same page is asked for again next
            // time.
            page--;
            baseView.showLoadMoreError();
        } else {
            // Example: a refresh that fails before any success gets a retry view whose listener
            // calls loadGoods(true), while a refresh failing after a success only toasts msg.
            if (firstPage) {
                baseView.showRetryView(new RetryFragment.RetryListener() {
                    @Override public void onRetry() {
                        loadGoods(true);
                    }
                });
            } else {
                baseView.toast(msg);
            }
        }
    }
}
