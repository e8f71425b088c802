/*
 * A RelativeLayout that inflates a shared address layout and switches between an "add address"
 * prompt and a filled-in consignee block. ButterKnife binds the child views once the constructor
 * has inflated the layout. showAddAddress swaps which group is visible, and the setters fill the
 * detail texts. The addressCanModify flag is stored by setAddressCanModify and read again by later
 * showAddAddress calls, so the arrow's state depends on the order of those calls.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;

public class AddressView extends RelativeLayout {

    @BindView(R.id.iv_address_arrow)
    ImageView ivAddressArrow;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;

    /**
     * Starts true, so the arrow shows in details mode until setAddressCanModify(false) is called.
     */
    private boolean addressCanModify = true;

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing attachToRoot true makes the inflated views children of this layout, and the bind
        // must run after this so the ids can be found.
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_view_common_address, this, true);
        ButterKnife.bind(this, view);
    }

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showAddAddress(boolean addAddress) {
        tvAddAddress.setVisibility(addAddress ? VISIBLE : GONE);
        // In prompt mode the arrow is shown whatever the flag says. In details mode it follows
        // addressCanModify: with the flag false, showAddAddress(false) gives GONE.
        ivAddressArrow.setVisibility(addAddress ? VISIBLE : addressCanModify ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the detail views taking up their layout space while the
        // prompt is shown.
        tvConsigneeName.setVisibility(addAddress ? INVISIBLE : VISIBLE);
        tvConsigneePhone.setVisibility(addAddress ? INVISIBLE : VISIBLE);
        tvConsigneeAddress.setVisibility(addAddress ? INVISIBLE : VISIBLE);
    }

    public void setConsigneeName(String name) {
        tvConsigneeName.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    public void setConsigneePhone(String phone) {
        // A null or empty phone clears the text. Any other value is shown in the masked form that
        // ConvertUtils.maskPhone returns.
        tvConsigneePhone.setText(TextUtils.isEmpty(phone) ? "" : ConvertUtils.maskPhone(phone));
    }

    public void setConsigneeAddress(String address) {
        tvConsigneeAddress.setText(TextUtils.isEmpty(address) ? "" : address);
    }

    /**
     * Does not touch addressCanModify, so a later showAddAddress(false) can override this choice.
     */
    public void setArrowVisible(boolean visible) {
        ivAddressArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAddressCanModify(boolean addressCanModify) {
        // The value is stored so that later showAddAddress calls honour it, and it is also applied
        // to the arrow right away.
        this.addressCanModify = addressCanModify;
        ivAddressArrow.setVisibility(addressCanModify ? VISIBLE : GONE);
    }
}
