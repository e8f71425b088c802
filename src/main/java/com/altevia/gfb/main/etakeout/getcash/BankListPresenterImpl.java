/*
 * Loads the bank list for the current user through CashApi and gives the view one card code per
 * bank. loadBankList builds the query from UserInfoManager's user id and token and enqueues the
 * call. Its onSuccess then turns the returned RespBank array into a String array for showBankList.
 */
package com.altevia.gfb.main.etakeout.getcash;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.CashApi;
import com.altevia.gfb.data.remote.model.resp.RespBank;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BankListPresenterImpl extends BasePresenter<BankListContract.BankListView>
        implements BankListContract.BankListPresenter {

    private CashApi apiService;

    public BankListPresenterImpl(BankListContract.BankListView baseView, CashApi apiService) {
        super(baseView);
        this.apiService = apiService;
    }

    @Override
    public void loadBankList() {
        Map<String, String> params = new HashMap<>();
        params.put("dictCode", "BANKLIST");
        params.put("customerId", UserInfoManager.getInstance().getUserId());
        params.put("x-auth-token", UserInfoManager.getInstance().getToken());
        Call<GFBResponse<RespBank[]>> call = apiService.queryBankList(params);
        putCall(call);
        call.enqueue(new ResultCallback<RespBank[]>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespBank[]> response) {
                RespBank[] data = response.getData();
                // The result keeps the response's order and length: three banks give three card
                // codes at indices 0 to 2, and an empty array gives an empty list.
                String[] items = new String[data.length];
                for (int i = 0; i < data.length; i++) {
                    RespBank bean = data[i];
                    items[i] = bean.getCardCode();
                }
                baseView.showBankList(items);
            }
        });
    }
}
