/*
 * Presents the reserved-query flow: it loads and sorts a city list, fetches a token for a chosen
 * query option and city, loads the matching form settings, then submits the filled form and turns
 * the reply into a ReservedResult. Each request is enqueued asynchronously, and its callback
 * reports to the shared view through showCities, showQueryForm, showResult, showRetryView or
 * showError. State carries across calls: submitForm reads the token that queryReserved stored, and
 * a successful submit uses the city saved by saveCityLevel. Every enqueued call is passed to
 * putCall from the base presenter.
 */
package com.altevia.gfb.main.reserved;

import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.utils.ExtraParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.gfb.data.remote.api.ReservedApi;
import com.altevia.gfb.data.remote.model.req.ReqReservedCommon;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.data.remote.model.resp.RespReserved;
import com.altevia.gfb.data.remote.model.resp.RespReservedToken;
import com.altevia.gfb.entities.ReservedResult;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

class ReservedPresenterImpl extends BasePresenter<ReservedContract.ReservedView> implements ReservedContract.ReservedPresenter {

    /**
     * Remote endpoints for cities, token, form settings and submission, supplied by the
     * constructor.
     */
    private final ReservedApi api;
    /**
     * Shared Gson used to unwrap the JSON strings that several endpoints return inside the
     * GFBResponse data.
     */
    private final Gson gson = new Gson();

    /**
     * City chosen by the view. submitForm reads it for the cache and parseReservedResult reads it
     * for the address, so saveCityLevel must run before a successful submit.
     */
    private RespCities.CitiesLevelResp cityLevel;
    /**
     * Last form settings parsed by queryByCity on status "0". The local of the same name in
     * submitForm is a separate parsed result.
     */
    private RespReserved.Result reservedResult;

    /**
     * False from the start of each queryReserved until its token request succeeds. It becomes true
     * even when the token lacks a random code.
     */
    private boolean tokenReady;
    /**
     * Latest token response. submitForm reads its token value.
     */
    private RespReservedToken token;


    ReservedPresenterImpl(ReservedApi api, ReservedContract.ReservedView view){
        super(view);
        this.api = api;
    }


    @Override
    public void saveCityLevel(RespCities.CitiesLevelResp citiesLevelResp) {
        this.cityLevel = citiesLevelResp;
    }

    RespReservedToken getToken() {
        return token;
    }

    boolean isTokenReady() {
        return tokenReady;
    }

