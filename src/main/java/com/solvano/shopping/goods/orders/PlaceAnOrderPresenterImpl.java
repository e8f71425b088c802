/*
 * Drives the order-placement screen. It loads the user's default address, validates the chosen
 * address and goods, places the order and updates the shopping cart, and sends each result to the
 * view. validateOrder stores its address and goods in fields. When the address or validation
 * request fails, the retry view reloads the address and, if a validation has already been
 * attempted, repeats it with those stored values.
 */
package com.solvano.shopping.goods.orders;

import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqPlaceOrder;
import com.solvano.shopping.data.req.ReqQueryDefAddress;
import com.solvano.shopping.data.req.ReqUpdateShop;
import com.solvano.shopping.data.resp.RespDefAddress;
import com.solvano.shopping.data.resp.RespOrderResult;
import com.solvano.shopping.data.resp.RespPlaceOrders;
import com.solvano.shopping.data.resp.ResqShopCartInfo;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.ShoppingCartGoods;

import java.util.List;

import retrofit2.Call;

public class PlaceAnOrderPresenterImpl extends BasePresenter<PlaceAnOrderContract.PlaceAnOrderView> implements PlaceAnOrderContract.PlaceAnOrderPresenter {
    private final ShopApi shopApi = ApiProvider.shopApi();

    /**
     * Stored by validateOrder so that a retry can repeat the same validation. Null until
     * validateOrder is first called.
     */
    private List<ShoppingCartGoods> selectedGoods;
    private Address selectedAddress;

    public PlaceAnOrderPresenterImpl(PlaceAnOrderContract.PlaceAnOrderView baseView) {
        super(baseView);
    }

    @Override
    public void loadDefaultAddress() {
        ReqQueryDefAddress address = new ReqQueryDefAddress(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<RespDefAddress>> call = shopApi.queryDefAddress(address);
        call.enqueue(new ResultCallback<RespDefAddress>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespDefAddress> response) {
                RespDefAddress data = response.getData();
                // When data is null, nothing is shown. When there is no default address, a
                // placeholder Address marked by setNotHasAddress is shown, so the view still
                // receives a non-null value.
                if (data != null) {
                    RespDefAddress.DefAddress defAddress = data.getDefaultAddress();
                    if (defAddress != null) baseView.showLocation(defAddress.map());
                    else {
                        Address address = new Address();
                        address.setNotHasAddress();
                        baseView.showLocation(address);
                    }
                }
            }

            @Override
            protected void showMessage(String msg) {
                // Any message from this request opens the retry view instead of being shown to the
                // user.
                showRetry();
            }
        });
        putCall(call);
    }

    /**
     * Shows the retry view. onRetry closes it, reloads the default address and then repeats
     * validateOrder when an address was stored. So a retry after either kind of failure reruns
     * both requests.
     */
    private void showRetry() {

        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                baseView.closeRetry();
                loadDefaultAddress();
                if (selectedAddress != null)
                    validateOrder(selectedAddress, selectedGoods);
            }
        });

    }

    @Override
    public void placeOrder(ReqPlaceOrder param) {
        Call<GFBResponse<RespPlaceOrders>> call = ApiProvider.shopApi().placeOrders(param);
        call.enqueue(new ResultCallback<RespPlaceOrders>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespPlaceOrders> response) {
                // The checks run in order: an unsupported province is reported first, then
                // incomplete town data, and only otherwise is the order treated as placed.
                if(response.getData().isUnSupportProvince()){
                    baseView.toast(response.getData().getMessage());
                }else if(response.getData().isNotExsitTowns()){
                    baseView.toast("请将收货地址所在区域填写完整");
                }else{
                    baseView.showOrderPlaced(response.getData());
                }
            }

            @Override
            protected void onError(GFBResponse<RespPlaceOrders> response) {
                // An empty message shows nothing. A message that exactly matches the fixed
                // price-change text goes to showPriceChanged. Either of two substrings leads to
                // showGoodsUnavailable, a third substring leads to showCouponExpired, and any
                // other message is shown as a toast.
                String msg = response.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    if ("商品价格已变动，请重新下单".equals(msg)) baseView.showPriceChanged(msg);
                    else if (msg.contains("下架") || msg.contains("库存不足"))
                        baseView.showGoodsUnavailable(msg);
                    else if (msg.contains("优惠券已失效"))
                        baseView.showCouponExpired(msg);
                    else
                        baseView.toast(msg);
                }
            }
        });
        putCall(call);
    }

    @Override
    public void updateShoppingCart(final List<ReqUpdateShop.GoodsInfoStrBean> goodsStr) {

        ReqUpdateShop reqData = new ReqUpdateShop();
        reqData.setUserId(UserInfoManager.getInstance().getUid());
        reqData.setGoodsInfoStr(goodsStr);

Call<GFBResponse<com.solvano.shopping.data.resp.ResqShopCartInfo>> call = shopApi.updateShoppingCart(reqData);
        call.enqueue(new ResultCallback<com.solvano.shopping.data.resp.ResqShopCartInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<com.solvano.shopping.data.resp.ResqShopCartInfo> response) {
                // Both success and server error call onCartUpdated, so the view continues in
                // either case. onFailure only delegates to the base class.
                baseView.onCartUpdated();
            }
            @Override
            protected void onError(GFBResponse<ResqShopCartInfo> response) {
                baseView.onCartUpdated();
            }

            @Override
            public void onFailure(Call<GFBResponse<com.solvano.shopping.data.resp.ResqShopCartInfo>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        putCall(call);
    }

    @Override
    public void validateOrder(final Address address, List<ShoppingCartGoods> goods) {
        ReqPlaceOrder param = new ReqPlaceOrder();
        param.setUserId(UserInfoManager.getInstance().getUid());
        // address must be non-null, because its addressId is read here.
        param.setAddressId(address.addressId);
        param.setBuyInfo(MapperCompat.map(goods));
        // Stored before the request is sent, so a failure's retry can repeat it.
        selectedAddress = address;
        selectedGoods = goods;

        Call<GFBResponse<RespOrderResult>> call = shopApi.getvalidateOrderList(param);
        call.enqueue(new ResultCallback<RespOrderResult>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespOrderResult> response) {
                // A non-empty old-address message is shown as a toast before the validated order
                // reaches the view.
                if (!TextUtils.isEmpty(response.getData().getOldAddress()))
                    baseView.toast(response.getData().getOldAddress());
                baseView.showOrderValidated(address, response.getData());
            }

            @Override
            protected void showMessage(String msg) {
                showRetry();
            }
        });
        putCall(call);
    }
}
