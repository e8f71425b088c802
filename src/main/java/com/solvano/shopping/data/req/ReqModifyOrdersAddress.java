/*
 * Body of ShopApi.modifyOrdersAddress. The order id picks the order; the other fields give the new
 * receiver's name, phone, province, city, district and address. Setters accept any string without
 * checks, and fields never set stay null when the body is serialized.
 */
package com.solvano.shopping.data.req;

/**
 * Body of order/modifyOrderAddress: the new receiver of an order.
 */
public class ReqModifyOrdersAddress {

    /**
     * Both the user id and the order id are needed to name the order being changed.
     */
    private String userId;
    private String orderId;
    private String name;
    private String telephone;
    private String province;
    private String city;
    private String district;
    private String address;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
