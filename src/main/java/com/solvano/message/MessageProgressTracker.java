/*
 * Fetches the unread message count for the route "/message/init". update stores a customer id.
 * getProgress builds a request with that id, or with UserInfoManager's user id when none was
 * stored, plus the current token, and runs it synchronously. It returns the unread count when the
 * reply has status "1" and data, and -1 otherwise or on an I/O error. init and start do nothing.
 */
package com.solvano.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.route.ProgressTracker;
import com.solvano.message.data.MessageApi;
import com.solvano.message.data.MessageRequest;
import com.solvano.message.data.MessageResponse;

import java.io.IOException;

/**
 * 消息模块: the unread message count of the signed-in customer, asked of stationarray/queryunread.
 * getProgress blocks on the network, so callers run it off the main thread; -1 means unknown.
 */
@Route(path = "/message/init")
public class MessageProgressTracker implements ProgressTracker {

    /**
     * Set only through update; null or empty means the signed-in user's id is used instead.
     */
    private String customerId;

    @Override
    public void init(Context context) {
    }

    @Override
    public void start() {
    }

    @Override
    public void update(String userId) {
        customerId = userId;
    }

    @Override
    public int getProgress() {
        MessageRequest request = new MessageRequest();
        request.setCustomerId(TextUtils.isEmpty(customerId) ? UserInfoManager.getInstance().getUserId() : customerId);
        request.setAuthToken(UserInfoManager.getInstance().getToken());
        try {
            // execute() runs the call on the calling thread and returns the parsed body, which may
            // be null for an error response.
            GFBResponse<MessageResponse> response = MessageApi.getService().queryUnread(request).execute().body();
            if (response != null && TextUtils.equals(response.getStatus(), "1") && response.getData() != null) {
                return response.getData().getUnread();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
