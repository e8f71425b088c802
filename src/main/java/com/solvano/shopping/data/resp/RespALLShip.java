/*
 * Holds the address list returned by the address calls and turns each entry into the app's Address
 * entity. Each AddressInfoListBean maps itself through map(), converting its three numeric ids to
 * strings and copying the rest field for field. The same bean is Parcelable by writing itself out
 * as JSON through JsonParcel, and its CREATOR reads that JSON back, so one entry can be handed
 * between Android components.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvano.lib.entity.Mapper;
import com.solvano.shopping.entites.Address;

import java.util.List;

/**
 * The user's addresses (address/queryAddressInfo and the calls that change them).
 */
public class RespALLShip {

    /**
     * Stays null if the answer carries no addressInfoList; the getter returns it as is, without an
     * empty-list fallback.
     */
    private List<AddressInfoListBean> addressInfoList;

    public List<AddressInfoListBean> getAddressInfoList() {
        return addressInfoList;
    }

    public static class AddressInfoListBean implements Parcelable, Mapper<Address> {

        /**
         * id and addressId are separate ints; map() converts both to strings, so a missing value,
         * left at 0, becomes "0" rather than null.
         */
        private int id;
        private int addressId;
        private int userId;
        private String province;
        private String city;
        private String district;
        private String towns;
        private String address;
        private String postcode;
        private String name;
        private String telephone;
        /**
         * Kept as a string; the boolean view comes from isDefault(), while map() copies the raw
         * string unchanged.
         */
        private String isDefault;
        private String provinceCode;
        private String cityCode;
        private String districtCode;
        private String townsCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTowns() {
            return towns;
        }

        public void setTowns(String towns) {
            this.towns = towns;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public void setTownsCode(String townsCode) {
            this.townsCode = townsCode;
        }

        public AddressInfoListBean() {
        }

        /**
         * True only for "1", as in Address.
         */
        public boolean isDefault() {
            // TextUtils.equals tolerates null, so a null isDefault returns false; "0", "" or " 1"
            // also give false.
            return TextUtils.equals(isDefault, "1");
        }

        @Override
        public Address map() {
            // Builds a fresh Address on each call; the ids go through String.valueOf, e.g.
            // addressId 57 becomes "57", while strings are copied by reference, null ones
            // included.
            Address address = new Address();
            address.id = String.valueOf(id);
            address.addressId = String.valueOf(addressId);
            address.userId = String.valueOf(userId);
            address.province = province;
            address.city = city;
            address.district = district;
            address.towns = towns;
            // this.address is needed because the local variable address shadows the field here.
            address.address = this.address;
            address.postcode = postcode;
            address.name = name;
            address.telephone = telephone;
            address.isDefault = isDefault;
            address.provinceCode = provinceCode;
            address.cityCode = cityCode;
            address.districtCode = districtCode;
            address.townsCode = townsCode;
            return address;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        /**
         * Parcelled as its JSON, so the nested beans travel with it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is ignored; the whole bean, region codes included, is written as one JSON
            // string, so the creator must read exactly that one string back.
            JsonParcel.write(this, dest);
        }

        /**
         * The creator parses the JSON string into a new AddressInfoListBean and builds typed
         * arrays by reflection.
         */
        public static final Creator<AddressInfoListBean> CREATOR = JsonParcel.creator(AddressInfoListBean.class);
    }
}
