/*
 * Parcelable model of a coupon response holding two lists of coupon entries. The outer class and
 * the nested item each write their fields to a Parcel in a fixed order. A protected constructor
 * reads them back in the same order, and a CREATOR lets Android rebuild instances. Items also
 * carry UI state: a selection flag that survives parcelling and three transient fields that do
 * not.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.List;

public class RespDiscountCoupon implements Parcelable, Item {
    /**
     * Reads the two lists in the same order writeToParcel writes them; swapping either side would
     * swap the contents of the two lists.
     */
    protected RespDiscountCoupon(Parcel in) {
        proCouponList = in.createTypedArrayList(DiscountCouponItem.CREATOR);
        reProCouponList = in.createTypedArrayList(DiscountCouponItem.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate the object from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<RespDiscountCoupon> CREATOR = new Creator<RespDiscountCoupon>() {
        @Override
        public RespDiscountCoupon createFromParcel(Parcel in) {
            return new RespDiscountCoupon(in);
        }

        @Override
        public RespDiscountCoupon[] newArray(int size) {
            return new RespDiscountCoupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count, which createTypedArrayList turns back into null,
        // so a missing list stays missing instead of becoming empty.
        dest.writeTypedList(proCouponList);
        dest.writeTypedList(reProCouponList);
    }

    public static class DiscountCouponItem implements Parcelable, Item {//一个优惠券条目

        /**
         * Field order must match writeToParcel exactly, because the Parcel carries no names and a
         * mismatch shifts every following value. Booleans travel as single bytes, and any non-zero
         * byte reads as true.
         */
        protected DiscountCouponItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            activityId = in.readString();
            couponSill = in.readInt();
            discountAmonut = in.readInt();
            startTime = in.readString();
            endTime = in.readString();
            effectiveTiem = in.readString();
            activityFalge = in.readByte() != 0;
            isSelected = in.readByte() != 0;
        }

        public static final Creator<DiscountCouponItem> CREATOR = new Creator<DiscountCouponItem>() {
            @Override
            public DiscountCouponItem createFromParcel(Parcel in) {
                return new DiscountCouponItem(in);
            }

            @Override
            public DiscountCouponItem[] newArray(int size) {
                return new DiscountCouponItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Part of the parcelled state, so a selection survives a trip through a Parcel.
         */
        private boolean isSelected;         //是否被选中

        /**
         * Neither written by writeToParcel nor read by the Parcel constructor, so a copy rebuilt
         * from a Parcel starts at false and must be set again.
         */
        private transient boolean canReceive;     //是否用户可以领取

        /**
         * Like canReceive, left out of the Parcel, so it resets to false on every rebuilt copy.
         */
        private transient boolean clickReceive;   //是否可以显示领取动画

        /**
         * Also outside the Parcel; a rebuilt item has it null.
         */
        private transient String useCase;

        /**
         * Writes ten values in the exact order the Parcel constructor reads them; a new field must
         * be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(activityId);
            dest.writeInt(couponSill);
            dest.writeInt(discountAmonut);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(effectiveTiem);
            dest.writeByte((byte) (activityFalge ? 1 : 0));
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        public boolean isCanReceive() {
            return canReceive;
        }

        public void setCanReceive(boolean canReceive) {
            this.canReceive = canReceive;
        }

        public String getUseCase() {
            return useCase;
        }

        public void setUseCase(String useCase) {
            this.useCase = useCase;
        }

        /**
         * Leaves every field at its default, for code that fills the item through setters instead
         * of from a Parcel.
         */
        public DiscountCouponItem() {
        }


        private String id;

        private String name;

        private String activityId;

        private int couponSill;

        private int discountAmonut;

        private String startTime;

        private String endTime;

        private String effectiveTiem;

        private boolean activityFalge;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCouponSill() {
            return couponSill;
        }

        public void setCouponSill(int couponSill) {
            this.couponSill = couponSill;
        }

        public int getDiscountAmonut() {
            return discountAmonut;
        }

        public void setDiscountAmonut(int discountAmonut) {
            this.discountAmonut = discountAmonut;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEffectiveTiem() {
            return effectiveTiem;
        }

        public void setEffectiveTiem(String effectiveTiem) {
            this.effectiveTiem = effectiveTiem;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public boolean isClickReceive() {
            return clickReceive;
        }

        public void setClickReceive(boolean clickReceive) {
            this.clickReceive = clickReceive;
        }

        public boolean isActivityFalge() {
            return activityFalge;
        }

        public void setActivityFalge(boolean activityFalge) {
            this.activityFalge = activityFalge;
        }

    }

    /**
     * Leaves both lists null until they are set, so the getters return null and not empty lists.
     */
    public RespDiscountCoupon() {
    }

    public List<DiscountCouponItem> getProCouponList() {
        return proCouponList;
    }

    public void setProCouponList(List<DiscountCouponItem> proCouponList) {
        this.proCouponList = proCouponList;
    }

    public List<DiscountCouponItem> getReProCouponList() {
        return reProCouponList;
    }

    public void setReProCouponList(List<DiscountCouponItem> reProCouponList) {
        this.reProCouponList = reProCouponList;
    }

    private List<DiscountCouponItem> proCouponList;

    private List<DiscountCouponItem> reProCouponList;


}
