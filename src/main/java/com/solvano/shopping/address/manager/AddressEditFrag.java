/*
 * Lists the user's saved addresses in a RecyclerView in one of two modes, fixed by the "isEdit"
 * argument. In edit mode, rows can be made default or deleted; in picking mode, the current
 * address heads the list and tapping a row hands it back to the host activity. initData builds the
 * list and adapter and asks the presenter to load, and the presenter answers through
 * showAddresses, which refills the shared addressList that the adapter reads. Row actions either
 * change addressList and call the presenter, or open AddTransportSite, and the list is reloaded
 * each time the fragment becomes visible again.
 */
package com.solvano.shopping.address.manager;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.entites.Address;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 地址管理列表
 */
public class AddressEditFrag extends AbsFragment<AddressContract.Presenter> implements AddressContract.View {

    @BindView(R.id.rv_shopsite)
    RecyclerView rvShopsite;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Shared by the adapter and showAddresses; it is created in initData, so nothing may touch it
     * before that.
     */
    private List<RespALLShip.AddressInfoListBean> addressList;
    private ShopSiteAdapter adapter;
    private String orderId;
    /**
     * True only when the fragment is created by newEditInstance(true); newInstance leaves the key
     * absent, and getBoolean then returns false.
     */
    private boolean isEdit;
    private final int mode = 0;

    public AddressEditFrag() {
    }

    /**
     * The presenter comes from newPresenter, so overriding newPresenter swaps the presenter for this
     * fragment.
     */
    @Override
    protected AddressContract.Presenter createPresenter() {
         return newPresenter();
    }

