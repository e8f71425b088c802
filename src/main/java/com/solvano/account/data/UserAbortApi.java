/*
 * Declares the privacy-policy save endpoint, which posts an arbitrary string map as the JSON body
 * and expects no payload.
 */
package com.solvano.account.data;

import com.solvano.lib.base.GFBResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserAbortApi {

    /**
     * 保存隐私政策
     */
    @POST(Apis.SAVE_PRIVACY_POLICY)
    Call<GFBResponse<Void>> saveProvacyPolicy(
            @Body Map<String, String> o
    );
}
