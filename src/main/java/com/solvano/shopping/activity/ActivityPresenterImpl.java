/*
 * Fetches NORMAL-type popup configs and acts on the first non-empty result in the process. It
 * passes those configs to the view and marks today in DailyMarker. Messages and errors from the
 * request are muted, so a failure shows nothing.
 */
package com.solvano.shopping.activity;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.DailyMarker;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.req.ReqPopQuery;
import com.solvano.shopping.data.resp.RespPopResult;

import java.util.List;

import retrofit2.Call;

public class ActivityPresenterImpl extends BasePresenter<ActivityContract.ActivityView>
        implements ActivityContract.ActivityPresenter {

    /**
     * Static, so it outlives presenter instances: after one successful show, later loadPopups
     * calls from any instance show nothing until the process restarts.
     */
    private static boolean popupShown = false;

    public ActivityPresenterImpl(ActivityContract.ActivityView baseView) {
        super(baseView);
    }

    @Override public void loadPopups() {
        ReqPopQuery params = new ReqPopQuery();
        params.setType("NORMAL");
        Call<GFBResponse<RespPopResult>> call = ApiProvider.ajqhApi().queryPopUp(params);
        call.enqueue(new ResultCallback<RespPopResult>(baseView, false) {
            @Override protected void onSuccess(GFBResponse<RespPopResult> response) {
                List<RespPopResult.PopupConfBean> popups = response.getData().getPopupConfList();
                // A null or empty list leaves popupShown false, so a later call can still show
                // popups.
                if (popups != null && popups.size() > 0) {
                    if (!popupShown) {
                        // Set before the view is called, so any response that arrives afterwards
                        // is ignored.
                        popupShown = true;
                        ActivityPresenterImpl.this.baseView.showPopups(popups);
                        DailyMarker.getInstance().markToday(ActivityPresenterImpl.this.baseView.getActivityContext());
                    }
                }
            }

            @Override protected void showMessage(String msg) {
                // mute
            }

            @Override protected void onError(GFBResponse<RespPopResult> response) {
                // mute
            }
        });
        putCall(call);
    }
}