    @Override
    public void loadCities() {
        // Loads the city list. Status "0" shows the sorted cities. Status
        // "1" and every failure offer a retry that calls this method again. Any other status code
        // does nothing.
        Call<GFBResponse<String>> call = api.queryCities(new ReqReservedCommon("HF", null));
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void showMessage(String message) {
                baseView.showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        ReservedPresenterImpl.this.loadCities();
                    }
                });
            }

            @Override
            protected void onError(GFBResponse<String> response) {
                baseView.showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        ReservedPresenterImpl.this.loadCities();
                    }
                });
            }

            @Override
            protected void onSuccess(GFBResponse<String> response) {
                String responseJson = response.getData();
                // The payload is itself a JSON string: it is first parsed as RespReserved to get
                // the status, then its result string is parsed again as a city list.
                RespReserved respReserved = gson.fromJson(responseJson, RespReserved.class);
                switch (respReserved.getStatusCode()) {
                    case "0":
                        // Clears any retry view left by an earlier failed attempt before the
                        // cities are shown.
                        baseView.closeRetry();
                        String result = respReserved.getResult();
                        Type listCitiesType = new TypeToken<List<RespCities>>() {}.getType();
                        List<RespCities> respCities = gson.fromJson(result, listCitiesType);
                        // Sorted in place, so '#' provinces come first before the view receives
                        // the list.
                        sortCities(respCities);
                        baseView.showCities(respCities);
                        break;
                    case "1":
                        baseView.showRetryView(new RetryFragment.RetryListener() {
                            @Override
                            public void onRetry() {
                                ReservedPresenterImpl.this.loadCities();
                            }
                        });
                        break;
                }
            }
        });
        putCall(call);
    }

    @Override
    public void queryReserved(String queryOption, String cityCode) {

        // Reset before enqueueing, so callers polling isTokenReady see false until this request's
        // success callback runs. A failed request leaves it false.
        tokenReady = false;

        Call<GFBResponse<RespReservedToken>> call = api.getToken(new ReqReservedCommon(queryOption,cityCode));
        call.enqueue(new ResultCallback<RespReservedToken>(baseView,false) {
            @Override
            protected void onSuccess(GFBResponse<RespReservedToken> response) {

                tokenReady = true;
                token = response.getData();

                // Success needs both the isSuccess flag and a non-empty Base64 random code. For
                // example, a success reply with an empty code still sets tokenReady but shows the
                // error.
                if(token.isSuccess() && !TextUtils.isEmpty(token.getRandomCodeBase64())){
                    baseView.hideProgress();
                }else {
                    baseView.showError(0, "验证码获取失败，请重新获取！");
                }
            }

            @Override
            protected void onError(GFBResponse<RespReservedToken> response) {
                // Base handling runs first, then the same fixed error message with code 0 as the
                // other token failures.
                super.onError(response);
                baseView.showError(0, "验证码获取失败，请重新获取！");
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                baseView.showError(0, "验证码获取失败，请重新获取！");
            }
        });
        putCall(call);
    }


    @Override
    public void queryByCity(String queryOption, String cityCode) {
        Call<GFBResponse<String>> call = api.getFormSetting(new ReqReservedCommon(queryOption,cityCode));
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                String responseJson = response.getData();
                RespReserved respReserved = gson.fromJson(responseJson, RespReserved.class);
                String inquiryResult = respReserved.getResult();

                // Status "0" stores and shows the form. "1" and every other status show error code
                // 1 with the server's description.
                switch (respReserved.getStatusCode()){
                    case "0":
                        reservedResult = gson.fromJson(inquiryResult, RespReserved.Result.class);
                        baseView.showQueryForm(reservedResult);
                        break;
                    case "1":
                    default:
                        baseView.showError(1, respReserved.getStatusDescription());
                }
            }
        });
        putCall(call);
    }

    /**
     * Builds the submission map from three fixed keys plus one entry per form parameter of the
     * first form setting, paired with values by position. values needs at least as many entries as
     * there are parameters, in form order: an extra value is ignored, and a missing one throws
     * ArrayIndexOutOfBoundsException. token must already hold a response from queryReserved.
     */
    public void submitForm(RespReserved.Result result, String[] values, String queryOption, String city) {
        // Capacity is values.length plus the three fixed keys.
        Map<String,String> params = new HashMap<>(values.length + 3);
        params.put("reqType",queryOption);
        params.put("cityCode",city);
        params.put("token",token.getTokenValue());

        // Starts at -1 because the pre-increment makes the first read values[0]. For example,
        // parameters [A, B] with values [x, y] add A=x and B=y.
        int i = -1;
        RespReserved.RespFormSetting setting = result.getFormSettings().get(0);
        List<RespReserved.RespFormParam> items = setting.getFormParams();
        for(RespReserved.RespFormParam item : items){
            String key = item.getParameterCode();
            String value = values[++i];
            // A parameter code equal to a fixed key such as token replaces that earlier entry.
            params.put(key, value);
        }

        Call<GFBResponse<String>> call = api.login(params);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onError(GFBResponse<String> response) {
                super.onError(response);
                baseView.showError(2, response.getMsg());
            }

            @Override
            protected void onSuccess(GFBResponse<String> response) {
                String jsonResponse = response.getData();
                RespReserved respReserved = gson.fromJson(jsonResponse,RespReserved.class);

                // Status "1" shows error code 2. Any status other than "0" or "1" leaves the view
                // unchanged.
                switch (respReserved.getStatusCode()){
                    case "0":

                        try {
                            // Parses the raw reply again with org.json, because the amounts and
                            // EndTime are read by name.
                            ReservedResult reservedResult = parseReservedResult(jsonResponse);

                            // Cached before showing, so the stored city and result match what the
                            // view displays.
                            ReservedCache.getInstance().setCityLevel(cityLevel);
                            ReservedCache.getInstance().setReservedResult(reservedResult);

                            baseView.showResult(reservedResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseView.showError(2, respReserved.getStatusDescription());
                        }
                        break;
                    case "1":
                        baseView.showError(2, respReserved.getStatusDescription());
                        break;
                }
            }
        });
        putCall(call);
    }


    /**
     * Sorts in place by province code, putting every '#' code first and ordering the rest by
     * String.compareTo. For example, codes [B, #, A] become [#, A, B]. Ties keep their order
     * because Collections.sort is stable.
     */
    private void sortCities(List<RespCities> respCities) {
        Collections.sort(respCities, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                RespCities city1 = (RespCities) o1;
                RespCities city2 = (RespCities) o2;
                /*判断provinceCode是否为#*/
                if(city1.getProvinceCode().equals("#")){
                    return city2.getProvinceCode().equals("#") ? 0 : -1;
                }
                if(city2.getProvinceCode().equals("#")){
                    return 1;
                }
                // Plain lexicographic order, so uppercase letters sort before lowercase ones.
                return city1.getProvinceCode().compareTo(city2.getProvinceCode());
            }
        });
    }


    /**
     * Reads EndTime from the top level and the three amounts from the nested Result object.
     * JSONObject getString and getDouble throw JSONException when a key is missing or cannot be
     * converted. The address comes from the saved cityLevel.
     */
    private ReservedResult parseReservedResult(String respReservedJson) throws JSONException {
        ReservedResult reservedResult = new ReservedResult();
        JSONObject respJson = new JSONObject(respReservedJson);
        // Result is fetched as a string and parsed into its own JSONObject to read the amount
        // fields.
        String resultJsonStr = ExtraParser.getJsonValue(respReservedJson, "Result");
        JSONObject resultJson = new JSONObject(resultJsonStr);
        reservedResult.setQueryDate(respJson.getString("EndTime"));
        reservedResult.setCompanyMonthPayAmount(resultJson.getDouble("CompanyMonthPayAmount"));
        reservedResult.setPersonalMonthPayAmount(resultJson.getDouble("PersonalMonthPayAmount"));
        reservedResult.setTotalAmount(resultJson.getDouble("TotalAmount"));

        reservedResult.setAddress(cityLevel.getCityName());
        return reservedResult;
    }
}
