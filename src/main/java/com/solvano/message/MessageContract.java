/*
 * Pairs the message screen's view and presenter. The presenter loads account and push messages
 * from a request and records a push status. The view receives both lists with their unread counts,
 * or a notice that a push was recorded.
 */
package com.solvano.message;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.message.data.MessageItem;
import com.solvano.message.data.MessageRequest;

import java.util.List;

public interface MessageContract {
    interface View extends BaseView<Presenter> {
        void showMessages(List<MessageItem> accountMessages,
                          List<MessageItem> pushMessages,
                          int accountUnread,
                          int pushUnread);

        void onPushRecorded();
    }

    interface Presenter extends LifecyclePresenter {
        void loadMessages(MessageRequest request);

        void pushMessage(String customerId, int itemMailId, String pushStatus);
    }
}
