/*
 * Submits a scanned coupon request to the backup base URL and turns the reply into a single
 * boolean for the view. Success gives true, and any reported message or error gives false. Both
 * failure paths show the server message as a short toast, unless it is empty or contains one fixed
 * phrase.
 */
package com.solvano.shopping.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.shopping.data.ApiProvider;

import java.util.Map;

import retrofit2.Call;

public class ScanPresenterImpl extends BasePresenter<ScanContract.ScanView>
        implements ScanContract.ScanPresenter {

    public ScanPresenterImpl(ScanContract.ScanView baseView) {
        super(baseView);
    }

    @Override
    public void submitScan(Map<String, String> params) {
        // Adds the user's phone and uid to the caller's map, so the map passed in is changed and
        // any scanned keys with the same names are overwritten.
        params.put("telephone", UserInfoManager.getInstance().getPhone());
        params.put("userId", UserInfoManager.getInstance().getUid());
        Call<GFBResponse<String>> call =
                ApiProvider.shopApi().scanCoupon(ApiConfig.getEspappBackupUrl() + "appweb/my/coupon/saveCouponFromScan", params);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override protected void onSuccess(GFBResponse<String> response) {
                ScanPresenterImpl.this.baseView.showCouponResult(true);
            }

            @Override protected void showMessage(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // Messages containing this fixed text are not toasted, but the view still
                    // receives false.
                    if (!msg.contains("请求过快")) {
                        ActivityInjector.showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
                // Called whether or not a toast was shown, so the view always learns of the
                // failure.
                ScanPresenterImpl.this.baseView.showCouponResult(false);
            }

            @Override protected void onError(GFBResponse<String> response) {
                String msg = response.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    if (!msg.contains("请求过快")) {
                        ActivityInjector.showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }
                ScanPresenterImpl.this.baseView.showCouponResult(false);
            }
        });
        putCall(call);
    }
}