    /**
     * Edit-mode factory; it sets no "address" argument, so showAddresses does no reordering.
     */
    public static AddressEditFrag newEditInstance(boolean isEdit) {
        AddressEditFrag fragment = new AddressEditFrag();
        Bundle args = new Bundle();
        args.putBoolean("isEdit",isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picking-mode factory; a null address is allowed and only skips moving a matching row to the
     * top.
     */
    public static AddressEditFrag newInstance(Address address) {
        AddressEditFrag fragment = new AddressEditFrag();
        Bundle args = new Bundle();
        args.putSerializable("address",address);
        fragment.setArguments(args);
        return fragment;
    }
    protected AddressContract.Presenter newPresenter() {
        return new AddressPresenter(this,ApiProvider.shopApi(),UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_address_edit;
    }

    @Override
    protected void initTitleBar() {
        // Needs arguments from one of the factories and a host that is an AddressManage, since
        // both are used without null checks.
        orderId = getArguments().getString("orderId");
        isEdit = getArguments().getBoolean("isEdit");
        AddressManage manage = ConvertUtils.cast(getActivityContext(), AddressManage.class);
        manage.titleBuilder.setMiddleTitleText(isEdit ? "地址管理" : "更换地址");

    }

    @Override
    protected void initData() {
        // The list and adapter must exist before loadAddresses, because the presenter's reply
        // lands in showAddresses, which fills addressList and notifies the adapter.
        addressList = new ArrayList<>();
        rvShopsite.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivityContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.shopping_divider_ver_common_height_12dp));
        rvShopsite.addItemDecoration(decoration);
        adapter = new ShopSiteAdapter();
        rvShopsite.setAdapter(adapter);
        presenter.loadAddresses();
    }

    @Override
    protected void dataBind() {

    }

    /**
     * Load type 1 opens the add screen with startForResult; every other type uses
     * start.
     */
    @OnClick(R.id.tv_addsite)
    public void onClick() {
        if(ConvertUtils.cast(getActivityContext(),AddressManage.class).getLoadType() == 1){
            startForResult(new AddTransportSite(), 1);
        }else{
            start(new AddTransportSite());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
     // Each time the fragment becomes visible again, the title is re-applied and the list reloaded
     // so that changes made on other screens show.
     if(!hidden){
         initTitleBar();
         presenter.loadAddresses();
     }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public class ShopSiteAdapter extends RecyclerView.Adapter {

        /**
         * The default row's index as of its last bind.
         */
        private int defaultPosition=0;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ShopSiteHolder)holder, position);
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public ShopSiteHolder createHolder(ViewGroup parent, int viewType) {
            return new ShopSiteHolder(LayoutInflater.from(getActivityContext()).inflate(R.layout.shopping_item_address, parent, false));
        }

        /**
         * Fills one row from addressList[position] and wires its four click targets to the bean
         * captured for that position.
         */
        public void bindHolder(final ShopSiteHolder viewHolder , int position) {
            final RespALLShip.AddressInfoListBean bean = addressList.get(position);
            // The name and the masked phone are joined by four spaces.
            viewHolder.mNameAndPhone.setText(String.format("%s    %s", bean.getName(), ConvertUtils.maskPhone(bean.getTelephone())));

            // When province and city are the same text, city and towns are left out: province X,
            // city X, district D and address A give XDA. Otherwise all five parts are joined with
            // no separators.
            if (TextUtils.equals(bean.getProvince(), bean.getCity())) {
                viewHolder.mAddressDetails.setText(bean.getProvince() + bean.getDistrict() + bean.getAddress());
            }else {
                viewHolder.mAddressDetails.setText(bean.getProvince() + bean.getCity()
                        + bean.getDistrict() + bean.getTowns()+ bean.getAddress());
            }



            // In edit mode the label shows the selected icon on the row marked default. In picking
            // mode only row 0, which showAddresses put first, shows the label with its selected
            // icon, and every other row hides it.
            if (isEdit) {
                if (bean.isDefault()) {
                    defaultPosition=position;
                    viewHolder.mDefaulteAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivityContext(), R.mipmap.shopcart_select_true), null, null, null);
                } else {
                    viewHolder.mDefaulteAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivityContext(), R.mipmap.shopcart_select_false), null, null, null);
                }
            } else {
                if(position==0){
                    viewHolder.mDefaulteAddress.setVisibility(View.VISIBLE);
                    defaultPosition=position;
                    viewHolder.mDefaulteAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivityContext(), R.mipmap.shopcart_select_true), null, null, null);
                }else{
                    viewHolder.mDefaulteAddress.setVisibility(View.GONE);
                    viewHolder.mDefaulteAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivityContext(), R.mipmap.shopcart_select_false), null, null, null);
                }
            }
            viewHolder.mDefaulteAddress.setText(isEdit ? "默认地址" : "当前地址");
            viewHolder.mDefaulteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only on a non-default row whose label reads the edit-mode text 默认地址, so
                    // in picking mode a click does nothing. It clears every default flag, marks
                    // this bean, moves it to index 0, redraws, posts the bean's map on the event
                    // bus and then tells the presenter, so the list changes locally before the
                    // server call.
                    if(!bean.isDefault()&&"默认地址".equals(viewHolder.mDefaulteAddress.getText().toString())){
                        for (RespALLShip.AddressInfoListBean item : addressList) {
                            if (item.isDefault()) item.setIsDefault("0");
                        }
                        bean.setIsDefault("1");
                        addressList.remove(bean);
                        addressList.add(0,bean);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(bean.map());
                        presenter.setDefaultAddress(String.valueOf(bean.getAddressId()));
                    }

                }
            });

            // Delete is shown only in edit mode; the presenter receives the bean's id as a string.
            viewHolder.mDeleteAddress.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            viewHolder.mDeleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteAddress(""+bean.getId());

                }
            });
            viewHolder.mEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing opens AddTransportSite with this bean, pushed with start rather than
                    // for a result.
                    start(AddTransportSite.newInstance(bean));
                }
            });
            // Tapping the row body in either mode returns this bean to AddressManage, which
            // finishes with it; the cast fails if the host is not an AddressManage.
            viewHolder.mLayoutAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddressManage) getActivityContext()).returnSelectedAddress(bean);
                }
            });
        }


        @Override
        public int getItemCount() {
            return addressList.size();
        }
    }

    public class ShopSiteHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_address)
        RelativeLayout mLayoutAddress;
        @BindView(R.id.tv_name_and_phone)
        TextView mNameAndPhone;
        @BindView(R.id.tv_address_details)
        TextView mAddressDetails;
        @BindView(R.id.layout_tab)
        RelativeLayout mBottomTab;
        @BindView(R.id.line)
        View mLine;
        @BindView(R.id.tv_defaulte_address)
        TextView mDefaulteAddress;
        @BindView(R.id.tv_edit_address)
        TextView mEditAddress;
        @BindView(R.id.tv_delete_address)
        TextView mDeleteAddress;

        public ShopSiteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Rebuilds addressList from the presenter's results, first moving the row whose id matches the
     * argument address, if there is one, to the front. Example: results with ids 5, 7 and 9 and an
     * argument address id of "7" give 7, 5, 9. Removing from results inside the loop works only
     * because the loop breaks right after.
     */
    public void showAddresses(List<RespALLShip.AddressInfoListBean> results) {
        addressList.clear();
        final Address address = (Address) getArguments().getSerializable("address");

        if(address!=null&&results!=null){
            for (RespALLShip.AddressInfoListBean bean : results) {
                if(address.id!=null&&address.id.equals(String.valueOf(bean.getId()))){
                    results.remove(bean);
                    addressList.add(bean);
                    break;
                }
            }
        }
           addressList.addAll(results);
        // The empty-state image and text show only when the rebuilt list has no rows.
        ivEmpty.setVisibility(addressList.size() != 0 ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(addressList.size() != 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

}
