/*
 * Carries a full shipping address for the save and update calls, broken into province, city,
 * district, towns and the street line in address, each a free string with no validation or code
 * lookup here. isDefault is a string as well; reading addresses back, RespALLShip's isDefault()
 * treats only "1" as the default.
 */
package com.solvano.shopping.data.req;

/**
 * Body of the address save/update calls.
 */
public class ReqShipSite {

    private String userId;
    private String id;
    private String province;
    private String city;
    private String district;
    private String towns;
    private String address;
    private String postcode;
    private String name;
    private String telephone;
    private String isDefault;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * id names an existing address; nothing here forces it to be set, so it stays null unless the
     * caller sets it.
     */
    public void setId(String id) {
        this.id = id;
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

    public void setTowns(String towns) {
        this.towns = towns;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
