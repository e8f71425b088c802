/*
 * Lists the saved addresses it is given as a tappable RecyclerView above a fixed button that opens
 * the region selector. The list and a flag arrive as fragment arguments and are read in onCreate.
 * The list is shown once onViewCreated has set up the adapter, with the row matching the cached
 * default address highlighted. Tapping a row highlights it and, shortly after, posts a
 * DismissEvent with that address for AddressDialog to pick up. The button stacks a
 * SelectOtherAddressFragmentForDialog over this list in the shared content frame.
 */
package com.solvano.shopping.address.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Converter;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.goods.DefaultAddressCache;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressFragmentForDialog extends AbsFragment {

    @Override
    protected int layout() {
        // The views are built in code in onCreateView, not from a layout id.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    private RecyclerView recyclerView;

    private Button button;

    private BaseAdapterCompat adapter;

    boolean isJdGoods;

    List<Address> addressList;

    /**
     * Only an ArrayList can go into the Bundle. Any other List is dropped, so onCreate reads null
     * and the list shows no rows.
     */
    static AddressFragmentForDialog newInstance(boolean isJdGoods, List<Address> addressList) {
        AddressFragmentForDialog fragment = new AddressFragmentForDialog();
        Bundle args = new Bundle();
        args.putBoolean("isJdGoods", isJdGoods);
        if (addressList instanceof ArrayList) {
            args.putParcelableArrayList("addressList", (ArrayList<Address>) addressList);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressList = getArguments().getParcelableArrayList("addressList");
        isJdGoods = getArguments().getBoolean("isJdGoods");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(0xFFFFFFFF);
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_ver_left_12);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A height of 0 with weight 1 lets the list take all the space left by the fixed-height
        // button.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        button = new Button(getActivity());
        button.setBackgroundResource(R.drawable.common_button_red);
        button.setText("选择其他地址");
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(98)));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each Address item is bound through an AddressConverter registered under the
        // shopping_item_select_address layout.
        adapter = new BaseAdapterCompat();
        Converter<Address> converter = new AddressConverter();
        adapter.registerViewType(R.layout.shopping_item_select_address, Address.class, converter);
        recyclerView.setAdapter(adapter);

        showAddressList();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getFragmentManager is the manager holding this fragment, which is the dialog's
                // child manager. The selector is therefore added over this list in the same frame,
                // and its back stack entry lets Back return to the list.
                getFragmentManager().beginTransaction()
                        .add(R.id.fl_content, SelectOtherAddressFragmentForDialog.newInstance(""))
                        .addToBackStack(SelectOtherAddressFragmentForDialog.class.getSimpleName())
                        .commit();
            }
        });
    }

    // Shows the addresses and preselects the one matching the cached default address
    private void showAddressList() {
        if (addressList == null || addressList.isEmpty()) {
            return;
        }
        adapter.set(addressList);
        // Matching compares toString results, so two addresses count as equal when their string
        // forms agree. The first match is highlighted and the search stops. With no cached
        // default, the rows appear without a highlight.
        Address defAddress = DefaultAddressCache.getInstance().getDefAddress();
        final int len = addressList.size();
        if (defAddress == null) {
            return;
        }
        for (int i = 0; i < len; i++) {
            Address address = addressList.get(i);
            if (TextUtils.equals(defAddress.toString(), address.toString())) {
                // The converter is fetched back from the adapter by the layout id it was
                // registered under in onViewCreated.
                AddressConverter converter = (AddressConverter) adapter.getDataBinders()
                        .get(R.layout.shopping_item_select_address);
                converter.updateSelection(i);
                return;
            }
        }
    }

    private class AddressConverter extends SimpleConverter {

        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat viewHolder, Item data,
                            int position) {
            bindAddress(adapter, viewHolder, (Address) data, position);
        }

        public void bindAddress(BaseAdapterCompat adapter, BaseViewHolderCompat viewHolder,
                                final Address address, final int position) {
            TextView tvAddress = (TextView) viewHolder.getView(R.id.tv_address);
            // Rows are recycled, so each bind recomputes the highlight from selectedPosition.
            tvAddress.setSelected(selectedPosition == position);
            // Joins province, city, district, towns and street address with no separator, each
            // passed through textOrEmpty first.
            String addr = String
                    .format("%s%s%s%s%s", textOrEmpty(address.province), textOrEmpty(address.city),
                            textOrEmpty(address.district), textOrEmpty(address.towns),
                            textOrEmpty(address.address));
            tvAddress.setText(addr);

            tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the row that is already selected still sends it; only a changed
                    // selection redraws rows.
                    updateSelection(position);
                    final AddressDialog.DismissEvent event = new AddressDialog.DismissEvent();
                    event.address = address;
                    // The event is posted on the main thread 230 ms later, so the redrawn
                    // highlight is visible before the dialog reacts.
                    MainThreadPoster.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(event);
                        }
                    }, 230);
                }
            });
        }

        /**
         * Redraws the previously highlighted row and the new one. It returns false without
         * redrawing when the position is unchanged; for example, moving from 2 to 5 notifies rows
         * 2 and 5.
         */
        boolean updateSelection(int position) {
            if (selectedPosition == position) {
                return false;

            }

            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = position;
            adapter.notifyItemChanged(selectedPosition);
            return true;
        }

        private String textOrEmpty(String text) {
            return ViewExtension.getTextIfNull(text);
        }
    }
}
