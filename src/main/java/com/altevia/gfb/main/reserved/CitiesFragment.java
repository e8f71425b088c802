/*
 * Lists provinces with an alphabet side bar and a floating letter header, and lets the user pick
 * one. presenter.loadCities fills the shared cities list through showCities. The adapter, the side
 * bar lookup and the scroll handler all read that same list, grouped by the uppercased first
 * character of each province code. Tapping a province either queries its first city directly with
 * queryByCity or pushes CitiesLevelFragment so the user can pick a city. The presenter answers a
 * query through showQueryForm, which opens ReservedQueryFragment. selectedCity carries the tapped
 * province from the click to that callback.
 */
package com.altevia.gfb.main.reserved;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.SideBar;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.entities.ReservedResult;

import java.util.ArrayList;
import java.util.List;

public class CitiesFragment extends AbsFragment<ReservedContract.ReservedPresenter> implements
        AbsListView.OnScrollListener, SideBar.OnTouchingLetterChangedListener,ReservedContract.ReservedView {
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.flag_text)
    TextView flagText;
    @BindView(R.id.sidedialog)
    TextView sidedialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    private TitleBuilder titleBuilder;

    /**
     * The same list instance is handed to CityAdapter, so showCities can append to it and notify
     * the adapter without replacing the adapter's data.
     */
    private List<RespCities> cities;
    private CommonAdapter adapter;
    /**
     * Assigned in the click handler before queryByCity runs; showQueryForm reads its first city
     * level, so that callback depends on this having been set.
     */
    private RespCities selectedCity;

    @Override
    protected ReservedContract.ReservedPresenter createPresenter() {
        return newPresenter();
    }

    public static CitiesFragment newInstance() {
        return new CitiesFragment();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_city_list;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView()).withBackIcon().withHeadMsg()
                .setMiddleTitleText("选择省份");
    }

    protected ReservedContract.ReservedPresenter newPresenter() {
        return new ReservedPresenterImpl(ApiProvider2.getReservedApi(), this);
    }

    @Override
    protected void initData() {
        // showCities writes into cities and adapter, which are only assigned below, so the loaded
        // data must arrive after this method returns.
        presenter.loadCities();
        cities = new ArrayList<>();
        adapter = new CityAdapter(getActivity(), cities);
        lvCity.setAdapter(adapter);
        // The side bar shows the letter being touched in sidedialog and reports it to
        // onTouchingLetterChanged.
        sidebar.setTextView(sidedialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        lvCity.setOnScrollListener(this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    private class CityAdapter extends CommonAdapter {
        CityAdapter(Context context, List<RespCities> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lv_citys, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item, int position) {
            bindCityItem(holder,(RespCities)item,position);
        }



        public void bindCityItem(ViewHolder holder, final RespCities city, final int position) {

            holder.setText(R.id.tv_city_name, city.getProvinceName());

            String itemPinYin = city.getProvinceCode();

            // The group letter is the uppercased first character of the province code, so a code
            // starting with "g" falls under "G". An empty code would throw here.
            String letter = itemPinYin.substring(0, 1).toUpperCase();

            // Only the first item of each letter group shows the letter tag
            boolean isFirst = false;
            // The loop finds the first row in the list with the same letter, and the tag is shown
            // only if that row is this position. Example: with letters A, A, B, position 1 stops
            // at i=0 and hides its tag, while position 2 stops at i=2 and shows "B". This relies
            // on rows of one letter being adjacent.
            for (int i = 0; i < data.size(); i++) {
                String currentPinYin = ((RespCities) data.get(i)).getProvinceCode();
                String currentLetter = currentPinYin.substring(0, 1).toUpperCase();
                if (currentLetter.equals(letter)) {
                    isFirst = position == i;
                    break;
                }
            }

            if (isFirst) {
                holder.setText(R.id.tv_tag,letter).setVisibility(View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_tag,View.GONE);
            }

            // The click listener goes on the name view rather than the row, because isEnabled
            // returns false for every row and ListView item clicks never fire.
            holder.findView(R.id.tv_city_name).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    selectedCity = city;
                    // A province with isMdu set skips the city screen and queries its first city
                    // level, so its city level list must not be empty.
                    if(selectedCity.isMdu()){
                        presenter.queryByCity("HF",selectedCity.getCityLevel().get(0).getCityCode());
                    } else {
                        start(CitiesLevelFragment.newInstance(selectedCity));
                    }

                }
            });
        }



        /**
         * Every row is disabled, so row selection and item clicks are off; taps reach only the
         * tv_city_name listener.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * Returns the index of the first province whose uppercased first character equals letter, or
     * -1 if there is none. Only the list side is uppercased here, so callers must pass an
     * uppercase letter, as onTouchingLetterChanged does.
     */
    public int findCityPosition(String letter) {
        for (int i = 0; i < cities.size(); i++) {
            String itemPinYin = cities.get(i).getProvinceCode();
            String itemLetter = itemPinYin.substring(0, 1).toUpperCase();
            if (itemLetter.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position = findCityPosition(letter.toUpperCase());
        if (position != -1) {
            // Jumps so the group's first row is at the top; a letter with no provinces leaves the
            // list where it is.
            lvCity.setSelection(position);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Keeps the floating letter header pinned, pushing it up when the next letter group reaches it
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll callback can fire before showCities has filled the list, and
        // get(firstVisibleItem) would then throw.
        if (cities.size() == 0) {
            return;
        }
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) flagText.getLayoutParams();

        String lastPinYin = cities.get(firstVisibleItem).getProvinceCode();
        String lastLetter = lastPinYin.substring(0, 1).toUpperCase();

        // If there is no next row, or the next row has the same letter, no group boundary is near
        // the top, and the header sits at margin 0.
        if (firstVisibleItem + 1 >= cities.size()
                || lastLetter.equals(cities.get(firstVisibleItem + 1).getProvinceCode().substring(0, 1).toUpperCase())) {
            ll.topMargin = 0;
            flagText.setLayoutParams(ll);
            flagText.setText(lastLetter);
        } else {
            // In this branch the row below the top row starts a new letter group. Its top in
            // pixels decides how far the header is pushed up, and the callback returns early if
            // that row is not laid out yet.
            View secondItem = view.getChildAt(1);
            if (secondItem == null) return;
            int firstItemTop = secondItem.getTop();

            int flagTextHeight = flagText.getHeight();

            // Example: with a 40 px header and the next group's row at top 25, topMargin becomes
            // -15 and the header is pushed up 15 px. Once that row's top is 50, the margin goes
            // back to 0.
            if (firstItemTop <= flagTextHeight) {
                ll.topMargin = firstItemTop - flagTextHeight;
                flagText.setLayoutParams(ll);
            } else {
                ll.topMargin = 0;
                flagText.setLayoutParams(ll);
            }
            flagText.setText(lastLetter);
        }
    }

    @Override
    public void showCities(List<RespCities> citiesList) {
        // Appends to the existing rows and does not clear them first.
        cities.addAll(citiesList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showQueryForm(RespReserved.Result formResult) {
        // Passes the first city level of the tapped province, matching the city used in the isMdu
        // query.
        start(ReservedQueryFragment.newInstance(selectedCity.getCityLevel().get(0),formResult));
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showResult(ReservedResult result) {

    }

    @Override
    public void showError(int type, String errorInfo) {
        // Only errors of type 1 are shown, as a long toast; every other type is ignored here.
        switch (type){
            case 1:
                ToastUtils2.showLongToast(errorInfo);
                break;
        }
    }

    @Override
    public void showRetryView(RetryFragment.RetryListener listener) {
        // The flag stops a second retry view from being attached; closeRetry pops the back stack
        // only while the flag is set.
        if(!isRetryShowed()){
            ConvertUtils.cast(getActivityContext(), AbsActivity.class)
                    .attachRetryView(getFragmentManager(), R.id.rl_continer,listener);
            setRetryShowed(true);
        }
    }

    @Override
    public void closeRetry() {
        if(isRetryShowed()){
            getFragmentManager().popBackStackImmediate();
            setRetryShowed(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the message receiver held by the title bar builder created in initTitleBar.
        titleBuilder.unregisterMessageReceiver();
    }
}
