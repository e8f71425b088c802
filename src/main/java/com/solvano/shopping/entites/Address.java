/*
 * Holds one shipping address as parsed by Gson from the server's field names, plus four region
 * code fields that carry no annotation and so use their own names. It travels between Android
 * components as a Parcelable, whose write and read methods must keep the same seventeen-field
 * order. It converts into a RespALLShip.AddressInfoListBean through map(). A placeholder meaning
 * no address exists is marked by storing a fixed flag in id, which notHasAddress() tests.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.shopping.data.resp.RespALLShip;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Parcelable, Mapper<RespALLShip.AddressInfoListBean>, Item, Serializable {

	@SerializedName("ordersId") public String ordersId;
	@SerializedName("id") public String id;
	@SerializedName("addressId") public String addressId;
	@SerializedName("userId") public String userId;
	/**
	 * Province, city, district, address and towns start as empty strings so a freshly built
	 * instance has no null text; parcel reading can still set them to null if null was written.
	 */
	@SerializedName("province") public String province = "";
	@SerializedName("city") public String city = "";
	@SerializedName("district") public String district = "";
	@SerializedName("address") public String address = "";
	@SerializedName("postcode") public String postcode;
	@SerializedName("name") public String name;
	@SerializedName("telephone") public String telephone;
	@SerializedName("isDefault") public String isDefault;
	@SerializedName("towns") public String towns = "";

	public String provinceCode;
	public String cityCode;
	public String districtCode;
	public String townsCode;

	/**
	 * The sentinel lives in id rather than in a separate field, so it survives parceling along
	 * with the other strings.
	 */
	private static final String NOT_HAS_ADDRESS_FLAG = "NOT_HAS_ADDRESS";

	public Address() {}

	/**
	 * Reads fields in the exact order writeToParcel writes them; a new field must go at the same
	 * position in both, or every later field shifts.
	 */
	protected Address(Parcel in) {
		ordersId = in.readString();
		id = in.readString();
		addressId = in.readString();
		userId = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		address = in.readString();
		postcode = in.readString();
		name = in.readString();
		telephone = in.readString();
		isDefault = in.readString();
		towns = in.readString();
		provinceCode = in.readString();
		cityCode = in.readString();
		districtCode = in.readString();
		townsCode = in.readString();
	}

	public static final Creator<Address> CREATOR = new Creator<Address>() {
		@Override public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ordersId);
		dest.writeString(id);
		dest.writeString(addressId);
		dest.writeString(userId);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(address);
		dest.writeString(postcode);
		dest.writeString(name);
		dest.writeString(telephone);
		dest.writeString(isDefault);
		dest.writeString(towns);
		dest.writeString(provinceCode);
		dest.writeString(cityCode);
		dest.writeString(districtCode);
		dest.writeString(townsCode);
	}

	public void setNotHasAddress() {
		id = NOT_HAS_ADDRESS_FLAG;
	}

	/**
	 * TextUtils.equals is null-safe, so an address whose id was never set reports false.
	 */
	public boolean notHasAddress() {
		return TextUtils.equals(NOT_HAS_ADDRESS_FLAG, id);
	}

	/**
	 * Only the exact string "1" counts as default; null, "0" or anything else yields false.
	 */
	public boolean isDefault() {
		return TextUtils.equals(isDefault, "1");
	}

	@Override public String toString() {
		return "Address{" + "ordersId='" + ordersId + '\'' + ", id='"
				+ id + '\'' + ", addressId='" + addressId + '\'' + ", userId='" + userId + '\'' + ", province='" + province
				+ '\'' + ", city='" + city + '\'' + ", district='" + district + '\'' + ", address='" + address + '\'' + ", postcode='"
				+ postcode + '\'' + ", name='" + name + '\'' + ", telephone='" + telephone + '\'' + ", towns='" + towns + '\'' + ", provinceCode='" + provinceCode
				+ '\'' + ", cityCode='" + cityCode + '\'' + ", districtCode='" + districtCode + '\'' + ", townsCode='" + townsCode + '\'' + '}';

	}

	/**
	 * Copies fields one by one and parses the three ids to int, with null or empty becoming 0,
	 * e.g. addressId "57" maps to 57. A non-numeric id, including the no-address flag set by
	 * setNotHasAddress, makes Integer.parseInt throw NumberFormatException, so map() suits only
	 * real addresses.
	 */
	@Override
	public RespALLShip.AddressInfoListBean map() {
		RespALLShip.AddressInfoListBean addressInfoList = new RespALLShip.AddressInfoListBean();
		addressInfoList.setPostcode(postcode);
		addressInfoList.setAddress(address);
		addressInfoList.setDistrict(district);
		addressInfoList.setAddressId(TextUtils.isEmpty(addressId) ? 0 : Integer.parseInt(addressId));
		addressInfoList.setCity(city);
		addressInfoList.setId(TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id));
		addressInfoList.setIsDefault(isDefault);
		addressInfoList.setName(name);
		addressInfoList.setTelephone(telephone);
		addressInfoList.setUserId(TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId));
		addressInfoList.setTowns(towns);
		addressInfoList.setCityCode(cityCode);
		addressInfoList.setDistrictCode(districtCode);
		addressInfoList.setProvinceCode(provinceCode);
		addressInfoList.setTownsCode(townsCode);
		return addressInfoList;
	}
}
