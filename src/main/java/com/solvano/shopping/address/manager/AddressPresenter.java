/*
 * Turns address actions from the screens into ShopApi requests and reports results by posting on
 * the default EventBus rather than through return values. Each method builds a ReqShipSite, a
 * ReqModifyOrdersAddress or a plain parameter map, then enqueues it with a ResultCallback tied to
 * baseView, and does its follow-up work only in onSuccess. saveAddress, updateAddress,
 * loadAddresses and deleteAddress take the user id from UserInfoManager, updateOrderAddress takes
 * it from the Address it is given, and setDefaultAddress sends only the address id. What happens
 * to the view afterwards depends on its concrete type, which is checked with instanceof.
 */
package com.solvano.shopping.address.manager;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqModifyOrdersAddress;
import com.solvano.shopping.data.req.ReqShipSite;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.data.resp.RespSaveAddress;
import com.solvano.shopping.entites.Address;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AddressPresenter extends BasePresenter<AddressContract.View> implements AddressContract.Presenter {

    ShopApi api;
    UserInfoManager userInfo;

    /**
     * The view goes to BasePresenter and comes back as baseView inside each callback.
     */
    public AddressPresenter(AddressContract.View baseView, ShopApi api, UserInfoManager userInfo) {
        super(baseView);
        this.api = api;
        this.userInfo = userInfo;
    }

    @Override
    public void saveAddress(final String province, final String city, final String district, final String towns,
                            final String address, final String postcode, final String name, final String telephone,
                            final String isDefault) {
        ReqShipSite reqShipSite = new ReqShipSite();
        reqShipSite.setUserId(userInfo.getUid());
        reqShipSite.setProvince(province);
        reqShipSite.setCity(city);
        reqShipSite.setDistrict(district);
        reqShipSite.setTowns(towns);
        reqShipSite.setAddress(address);
        reqShipSite.setPostcode(postcode);
        reqShipSite.setName(name);
        reqShipSite.setTelephone(telephone);
        reqShipSite.setIsDefault(isDefault);
        // This overwrites the caller's postcode set above, while the Address posted on success
        // still carries the caller's postcode.
        reqShipSite.setPostcode("0");//请求中的邮政编码固定为 "0"
        api.saveShip(reqShipSite).enqueue(new ResultCallback<RespSaveAddress>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSaveAddress> response) {
                // Rebuilds the saved address locally from the request arguments plus the id the
                // server returned, so subscribers get it without a reload.
                Address newAddress = new Address();
                newAddress.addressId = response.getData().getAddressId();
                newAddress.province = province;
                newAddress.district = district;
                newAddress.city = city;
                newAddress.towns = towns;
                newAddress.address = address;
                newAddress.name = name;
                newAddress.isDefault = isDefault;
                newAddress.postcode = postcode;
                newAddress.telephone = telephone;
                newAddress.userId = userInfo.getUid();

                EventBus.getDefault().post(newAddress);
                // The event is posted first, and only then is the form closed.
                baseView.destroyView();
            }
        });

    }


    @Override
    public void updateAddress(final String id, String province, String city, String district, String towns,
                              String address, String postcode, String name, String telephone, String isDefault) {
        ReqShipSite reqShipSite = new ReqShipSite();
        reqShipSite.setUserId(userInfo.getUid());
        reqShipSite.setId(id);
        reqShipSite.setProvince(province);
        reqShipSite.setCity(city);
        reqShipSite.setTowns(towns);
        reqShipSite.setDistrict(district);
        reqShipSite.setAddress(address);
        reqShipSite.setPostcode(postcode);
        reqShipSite.setName(name);
        reqShipSite.setTelephone(telephone);
        reqShipSite.setIsDefault(isDefault);
        // The update response carries the user's whole address list, not just the edited entry.
        api.updateShip(reqShipSite).enqueue(new ResultCallback<RespALLShip>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespALLShip> response) {
                super.onSuccess(response);
                if (response.getData() != null) {
                    for (RespALLShip.AddressInfoListBean bean : response.getData().getAddressInfoList()) {
                        // Ids are compared as strings because the request id is a String; only the
                        // first bean whose id matches is mapped to an Address and posted.
                        if (id.equals(String.valueOf(bean.getId()))) {
                            EventBus.getDefault().post(bean.map());
                            break;
                        }
                    }
                }
                // Only an AddTransportSite view is closed, through its activity's back press; any
                // other view stays open.
                if (baseView instanceof AddTransportSite) {
                    ConvertUtils.cast(baseView, AddTransportSite.class).getActivityContext().onBackPressed();
                }
            }

            @Override
            protected void onError(GFBResponse<RespALLShip> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void loadAddresses() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUid());

        api.queryAllShip(map).enqueue(new ResultCallback<RespALLShip>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespALLShip> response) {
                super.onSuccess(response);
                // The list reaches the screen only when the view is an AddressEditFrag; for any
                // other view the response is dropped.
                if (baseView instanceof AddressEditFrag) {
                    ConvertUtils.cast(baseView, AddressEditFrag.class).showAddresses(response.getData().getAddressInfoList());
                }
            }
        });
    }

    @Override
    public void deleteAddress(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUid());
        map.put("idStr", id);
        api.deleteShip(map).enqueue(new ResultCallback<RespALLShip>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespALLShip> response) {
                super.onSuccess(response);
                // On success the presenter posts an Address flagged by setNotHasAddress, shows a
                // toast and then reloads, so an AddressEditFrag view is refilled with the
                // remaining addresses.
                Address address = new Address();
                address.setNotHasAddress();
                EventBus.getDefault().post(address);
                baseView.toast("删除地址信息成功！");
                loadAddresses();
            }
        });
    }

    @Override
    public void updateOrderAddress(final Address address) {
        // Only the contact details, province, city, district, street, order id and user id are
        // copied; towns and postcode are not sent.
        ReqModifyOrdersAddress ship = new ReqModifyOrdersAddress();
        ship.setTelephone(address.telephone);
        ship.setName(address.name);
        ship.setAddress(address.address);
        ship.setCity(address.city);
        ship.setDistrict(address.district);
        ship.setOrderId(address.ordersId);
        ship.setProvince(address.province);
        ship.setUserId(address.userId);
        Call<GFBResponse<Void>> call = api.modifyOrdersAddress(ship);
        // Unlike the other requests here, this call is handed to putCall before it is enqueued.
        putCall(call);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                // Subscribers receive the same Address instance the caller passed in.
                EventBus.getDefault().post(address);
                baseView.destroyView();
            }
        });
    }

    @Override
    public void setDefaultAddress(String id) {
        Map<String, String> params = new HashMap<>();
        // Only the address id is sent, with no user id, and the success callback changes nothing
        // locally.
        params.put("addressId", id);
        api.setDefaulteAddress(params).enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {

            }
        });
    }
}
