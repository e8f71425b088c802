/*
 * Checks a feedback request and sends it asynchronously through the feedback service. On success
 * it shows the server's message and closes the view.
 */
package com.altevia.gfb.main.feedback;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ActivityInjector;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqFeedback;

import retrofit2.Call;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {


    public FeedbackPresenter(FeedbackContract.View baseView) {
        super(baseView);
    }

    @Override
    public void submitFeedback(ReqFeedback request) {
        // A null or empty type or comment is refused with a toast before any call; module,
        // pictures and mobile aren't checked.
        if (TextUtils.isEmpty(request.getFeedbackType())
                || TextUtils.isEmpty(request.getComments())) {
            baseView.toast(baseView.getActivityContext().getString(R.string.activity_feedback_not_feedback_content));
            return;
        }
        Call<GFBResponse<Void>> call = ApiProvider2.getFeedbackService().saveShop(request);
        call.enqueue(new ResultCallback<Void>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<Void> result) {
                // The view closes only on success; other outcomes get whatever ResultCallback does
                // by default.
                ActivityInjector.showToast(result.getMsg(), Toast.LENGTH_SHORT);
                baseView.destroyView();
            }
        });
        putCall(call);
    }
}
