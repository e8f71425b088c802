/*
 * Retrofit service with two POST calls; each sends its argument as the request body to a path
 * constant from Apis and gets back a GFBResponse-wrapped result.
 */
package com.solvano.shopping.data;

import com.solvano.lib.base.GFBResponse;
import com.solvano.shopping.data.req.ReqPopQuery;
import com.solvano.shopping.data.resp.RespPopResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AjqhApi {
    @POST(Apis.SAVE_EVENT)
    Call<GFBResponse<Void>> saveEvent(@Body Map<String, String> param);

    @POST(Apis.POPUP_QUERY)
    Call<GFBResponse<RespPopResult>> queryPopUp(@Body ReqPopQuery param);

}
