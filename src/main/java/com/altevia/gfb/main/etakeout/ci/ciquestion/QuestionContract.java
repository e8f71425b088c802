package com.altevia.gfb.main.etakeout.ci.ciquestion;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqSubQuestion;

import java.util.List;

public interface QuestionContract {

    interface QuestionPresenter extends LifecyclePresenter {
        /**
         * token is the credit inquiry token; content is the questionnaire's content value, passed
         * back unchanged.
         */
        void submitAnswers(List<ReqSubQuestion.ContentBean> answers,String token, String content);
    }

    interface QuestionView extends BaseView<QuestionPresenter> {
        void showSubmitted();
    }

}
