/*
 * Describes one entry in a goods specification picker. An entry is either a group title or a
 * selectable option in a group identified by groupKey, and it carries selection, stock and enabled
 * state. Title entries are built as the nested SpecificationGroup, which adds a tips string.
 * Parcelling writes isTitle first; the base CREATOR reads that flag and rebuilds a
 * SpecificationGroup when it is true and a plain Specification otherwise, so both classes must
 * keep the same field order after it.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvano.lib.view.recyclerview.compat.Item;

public class Specification implements Parcelable, Item ,Cloneable{

    public String  id;
    public int     position;
    public String  groupKey;
    public String  specification;
    public boolean isTitle;
    public boolean isSelected;

    public String stockCurrAmtDesc;
    public String stockImg;
    /**
     * inStore and enable default to true only for entries built in code; a parceled entry takes
     * the values that were written.
     */
    public boolean inStore = true;
    public boolean enable = true;
    public String dimSkuOrder;

    public Specification() {
    }

    /**
     * Starts after the isTitle byte, which the CREATOR has already read; the CREATOR sets isTitle
     * itself after construction.
     */
    protected Specification(Parcel in) {
        id = in.readString();
        position = in.readInt();
        groupKey = in.readString();
        specification = in.readString();
        isSelected = in.readByte() != 0;
        stockCurrAmtDesc = in.readString();
        stockImg = in.readString();
        inStore = in.readByte() != 0;
        enable = in.readByte() != 0;
        dimSkuOrder = in.readString();
    }

    public Specification(boolean isTitle, String groupKey, String specification) {
        this.isTitle = isTitle;
        this.groupKey = groupKey;
        this.specification = specification;
    }

    public static final Creator<Specification> CREATOR = new Creator<Specification>() {
        @Override
        public Specification createFromParcel(Parcel in) {
            // The leading byte picks the type to build. A SpecificationGroup reads one more
            // string, tips, after the base fields.
            boolean isTitle = in.readByte() != 0;

            if (isTitle) {
                SpecificationGroup group = new SpecificationGroup(in);
                group.isTitle = true;
                return group;
            }

            Specification provider = new Specification(in);
            provider.isTitle = false;
            return provider;
        }

        @Override
        public Specification[] newArray(int size) {
            return new Specification[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeString(id);
        dest.writeInt(position);
        dest.writeString(groupKey);
        dest.writeString(specification);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(stockCurrAmtDesc);
        dest.writeString(stockImg);
        dest.writeByte((byte) (inStore ? 1 : 0));
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(dimSkuOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two entries are in the same group when their groupKeys match; TextUtils.equals counts two
     * nulls as equal.
     */
    public boolean isSameThatGroup(Specification thatGroup) {
        return TextUtils.equals(groupKey, thatGroup.groupKey);
    }

    @Override
    public String toString() {
        return "{ specification='" + specification + "'}";
    }


    /**
     * Object.clone makes a field-by-field shallow copy. A CloneNotSupportedException reaches
     * callers wrapped in a RuntimeException.
     */
    @Override
    public Specification clone() throws CloneNotSupportedException {
        try {
            return (Specification) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public static class SpecificationGroup extends Specification{

        public String tips;

        public SpecificationGroup() {
        }

        public SpecificationGroup(boolean isTitle, String groupKey, String specification) {
            super(isTitle, groupKey, specification);
        }

        /**
         * Reads the base fields, then tips, mirroring writeToParcel, which appends tips after the
         * base fields.
         */
        public SpecificationGroup(Parcel in) {
            super(in);
            tips = in.readString();
        }

        public static final Creator<SpecificationGroup> CREATOR = new Creator<SpecificationGroup>() {
            @Override
            public SpecificationGroup createFromParcel(Parcel in) {
                // The same leading isTitle byte is read here and kept, so a group written with
                // isTitle false comes back with false.
                boolean isTitle = in.readByte() != 0;
                SpecificationGroup group = new SpecificationGroup(in);
                group.isTitle = isTitle;
                return group;
            }

            @Override
            public SpecificationGroup[] newArray(int size) {
                return new SpecificationGroup[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(tips);
        }

    }

}
