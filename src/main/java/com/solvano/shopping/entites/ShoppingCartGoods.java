/*
 * Holds one goods line in a shopping cart: merchant, goods and stock IDs, display text, prices,
 * quantity, stock and delivery flags, and promotion and flash-sale IDs. It passes between Android
 * components as a Parcelable, so the Parcel constructor and writeToParcel must read and write the
 * fields in the same order. map() turns the line into the order request's BuyInfoBean, and get()
 * gives the merchant code as the item's key.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.utils.CommonUtils.KeyProvider;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.shopping.data.req.ReqPlaceOrder;

public class ShoppingCartGoods implements Parcelable, Mapper<ReqPlaceOrder.BuyInfoBean>, KeyProvider<String>, Item {

    /**
     * Origin tag for the line; it is carried through parcels but map() does not send it.
     */
    public String source;
    /**
     * 商户Code
     */
    public String     merchantCode;
    /**
     * 用户选择的商品的ID
     */
    public String     goodsId;
    /**
     * 商品库存ID
     */
    public String     stockId;

    /**
     * 规格说明
     */
    public String specification;

    public String name;
    /**
     * 图片
     */
    public String img;

    /**
     * 价格
     */
    public ConvertUtils.Amount price = new ConvertUtils.Amount("0.00", 0.0);

    /**
     * 秒杀价
     */
    public ConvertUtils.Amount limitedTimePurchasePrice = new ConvertUtils.Amount("0.00", 0.0);

    /**
     * 邮费
     */
    public ConvertUtils.Amount postage = new ConvertUtils.Amount("0.00", 0.0);

    /**
     * 商品数量
     */
    public int count;

    /**
     * 最优活动id
     */
    public String proActivityId;

    /**
     * 库存
     */
    public int stockCurrAmt;

    /**
     * 限购数量
     */
    public int limitedTimePurchaseQty;


    /**
     * 秒杀id
     */
    public String limitedTimePurchaseId;

    /**
     * 不支持配送的城市
     */
    public String unSupportProvince;

    /**
     * 是否支持配送
     */
    public boolean isSupportDelivery = true;

    /**
     * 库存代码是否有货
     * true 有货
     */
    public boolean stockDesc = true;

    /**
     * 是否分组
     */
    public boolean groupingFlag;

    public ShoppingCartGoods() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them, which differs from the declaration
     * order: groupingFlag comes first, and source, proActivityId, limitedTimePurchaseId and
     * limitedTimePurchaseQty come last. A new field must be added at the same position in both
     * methods.
     */
    protected ShoppingCartGoods(Parcel in) {
        groupingFlag = in.readByte() != 0;
        merchantCode = in.readString();
        goodsId = in.readString();
        stockId = in.readString();
        img = in.readString();
        name = in.readString();
        specification = in.readString();
        price = in.readParcelable(ConvertUtils.Amount.class.getClassLoader());
        limitedTimePurchasePrice = in.readParcelable(ConvertUtils.Amount.class.getClassLoader());
        postage = in.readParcelable(ConvertUtils.Amount.class.getClassLoader());
        count = in.readInt();
        stockCurrAmt = in.readInt();
        unSupportProvince = in.readString();
        isSupportDelivery = in.readByte() != 0;
        stockDesc = in.readByte() != 0;
        source = in.readString();
        proActivityId=in.readString();
        limitedTimePurchaseId = in.readString();
        limitedTimePurchaseQty= in.readInt();
    }

    /**
     * Booleans are written as single bytes, 1 for true and 0 for false, to match the readByte() !=
     * 0 checks in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (groupingFlag ? 1 : 0));
        dest.writeString(merchantCode);
        dest.writeString(goodsId);
        dest.writeString(stockId);
        dest.writeString(img);
        dest.writeString(name);
        dest.writeString(specification);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(limitedTimePurchasePrice, flags);
        dest.writeParcelable(postage, flags);
        dest.writeInt(count);
        dest.writeInt(stockCurrAmt);
        dest.writeString(unSupportProvince);
        dest.writeByte((byte) (isSupportDelivery ? 1 : 0));
        dest.writeByte((byte) (stockDesc ? 1 : 0));
        dest.writeString(source);
        dest.writeString(proActivityId);
        dest.writeString(limitedTimePurchaseId);
        dest.writeInt(limitedTimePurchaseQty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShoppingCartGoods> CREATOR = new Creator<ShoppingCartGoods>() {
        @Override
        public ShoppingCartGoods createFromParcel(Parcel in) {
            return new ShoppingCartGoods(in);
        }

        @Override
        public ShoppingCartGoods[] newArray(int size) {
            return new ShoppingCartGoods[size];
        }
    };

    /**
     * Builds the order-request entry for this line from its IDs, quantity, promotion and
     * flash-sale IDs, plus a unit price as a string.
     */
    @Override
    public ReqPlaceOrder.BuyInfoBean map() {
        ReqPlaceOrder.BuyInfoBean info = new ReqPlaceOrder.BuyInfoBean();
        info.setGoodsId(goodsId);
        info.setGoodsStockId(stockId);
        info.setBuyNum(count);
        // With limitedTimePurchasePrice 0.0 and price 99.0 the request gets "99.0"; with 79.5 and
        // 99.0 it gets "79.5". Concatenating a double keeps a decimal part, so 10 becomes "10.0".
        if(limitedTimePurchasePrice.value>0){
            info.setPrice(""+limitedTimePurchasePrice.value);
        }else{
            info.setPrice(""+price.value);
        }
        info.setProActivityId(proActivityId);
        info.setLimitActivityId(limitedTimePurchaseId);
        return info;
    }

    /**
     * The key is the merchant code, so lines from the same merchant give equal keys.
     */
    @Override
    public String get() {
        return merchantCode;
    }
}
