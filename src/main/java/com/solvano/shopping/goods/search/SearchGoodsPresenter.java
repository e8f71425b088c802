/*
 * Fetches and deletes the search-key suggestions for the current user and device and reports the
 * results back to the view. Each request is enqueued asynchronously and then passed to putCall.
 * Only the success path is handled here; other outcomes are left to ResultCallback.
 */
package com.solvano.shopping.goods.search;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.utils.DeviceIdHelper;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.req.ReqSearchGoods;
import com.solvano.shopping.data.resp.RespSearchKey;
import com.solvano.shopping.entites.SearchKey;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchGoodsPresenter extends BasePresenter<SearchGoodsContract.View> implements SearchGoodsContract.Presenter {

    public SearchGoodsPresenter(SearchGoodsContract.View baseView) {
        super(baseView);
    }

    @Override
    public void loadSearchKeys() {
        ReqSearchGoods req = new ReqSearchGoods();
        req.setUserId(UserInfoManager.getInstance().getUid());
        // Both the user id and the device id go into the request.
        req.setDeviceId(new DeviceIdHelper(baseView.getActivityContext()).getDeviceId().toString());

        Call<GFBResponse<List<RespSearchKey>>> call = ApiProvider.shopApi().getSearchKeys(req);
        call.enqueue(new ResultCallback<List<RespSearchKey>>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<List<RespSearchKey>> response) {
                // Each response group maps to a list of keys; flatten them for the adapter
                List<List<SearchKey>> source = MapperCompat.map(response.getData());
                // Groups are joined in response order; groups of 3 and 5 keys give 8 entries. Each
                // SearchKey keeps its own title, which the view uses to find recent searches.
                List<SearchKey> dataSource = new ArrayList<>();
                for (List<SearchKey> subList : source) {
                    dataSource.addAll(subList);
                }
                baseView.showSearchKeys(dataSource);
            }


        });
        putCall(call);

    }

    @Override
    public void deleteRecentSearch() {


        ReqSearchGoods req = new ReqSearchGoods();
        // Built the same way as in loadSearchKeys, so the delete targets the same user and device.
        req.setDeviceId(new DeviceIdHelper(baseView.getActivityContext()).getDeviceId().toString());
        req.setUserId(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<String>> call = ApiProvider.shopApi().deleteRecentSearch(req);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {

                // Recent keys are removed locally only after the server reports success, and the
                // list is not reloaded.
                baseView.clearRecentSearch();
            }
        });
        putCall(call);
    }
}
