/*
 * A compound view that shows a shipping address, or a hint when no address is set. Name and phone
 * share one TextView, joined by two tab characters. getName and getPhone split that text back
 * apart, and each setter rebuilds the line from the other getter. Setting any address part clears
 * the hint, and setting the hint clears all address text.
 */
package com.solvano.shopping.goods.orders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvano.shopping.R;

public class ShippingAddressView extends LinearLayout {
    private Unbinder unbinder;

    @BindView(R.id.tv_name)
    TextView mTvNameAndPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_empty_address_tips)
    TextView mTvEmptyAddressTips;

    public ShippingAddressView(Context context) {
        this(context, null);
    }

    public ShippingAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.shopping_layout_address, this);
        // Binding runs after inflation, so the three bound views already exist among this view's
        // children.
        unbinder = ButterKnife.bind(this);
    }

    public void setName(String name) {
        mTvEmptyAddressTips.setText(null);

        // For example, calling setName("X") after setPhone("123") gives "X\t\t123". If no phone is
        // set yet, getPhone returns null and the text becomes "X\t\tnull".
        mTvNameAndPhone.setText(String.format("%s%s%s", name, "\t\t", getPhone()));
    }

    public void setPhone(String phone) {
        mTvEmptyAddressTips.setText(null);

        mTvNameAndPhone.setText(String.format("%s%s%s", getName(), "\t\t", phone));
    }

    public void setAddress(String address) {
        mTvEmptyAddressTips.setText(null);

        mTvAddress.setText(address);
    }

    public void setAddShippingAddressHint(String hint) {
        mTvNameAndPhone.setText(null);
        mTvAddress.setText(null);
        mTvEmptyAddressTips.setText(hint);
    }

    public String getName() {
        String str = null;

        String nameAndPhone = mTvNameAndPhone.getText().toString();
        // Returns null when the text is empty or lacks the two-tab separator.
        if (!TextUtils.isEmpty(nameAndPhone) && nameAndPhone.contains("\t\t")) {
            String[] split = nameAndPhone.split("\t\t");
            // split drops trailing empty strings, so "X\t\t" yields one element. getName then
            // returns "X" while getPhone returns null.
            if (split.length > 0) str = split[0];
        }

        return str;
    }

    public String getPhone() {
        String str = null;

        String nameAndPhone = mTvNameAndPhone.getText().toString();
        if (!TextUtils.isEmpty(nameAndPhone) && nameAndPhone.contains("\t\t")) {
            String[] split = nameAndPhone.split("\t\t");
            if (split.length > 1) str = split[1];
        }

        return str;
    }
}
