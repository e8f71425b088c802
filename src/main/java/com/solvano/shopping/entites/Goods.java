/*
 * Models one product for the shopping home list and detail screens: prices as Amount values,
 * images, a flat list of specification headers and options, delivery limits, and promotion and
 * limited-time purchase data. GoodsDetailsMapper.mapJdGoods fills it, and it is passed between
 * components as a Parcelable. When parceled, writeToParcel and the Parcel constructor must walk
 * the fields in one shared order. Helper methods derive state from the specification list and from
 * string flags.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvano.lib.utils.ConvertUtils.Amount;
import com.solvano.lib.view.viewpagerhelper.Banner;

import java.util.ArrayList;
import java.util.List;

public class Goods extends BaseShoppingHomeItem implements Parcelable {
	public String id;
	public String stockId;
	public String skuId;
	//规格排序
	public String dimSkuOrder;
	public String name;
	public String subTitle;
	/**
	 * 市场价格
	 */
	public Amount marketPrice = new Amount("0", 0);
	/**
	 * 商品价格
	 */
	public Amount price = new Amount("0", 0);
	/**
	 * 首付
	 */
	public Amount downPayment = new Amount("0.00", 0);
	public String recommendGoodsImg;// 推荐图
	public String productImg;// 商品图片

	public String detailsHtml;// 商品详情

	public int cartCount;// 购物车商品个数
	/**
	 * Starts as an empty list that mapJdGoods appends to in place.
	 */
	public List<Banner> goodsImages = new ArrayList<>();// 商品图片轮播

	// 商品规格
	public int selectedPosition;
	/**
	 * A flat list where each group header is followed by its options, as built by mapJdGoods; each
	 * entry's position is its index in this list.
	 */
	public List<Specification> specification = new ArrayList<>();// 规格
	//当前选择的规格
	public List<Specification> currentSelectedSpecification = new ArrayList<>();

	public String isDelete;

	public Amount postage = new Amount("免运费", 0);// 运费

	// 此批商品不支持送货的省份
	public String unSupportProvince;

	public String source;// 供应商

	public String goodsStockDes;// 商品库存状态

	public List<Address> defAddress;

	/**
	 * Starts at 1 so a new product defaults to a single unit.
	 */
	public int currentCount = 1;// 商品数量

	/**
	 * Defaults to true, is changed through setRealLoadDataFlag, and is carried across parcels as a
	 * single byte.
	 */
	private boolean mRealLoadDataFlag = true;

	/**
	 * 商户号
	 */
	public String merchantCode;
	/**
	 * 满减活动
	 */
	public String activityCfg;

	/**
	 * 7天退换
	 */
	public String support7dRefund;
	//商品促销活动id
	public String proActivityId;

	//商品优惠券列表
	public List<String> proCouponList;

	//限时购
	public String limitedTimePurchaseId;
	public int limitedTimePurchaseQty;
	public int limitedTimePersionNum;
	/**
	 * Limited-time amounts default to zero; mapToOrders copies the price and quantity only when
	 * limitedTimePurchaseId is set.
	 */
	public Amount limitedTimePurchasePrice = new Amount("0", 0);
	public Amount limitedTimePurchaseDownPayment = new Amount("0", 0);

	public boolean isLimitActivity;//是否有限时购活动
	/**
	 * 活动开始时间
	 */
	public long limitBuyStartTime;
	/**
	 * 活动结束时间
	 */
	public long limitBuyEndTime;
	/**
	 * 活动标志
	 */
	public String limitBuyFalg;

	public String goodsUrl;
	@Override public int describeContents() {
		return 0;
	}

	/**
	 * With the header-then-options layout from mapJdGoods, a size of 2 means one header plus a
	 * single option, e.g. one colour group offering only one colour.
	 */
	public boolean hasOnlyOneTypeSpecification() {
		return specification.size() == 2;
	}

	public boolean notHasSpecification() {
		return specification.isEmpty();
	}

	public boolean isRealLoadDataFlag() {
		return mRealLoadDataFlag;
	}

	public void setRealLoadDataFlag(boolean mRealLoadDataFlag) {
		this.mRealLoadDataFlag = mRealLoadDataFlag;
	}

	/**
	 * Only the exact string "Y" enables seven-day refunds; null or any other value means no.
	 */
	public boolean support7DRefund() {
		return TextUtils.equals("Y", support7dRefund);
	}

	/**
	 * Amounts go through writeParcelable and each boolean is written as one byte (1 for true).
	 * This order is the format the Parcel constructor reads back, so a field moved in one place
	 * must move in the other.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(stockId);
		dest.writeString(skuId);
		dest.writeString(dimSkuOrder);
		dest.writeString(name);
		dest.writeString(subTitle);
		dest.writeParcelable(marketPrice, flags);
		dest.writeParcelable(price, flags);
		dest.writeParcelable(downPayment, flags);
		dest.writeString(recommendGoodsImg);
		dest.writeString(productImg);
		dest.writeString(detailsHtml);
		dest.writeInt(cartCount);
		dest.writeTypedList(goodsImages);
		dest.writeInt(selectedPosition);
		dest.writeTypedList(specification);
		dest.writeTypedList(currentSelectedSpecification);
		dest.writeString(isDelete);
		dest.writeParcelable(postage, flags);
		dest.writeString(unSupportProvince);
		dest.writeString(source);
		dest.writeString(goodsStockDes);
		dest.writeTypedList(defAddress);
		dest.writeInt(currentCount);
		dest.writeByte((byte) (mRealLoadDataFlag ? 1 : 0));
		dest.writeString(merchantCode);
		dest.writeString(activityCfg);
		dest.writeString(support7dRefund);
		dest.writeString(proActivityId);
		dest.writeStringList(proCouponList);
		dest.writeString(limitedTimePurchaseId);
		dest.writeInt(limitedTimePurchaseQty);
		dest.writeInt(limitedTimePersionNum);
		dest.writeParcelable(limitedTimePurchasePrice, flags);
		dest.writeParcelable(limitedTimePurchaseDownPayment, flags);
		dest.writeByte((byte) (isLimitActivity ? 1 : 0));
		dest.writeLong(limitBuyStartTime);
		dest.writeLong(limitBuyEndTime);
		dest.writeString(limitBuyFalg);
		dest.writeString(goodsUrl);
	}

	public Goods() {}

	/**
	 * Overwrites every initialised default, so a list written as null comes back null instead of
	 * empty; Amount values use Amount's class loader to find their creator.
	 */
	protected Goods(Parcel in) {
		id = in.readString();
		stockId = in.readString();
		skuId = in.readString();
		dimSkuOrder = in.readString();
		name = in.readString();
		subTitle = in.readString();
		marketPrice = in.readParcelable(Amount.class.getClassLoader());
		price = in.readParcelable(Amount.class.getClassLoader());
		downPayment = in.readParcelable(Amount.class.getClassLoader());
		recommendGoodsImg = in.readString();
		productImg = in.readString();
		detailsHtml = in.readString();
		cartCount = in.readInt();
		goodsImages = in.createTypedArrayList(Banner.CREATOR);
		selectedPosition = in.readInt();
		specification = in.createTypedArrayList(Specification.CREATOR);
		currentSelectedSpecification = in.createTypedArrayList(Specification.CREATOR);
		isDelete = in.readString();
		postage = in.readParcelable(Amount.class.getClassLoader());
		unSupportProvince = in.readString();
		source = in.readString();
		goodsStockDes = in.readString();
		defAddress = in.createTypedArrayList(Address.CREATOR);
		currentCount = in.readInt();
		mRealLoadDataFlag = in.readByte() != 0;
		merchantCode = in.readString();
		activityCfg = in.readString();
		support7dRefund = in.readString();
		proActivityId = in.readString();
		proCouponList = in.createStringArrayList();
		limitedTimePurchaseId = in.readString();
		limitedTimePurchaseQty = in.readInt();
		limitedTimePersionNum = in.readInt();
		limitedTimePurchasePrice = in.readParcelable(Amount.class.getClassLoader());
		limitedTimePurchaseDownPayment = in.readParcelable(Amount.class.getClassLoader());
		isLimitActivity = in.readByte() != 0;
		limitBuyStartTime = in.readLong();
		limitBuyEndTime = in.readLong();
		limitBuyFalg = in.readString();
		goodsUrl = in.readString();
	}

	public static final Creator<Goods> CREATOR = new Creator<Goods>() {
		@Override public Goods createFromParcel(Parcel in) {
			return new Goods(in);
		}

		@Override public Goods[] newArray(int size) {
			return new Goods[size];
		}
	};
}
