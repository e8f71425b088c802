/*
 * Retrofit service: checkJs posts a caller-built body to the relative bsdiff/download path under
 * the base URL, and downloadFile fetches any absolute URL as a raw body.
 */
package com.solvano.weex.data;

import com.solvano.lib.base.GFBResponse;
import com.solvano.weex.data.Resp.RespWxCheckResult;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WeexApi {

    @POST(Apis.WEEX_CHECK)
    Call<GFBResponse<List<RespWxCheckResult>>> checkJs(@Body RequestBody requestBody);

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
