/*
 * Lets the user pick a region one level at a time (province, city, district, then towns), with one
 * tab per chosen level plus a trailing 请选择 placeholder tab. Each pick records that level in
 * selectedAddress, rebuilds the tab names, stores the picked code as cityCode and asks
 * ShipCitiesPresenter for that code's children. showCities caches the result under the current
 * level and reselects the last tab. Selecting a tab fills the list from that cache once the tab
 * animation ends, which also re-enables taps. An empty result ends the chain, and the collected
 * address is posted as a DismissEvent for AddressDialog.
 */
package com.solvano.shopping.address.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TabView;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.address.manager.ShipCitiesContract;
import com.solvano.shopping.address.manager.ShipCitiesPresenter;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespShipCities;
import com.solvano.shopping.entites.Address;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectOtherAddressFragmentForDialog extends AbsFragment implements TabView.OnTabSelectedListenerWithAnimEnd, ShipCitiesContract.View {

    @Override
    protected BasePresenter createPresenter() {
        return createAddressPresenter();
    }

    /**
     * These are the keys into citiesByLevel. A tab index maps to the key at the same index, so tab
     * positions must stay within 0 to 3.
     */
    private static final String[] levelKeys= {"province", "city", "district", "towns"};

    String cityCode;

    /**
     * Holds the tab labels in order: one name per chosen level, followed by the placeholder. tabs
     * is the array copy of this list that is pushed to the TabView.
     */
    private List<String> selectedNames = new ArrayList<>();

    /**
     * Holds the last loaded list for each level key, so a level can be shown again when its tab is
     * reselected.
     */
    private Map<String, List<RespShipCities>> citiesByLevel = new ArrayMap<>();

    /**
     * Accumulates the picks; recordSelection clears every level below the one just set.
     */
    private Address selectedAddress = new Address();

    private RecyclerView recyclerView;

    private BaseAdapterCompat adapter;

    String[] tabs;
    private TabView tabView;

    private String currentLevel = levelKeys[0];

    private ProgressBar progressBar;

    /**
     * False while a load is in flight. Row taps are ignored until a tab animation ends or the load
     * fails.
     */
    private boolean tabSelectable;

    /**
     * Set once a load comes back empty; after that, row taps are ignored.
     */
    private boolean noCities;

    /**
     * Starts from the given code with a single placeholder tab; AddressDialog passes an empty code
     * for the top level.
     */
    static SelectOtherAddressFragmentForDialog newInstance(String cityCode) {
        Bundle args = new Bundle();
        args.putString("cityCode", cityCode);
        args.putStringArray("tabs", new String[] {"请选择"});
        SelectOtherAddressFragmentForDialog fragment = new SelectOtherAddressFragmentForDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list starts with just the placeholder, so the first load shows one tab, at index 0.
        selectedNames.add("请选择");
        cityCode = getArguments().getString("cityCode");
        tabs = selectedNames.toArray(new String[selectedNames.size()]);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(getActivity());
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_ver));
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ll.setBackgroundColor(0xFFFFFFFF);
        tabView = new TabView(getActivity());
        tabView.setTabTextSize(14);
        tabView.setIndicatorWidth(ScreenUtils.scaleHeight(72));
        tabView.setTabs(tabs);
        tabView.select(tabs.length - 1, false);
        tabView.setOnSelectedListenerWithAnimEnd(this);
        ll.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll.addView(recyclerView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(ll);
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.scaleWidth(30),
                ScreenUtils.scaleHeight(30));

        layoutParams.gravity = Gravity.CENTER;
        root.addView(progressBar, layoutParams);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.shopping_item_citys, RespShipCities.class, new CityConverter());

        recyclerView.setAdapter(adapter);

        // The first load runs with currentLevel at province, so its results are cached under that
        // key.
        loadCities();
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    protected ShipCitiesPresenter createAddressPresenter() {
        // The presenter gets this view, the shop API and the fixed string "jd".
        return new ShipCitiesPresenter(this, ApiProvider.shopApi(), "jd");
    }

    @Override
    public void loading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void disLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showCities(List<RespShipCities> cities) {
        // No deeper level left: the address is complete
        if (cities == null || cities.isEmpty()) {
            noCities = true;
            AddressDialog.DismissEvent event = new AddressDialog.DismissEvent();
            event.address = selectedAddress;
            EventBus.getDefault().post(event);
            return;
        }

        // recordSelection has already advanced currentLevel, so children are stored under the next
        // level's key; for example, after a province is picked they are stored under "city".
        citiesByLevel.put(currentLevel, cities);
        // The adapter is not filled here; only onSelectedAnimEnd puts a cached level into it.
        tabView.setTabs(tabs);
        MainThreadPoster.getInstance().post(new Runnable() {

            @Override
            public void run() {
                tabView.select(tabs.length-1, false);
            }
        });

        CommonUtils.logCaller(AddressDialog.class, String.format("current flag %s, %s", currentLevel, cities.get(0).getName()));
    }

    @Override
    public void showLoadError() {
        // After a failed load, taps are allowed again so another entry can be picked. The names
        // go back to what the tabs still show.
        selectedNames = new ArrayList<>(Arrays.asList(tabView.tabs()));
        tabs = selectedNames.toArray(new String[selectedNames.size()]);
        tabSelectable = true;
    }

    private class CityConverter extends SimpleConverter {

        private int selectedPosition = -1;

        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat viewHolder, Item data,
                            int position) {
            bindCity(adapter, viewHolder, (RespShipCities) data, position);
        }

        public void bindCity(BaseAdapterCompat adapter, BaseViewHolderCompat viewHolder,
                             final RespShipCities city, final int position) {
            TextView tvAddress = (TextView) viewHolder.getView(R.id.tv_city);
            tvAddress.setText(city.getName());
            tvAddress.setSelected(selectedPosition == position);
            tvAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Here position is the tab index, which shadows the row position.
                    int position = tabView.getSelectedPosition();
                    String text = tabView.tabs()[position];
                    // The tap is ignored while loading, after the chain has finished, or when the
                    // name equals the selected tab's label, meaning the level's current choice.
                    if (!tabSelectable || TextUtils.equals(text, city.getName()) || noCities) {
                        return;
                    }

                    String name = city.getName();
                    int selectedTabIndex = tabView.getSelectedPosition();
                    // Picking on an earlier tab discards the deeper levels. For example, names [P,
                    // C, placeholder] with tab 0 selected loses 3 names and becomes [X,
                    // placeholder]; with tab 1 selected it loses 2 and becomes [P, X,
                    // placeholder].
                    if (selectedTabIndex < tabView.tabs().length - 1) {
                        // Drop the names from the selected tab onward before appending the new choice
                        for (int i = 0; i < tabs.length - selectedTabIndex; i++) {
                            selectedNames.remove(selectedNames.size() - 1);
                        }
                        selectedPosition = -1;
                        selectedNames.add(name);
                        selectedNames.add("请选择");
                    } else {
                        // On the placeholder tab, the name is inserted just before it, so [P,
                        // placeholder] becomes [P, X, placeholder].
                        selectedNames.add(selectedNames.size() - 1, name);

                    }
                    // Called with the tab index the pick was made on, so it sets that level and
                    // moves currentLevel to the next key before the load stores its results.
                    recordSelection(selectedTabIndex, city);
                    tabs = selectedNames.toArray(new String[selectedNames.size()]);
                    cityCode = city.getCode();
                    loadCities();
                }
            });
        }

        /**
         * Redraws the old and new highlighted rows, and returns false when nothing changed.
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
    }

    @Override
    public void onSelectedAnimEnd(TabView tabs, int position) {
        // Selecting a tab makes its level current; a level with no cached list leaves the rows as
        // they were.
        currentLevel = levelKeys[position];
        List<RespShipCities> cities = citiesByLevel.get(currentLevel);
        if (cities != null) {
            adapter.set(cities);
            CityConverter converter = (CityConverter) adapter.getDataBinders().get(R.layout.shopping_item_citys);
            // The highlight is cleared, then set on the row whose name equals the tab label, and
            // that row is scrolled into view. The placeholder tab matches no row, so it leaves
            // nothing highlighted.
            converter.selectedPosition = -1;
            for (int i = 0; i< cities.size(); i++) {
                if (TextUtils.equals(cities.get(i).getName(), tabs.tabs()[position])) {
                    converter.updateSelection(i);
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }

        // Taps are re-enabled whether or not the level had a cached list.
        tabSelectable = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadCities() {
        // Blocks taps until a tab animation ends or the load fails, and clears noCities for the
        // new request. The presenter receives cityCode and a null second argument.
        tabSelectable = false;
        noCities = false;
        ((ShipCitiesContract.Presenter) presenter).loadCities(cityCode, null);
    }

    /**
     * position is the tab index the pick was made on: 0 is province, 1 city, 2 district, 3 towns.
     * Each case writes that level's name and code, nulls every deeper level and sets currentLevel
     * to the next key. After towns, and for any other index, currentLevel wraps to province.
     */
    private void recordSelection(int position, RespShipCities city) {
        switch (position) {
            case 0:
                selectedAddress.province = city.getName();
                selectedAddress.provinceCode = city.getCode();
                selectedAddress.city = null;
                selectedAddress.cityCode = null;
                selectedAddress.district = null;
                selectedAddress.districtCode = null;
                selectedAddress.towns = null;
                selectedAddress.townsCode = null;
                currentLevel = levelKeys[1];
                break;
            case 1:
                selectedAddress.city = city.getName();
                selectedAddress.cityCode = city.getCode();
                selectedAddress.district = null;
                selectedAddress.districtCode = null;
                selectedAddress.towns = null;
                selectedAddress.townsCode = null;
                currentLevel = levelKeys[2];
                break;
            case 2:
                selectedAddress.district = city.getName();
                selectedAddress.districtCode = city.getCode();
                selectedAddress.towns = null;
                selectedAddress.townsCode = null;
                currentLevel = levelKeys[3];
                break;
            case 3:
                selectedAddress.towns = city.getName();
                selectedAddress.townsCode = city.getCode();
                currentLevel = levelKeys[0];
                break;
            default:
                currentLevel = levelKeys[0];
        }
    }
}
