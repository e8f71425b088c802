/*
 * Carries the payment data for one pay window: order ids, amounts, bank card, enabled pay channels
 * and texts. It moves between components as a Parcelable.
 */
package com.solvano.shopping.goods.paywindow;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvano.lib.utils.ConvertUtils;

import java.util.List;

public class PayEntity implements Parcelable {
    /**
     * Both channels start enabled for an entity built with the no-argument constructor; the Parcel
     * constructor overwrites them.
     */
    public boolean aliPayEnabled = true;
    public boolean unionPayEnabled = true;

    public String payScene;
    public ConvertUtils.Amount amount;

    // 银行名称及卡号
    public String bankName;
    public String cardNumber;
    public List<String> orderIds;
    public boolean contractSigned;

    public double balancePayment;// 分期支付金额
    public double serviceFee;
    public double downPayment;// 首付金额
    public String tipText;
    public String subTitle;

    public PayEntity() {}

    /**
     * Fields are read in exactly the order writeToParcel writes them, which differs from the
     * declaration order. A field added to one method must go in the same position in the other, or
     * every later value is read wrongly.
     */
    protected PayEntity(Parcel in) {
        payScene = in.readString();
        amount = in.readParcelable(ConvertUtils.Amount.class.getClassLoader());
        bankName = in.readString();
        cardNumber = in.readString();
        orderIds = in.createStringArrayList();
        balancePayment = in.readDouble();
        serviceFee = in.readDouble();
        downPayment = in.readDouble();
        // Booleans travel as one byte, 1 or 0; any non-zero byte reads as true.
        contractSigned = in.readByte() != 0;
        tipText = in.readString();
        subTitle = in.readString();
        aliPayEnabled = in.readByte() != 0;
        unionPayEnabled = in.readByte() != 0;
    }

    /**
     * True only when cardNumber is non-null and non-empty.
     */
    public boolean hasBankCard() {
        return !TextUtils.isEmpty(cardNumber);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payScene);
        dest.writeParcelable(amount, flags);
        dest.writeString(bankName);
        dest.writeString(cardNumber);
        dest.writeStringList(orderIds);
        dest.writeDouble(balancePayment);
        dest.writeDouble(serviceFee);
        dest.writeDouble(downPayment);
        dest.writeByte(contractSigned ? (byte) 1 : (byte) 0);
        dest.writeString(tipText);
        dest.writeString(subTitle);
        dest.writeByte(aliPayEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(unionPayEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * createFromParcel and newArray just delegate to readEntity and newEntityArray.
     */
    public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
        public PayEntity readEntity(Parcel in) {
            return new PayEntity(in);
        }

        public PayEntity[] newEntityArray(int size) {
            return new PayEntity[size];
        }

        @Override public PayEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        @Override public PayEntity[] newArray(int size) {
            return newEntityArray(size);
        }
    };
}
