/*
 * Shows the query start screen with a title bar. Its button opens the cached query result if one
 * exists, otherwise the city list.
 */
package com.altevia.gfb.main.reserved;

import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.entities.ReservedResult;

public class ReservedQueryStartFragment extends AbsFragment {

    public static ReservedQueryStartFragment newInstance() {
        return new ReservedQueryStartFragment();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_reserved_start;
    }

    private TitleBuilder titleBuilder;

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView())
                .withBackIcon()
                .withHeadMsg()
                .setMiddleTitleText("公积金查询");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.btn_sure)
    void startQuery() {
        // The first call may load the result from prefs. A cached result is shown with amounts
        // masked (hideReserved = true) under request code 2. Without one, the user starts by
        // choosing a city.
        ReservedResult result = ReservedCache.getInstance().getReservedResult();
        if (result != null) {
            startForResult(ReservedResultFragment.newInstance(true, result), 2);
        } else {
            start(CitiesFragment.newInstance());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
    }
}
