/*
 * Declares the message endpoints as Retrofit POST calls with JSON bodies, each result wrapped in
 * GFBResponse. The paths are relative to the client's base URL. Push-message queries take a
 * free-form map body instead of a typed request.
 */
package com.solvano.message.data;

import com.solvano.lib.base.GFBResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageService {
    @POST("mail/queryAccountMsg")
    Call<GFBResponse<List<MessageItem>>> queryAccountMessages(@Body MessageRequest request);

    @POST("stationarray/insertpushrel")
    Call<GFBResponse<String>> insertPushRel(@Body PushRelRequest request);

    @POST("stationarray/query")
    Call<GFBResponse<List<MessageItem>>> queryPushMessages(@Body Map<String, Object> request);

    @POST("stationarray/queryunread")
    Call<GFBResponse<MessageResponse>> queryUnread(@Body MessageRequest request);
}
