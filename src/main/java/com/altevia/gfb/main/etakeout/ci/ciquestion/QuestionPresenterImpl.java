/*
 * Submits questionnaire answers as one flat string map and tells the view when the server accepts
 * them.
 */
package com.altevia.gfb.main.etakeout.ci.ciquestion;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqSubQuestion;
import com.altevia.gfb.data.remote.model.resp.RespQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionPresenterImpl extends BasePresenter<QuestionContract.QuestionView> implements QuestionContract.QuestionPresenter {
    private ApiService api;
    private UserInfoManager session;

    public QuestionPresenterImpl(QuestionContract.QuestionView baseView, ApiService api, UserInfoManager session) {
        super(baseView);
        this.api = api;
        this.session = session;
    }

    @Override
    public void submitAnswers(List<ReqSubQuestion.ContentBean> answers,String token, String content) {
        Map<String, String> param = new HashMap<>();
        // Each answer becomes an entry keyed qn_ plus its question number, so number 12 with value
        // A gives qn_12 mapped to A. Answers sharing a number overwrite one another, and the fixed
        // keys below lack the prefix, so they cannot collide with answer keys.
        for (ReqSubQuestion.ContentBean bean : answers) {
            param.put("qn_" + bean.getQuestionno(), bean.getValues());
        }
        // x-auth-token carries the session token, while token below carries the CI token from the
        // caller.
        param.put("x-auth-token", session.getToken());

        param.put("token", token);
        param.put("customerId", session.getUserId());
        param.put("content", content);
        api.submitAnswer(param).enqueue(new ResultCallback<RespQuestion>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespQuestion> result) {
                super.onSuccess(result);
                // showSubmitted lets the view show the confirmation popup that closes the screen.
                baseView.showSubmitted();
            }
        });
    }
}
