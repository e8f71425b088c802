/*
 * Sends the chosen order ids with the user's token and id to the payment initialisation endpoint
 * and routes the reply to the view. A success carrying the unsupported-province flag toasts its
 * message and destroys the view; otherwise the mapped PayEntity, tagged with the order ids, is
 * shown. Errors that mention going off the shelf or low stock raise an alert whose dismissal
 * reports a payment error; other errors toast any message and report the error at once. Cancelling
 * also finishes the screen, so the view must be a PayWindowAct.
 */
package com.solvano.shopping.goods.paywindow;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqInitPay;
import com.solvano.shopping.data.resp.RespInitPay;

import java.util.List;

import retrofit2.Call;

public class PayInitPresenterImpl extends BasePresenter<PayInitContract.PayInitView> implements PayInitContract.PayInitPresenter {
    private ShopApi api;

    public PayInitPresenterImpl(PayInitContract.PayInitView view) {
        super(view);
        this.api = ApiProvider.shopApi();
    }

    @Override
    public void initPayment(final List<String> orderIds) {
        ReqInitPay req = new ReqInitPay();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderList(orderIds);
        Call<GFBResponse<RespInitPay>> call = api.initPayment(req);
        call.enqueue(new ResultCallback<RespInitPay>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespInitPay> response) {
                if (response.getData().isUnSupportProvince()) {
                    ActivityInjector.showToast(response.getData().getMessage(), Toast.LENGTH_LONG);
                    baseView.destroyView();
                } else {
                    // The entity carries the same list that was requested, so the view can tell
                    // which orders it covers.
                    PayEntity entity = response.getData().map();
                    entity.orderIds = orderIds;
                    baseView.showPayEntity(entity);
                }
            }

            @Override
            protected void onError(GFBResponse<RespInitPay> response) {
                // The message is searched for the Chinese phrases for off the shelf and low stock;
                // the off-shelf check decides the title, so a message with both gets the off-shelf
                // title.
                if (!TextUtils.isEmpty(response.getMsg()) && (response.getMsg().indexOf("下架") != -1
                        || response.getMsg().indexOf("库存不足") != -1)) {
                    DialogUtils.showAlertDialog(
                            ((PayInitContract.PayInitView) baseView).getActivityContext(),
                            (response.getMsg().indexOf("下架") != -1) ? "商品下架" : "商品库存不足",
                            response.getMsg(), "确认", null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The error is reported only when the alert closes, so the
                                    // screen stays up while the user reads it.
                                    baseView.onPayError();
                                }
                            });
                } else {
                    // A blank message skips the toast but the error is still reported.
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ActivityInjector.showToast(response.getMsg(), 1500);
                    }
                    baseView.onPayError();
                }
            }
        });
        putCall(call);
    }

    @Override
    public void cancelTask() {
        // Base cancellation runs first, then the hosting activity is finished; the cast fails
        // unless the view is PayWindowAct.
        super.cancelTask();
        //当前Activity关闭
        ConvertUtils.cast(baseView, PayWindowAct.class).finish();
    }
}
