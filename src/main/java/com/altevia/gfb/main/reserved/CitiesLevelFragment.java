/*
 * Shows the cities of one province, passed in as a serialized RespCities argument, and lets the
 * user pick one. newInstance stores the province under "citysInfo", and initTitleBar reads it
 * back, fills the list and wires the back button. Tapping a city stores it in selectedLevel and
 * calls presenter.queryByCity. The presenter answers through showQueryForm, which opens
 * ReservedQueryFragment with that city and the returned form. Only showQueryForm and showError
 * react to the presenter; the other view callbacks do nothing here.
 */
package com.altevia.gfb.main.reserved;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.entities.ReservedResult;

import java.util.List;

public class CitiesLevelFragment extends AbsFragment<ReservedContract.ReservedPresenter> implements ReservedContract.ReservedView {
    @BindView(R.id.lv_city)
    ListView mLvCitys;

    /**
     * Set in the click handler just before queryByCity; showQueryForm reads it to open the query
     * screen.
     */
    private RespCities.CitiesLevelResp selectedLevel;

    @Override
    protected ReservedContract.ReservedPresenter createPresenter() {
        return newPresenter();
    }

    public static CitiesLevelFragment newInstance(RespCities citysInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one read back in initTitleBar.
        bundle.putSerializable("citysInfo", citysInfo);
        CitiesLevelFragment cityLevelFragment = new CitiesLevelFragment();
        cityLevelFragment.setArguments(bundle);
        return cityLevelFragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_city_child;
    }

    protected ReservedContract.ReservedPresenter newPresenter() {
        return new ReservedPresenterImpl(ApiProvider2.getReservedApi(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar() {
        // The list is filled here rather than in initData, which is empty. It needs the arguments
        // set by newInstance; a fragment created any other way has no "citysInfo".
        RespCities citysInfo = (RespCities) getArguments().getSerializable("citysInfo");
        mLvCitys.setAdapter(new CityLevelAdapter(getActivity(), citysInfo.getCityLevel(),citysInfo.getProvinceName()));

        new TitleBuilder(getView()).withBackIcon()
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The back icon hands off to the activity's normal back handling.
                        getActivity().onBackPressed();
                    }
                })
                .setMiddleTitleText("选择城市");

    }

    @Override
    protected void dataBind() {

    }

    private class CityLevelAdapter extends CommonAdapter {

        /**
         * Header text shown above the first row; the fragment passes the province name.
         */
        private String tagText;
        CityLevelAdapter(Context context, List<RespCities.CitiesLevelResp> data,String tagText) {
            super(context, data);
            this.tagText = tagText;
        }

        @Override
        public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lv_citys, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item, int position) {
            bindCityLevelItem(holder,(RespCities.CitiesLevelResp)item,position);
        }

        public void bindCityLevelItem(ViewHolder holder, final RespCities.CitiesLevelResp level, int position) {
            TextView tvTag = (TextView) holder.findView(R.id.tv_tag);
            TextView tvCityName = (TextView) holder.findView(R.id.tv_city_name);
            // All rows belong to one province, so only row 0 carries the header tag and the rest
            // hide it.
            if (position == 0) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(tagText);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            tvCityName.setVisibility(View.VISIBLE);
            // Each city name is shown with a fixed suffix appended by the format string.
            tvCityName.setText(String.format("%s公积金",level.getCityName()));

            tvCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    selectedLevel = level;
                    // Uses the same fixed type code "HF" as the other screens in this flow.
                    presenter.queryByCity("HF",selectedLevel.getCityCode());
                }
            });
        }

        /**
         * Rows are disabled, so taps reach only the tv_city_name listener set in
         * bindCityLevelItem.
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

    @Override
    public void showCities(List<RespCities> citiesList) {

    }

    @Override
    public void showQueryForm(RespReserved.Result formResult) {
        start(ReservedQueryFragment.newInstance(selectedLevel,formResult));
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showResult(ReservedResult result) {

    }

    @Override
    public void showError(int type, String errorInfo) {
        // Only errors of type 1 are shown, as a long toast; other types are ignored.
        switch (type){
            case 1:
                ToastUtils2.showLongToast(errorInfo);
                break;
        }
    }
}
