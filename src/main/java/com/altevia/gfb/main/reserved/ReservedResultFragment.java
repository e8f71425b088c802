/*
 * Displays the ReservedResult passed in its arguments and masks both amounts when the hideReserved
 * flag is set. Delete drops the cached result and closes the screen. Update asks the presenter to
 * query by the cached city, then clears the cache. The presenter answers through the view
 * callbacks: showQueryForm opens ReservedQueryFragment, showResult redraws this screen, and the
 * others do nothing here.
 */
package com.altevia.gfb.main.reserved;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BasePopupWindow;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.entities.ReservedResult;

import java.util.List;

/**
 * 展示查询时间、缴存金额（公司+个人）和总金额
 */
public class ReservedResultFragment extends AbsFragment<ReservedContract.ReservedPresenter> implements ReservedContract.ReservedView {

    @BindView(R.id.tv_reserved_query_date)
    TextView mTvQueryDate;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_contribute_amount)
    TextView mTvContributeAmount;
    @BindView(R.id.tv_all_amount)
    TextView mTvAllAmount;
    @BindView(R.id.tv_attribution)
    TextView mTvAttribution;
    @BindView(R.id.rl_result_content)
    RelativeLayout mRlContent;

    /**
     * Filled from the cache on the first update tap and then kept, so showQueryForm can still pass
     * it on after the cache is cleared.
     */
    private RespCities.CitiesLevelResp selectedCity;
    private ReservedResult reservedResult;
    private TitleBuilder titleBuilder;

    /**
     * The arguments are the only source of the result and the mask flag. initData reads the
     * result, and dataBind reads the flag each time it runs.
     */
    public static ReservedResultFragment newInstance(boolean hideReserved, ReservedResult needReservedResult) {
        Bundle data = new Bundle();
        data.putSerializable("reservedResult", needReservedResult);
        data.putBoolean("hideReserved", hideReserved);

        ReservedResultFragment resultsFragment = new ReservedResultFragment();
        resultsFragment.setArguments(data);
        return resultsFragment;
    }

    /** 不隐藏金额 */
    public static ReservedResultFragment newInstanceShowReserved(ReservedResult needReservedResult) {
        return newInstance(false, needReservedResult);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_reserved_result;
    }

    @Override
    protected void initData() {
        reservedResult = (ReservedResult) getArguments().getSerializable("reservedResult");
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView()).withBackIcon().withHeadMsg()
                .setMiddleTitleText("查询结果");
    }

    @Override
    protected ReservedContract.ReservedPresenter createPresenter() {
        // Each fragment builds its own presenter over the reserved API, with itself as the view.
        return new ReservedPresenterImpl(ApiProvider2.getReservedApi(), this);
    }

    @Override
    protected void dataBind() {
        // The flag is re-read from the arguments, so a result delivered later through showResult
        // is masked or shown the same way as the first one.
        mTvQueryDate.setText(String.format("查询时间：%s", reservedResult.getQueryDate()));
        boolean hideAmount = getArguments().getBoolean("hideReserved");
        String reservedTotal = hideAmount ?
                "＊＊＊" :
                String.valueOf(reservedResult.getCompanyMonthPayAmount() + reservedResult.getPersonalMonthPayAmount());
        mTvContributeAmount.setText(reservedTotal);
        mTvAllAmount.setText(hideAmount ? "＊＊＊" : String.valueOf(reservedResult.getTotalAmount()));
        mTvAttribution.setText(String.format("%s公积金", reservedResult.getAddress()));
    }

    @OnClick(R.id.tv_delete)
    void delete(View anchorView) {
        // Only the result entry is removed; the cached city level stays.
        AppUtils.showImageEventPopup(getActivity(), anchorView, new BasePopupWindow.PopupCallback() {
            @Override
            public void onPopupCreated(PopupWindow popupWindow, View contentView) {
                // Runs when the popup's positive button is tapped: removes the cached result,
                // closes the popup and leaves this screen.
                ReservedCache.getInstance().remove(ReservedCache.RESERVED_RESULT_KEY);
                popupWindow.dismiss();
                pop();
            }
        });
    }

    @OnClick(R.id.btn_reserved_update)
    void getLastReserved(View anchorView) {
        // The city code is read before refresh below wipes both cache entries, so the query still
        // receives it.
        if (selectedCity == null) {
            selectedCity = ReservedCache.getInstance().getCityLevel();
        }
        presenter.queryByCity("HF", selectedCity.getCityCode());
        ReservedCache.getInstance().refresh();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showCities(List<RespCities> data) {}

    @Override
    public void showQueryForm(RespReserved.Result result) {
        // Opens the form for the city used by the last update, under the same request code 2 that
        // the start screen uses.
        startForResult(ReservedQueryFragment.newInstance(selectedCity, result), 2);
    }

    @Override
    public void hideProgress() {}

    @Override
    public void showResult(ReservedResult data) {
        // This method itself does not write the new result to ReservedCache.
        reservedResult = data;
        dataBind();
    }

    @Override
    public void showError(int code, String errorMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
    }
}
