/*
 * Declares the feedback MVP pair: the view adds nothing to BaseView, and the presenter takes one
 * request to submit.
 */
package com.altevia.gfb.main.feedback;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.altevia.gfb.data.remote.model.req.ReqFeedback;

public interface FeedbackContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends LifecyclePresenter {
        void submitFeedback(ReqFeedback request);
    }
}
