package com.solvano.message;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.message.data.MessageItem;
import com.solvano.message.data.MessageRequest;
import com.solvano.message.data.MessageService;
import com.solvano.message.data.PushRelRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MessagePresenterImpl extends BasePresenter<MessageContract.View>
        implements MessageContract.Presenter {
    private final MessageService api;

    private ArrayList<MessageItem> accountMessages;
    private ArrayList<MessageItem> pushMessages;

    private int pushUnread;
    private int accountUnread;

    public MessagePresenterImpl(MessageContract.View view, MessageService api) {
        super(view);
        this.api = api;
    }

    @Override
    public void loadMessages(MessageRequest request) {
        // The push load runs alongside the account load. Each callback shows both fields as they
        // stand, so the other list may still be null, or left over from an earlier load.
        loadPushMessages();

        Call<GFBResponse<List<MessageItem>>> call =
                api.queryAccountMessages(request);
        call.enqueue(new ResultCallback<List<MessageItem>>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<List<MessageItem>> response) {
                // The cast needs the parsed list to be an ArrayList. countUnread throws
                // NullPointerException if the response carries no data.
                accountMessages = (ArrayList<MessageItem>) response.getData();
                accountUnread = countUnread(accountMessages);

                MessagePresenterImpl.this.baseView.showMessages(
                        accountMessages, pushMessages,
                        accountUnread, pushUnread);
            }
        });

        putCall(call);
    }

    private void loadPushMessages() {
        Map<String, Object> request = new ArrayMap<>();
        request.put("pushDate", "");
        request.put("customerId", UserInfoManager.getInstance().getUserId());
        api.queryPushMessages(request).enqueue(
                new ResultCallback<List<MessageItem>>(baseView) {
                    @Override
                    protected void onSuccess(GFBResponse<List<MessageItem>> response) {
                        // Same cast and null rule as the account list.
                        pushMessages = (ArrayList<MessageItem>) response.getData();
                        pushUnread = countUnread(pushMessages);

                        MessagePresenterImpl.this.baseView.showMessages(
                                accountMessages, pushMessages,
                                accountUnread, pushUnread);
                    }
                });
    }

    @Override
    public void pushMessage(String customerId, int itemMailId, String pushStatus) {
        PushRelRequest request = new PushRelRequest();
        request.setMailId(String.valueOf(itemMailId));
        String authToken = UserInfoManager.getInstance().getToken();
        request.setAuthToken(authToken);
        request.setPushStatus(pushStatus);
        request.setCustomerId(UserInfoManager.getInstance().getUserId());

        Call<GFBResponse<String>> call = api.insertPushRel(request);
        call.enqueue(new ResultCallback<String>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                MessagePresenterImpl.this.baseView.onPushRecorded();
            }
        });

        putCall(call);
    }

    /**
     * Counts items whose status is exactly "1". "2" is read per MessageItem.isRead, and any other
     * value is not counted. A null list throws.
     */
    private int countUnread(ArrayList<MessageItem> messageItems) {
        int result = 0;
        for (MessageItem item : messageItems) {
            if (TextUtils.equals(item.getPushStatus(), "1")) {
                result++;
            }
        }
        return result;
    }
}
