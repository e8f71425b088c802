/*
 * Loads the entries for one picker level and hands them to the view. loadCities chooses the
 * endpoint by source. A null, empty or "notJd" source uses getShipCities with code and flag and
 * sorts the result. Any other source uses getShipCitiesJd with code only and leaves the order as
 * received. Both paths report errors and server messages through showLoadError.
 */
package com.solvano.shopping.address.manager;

import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.resp.RespShipCities;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipCitiesPresenter extends BasePresenter<ShipCitiesContract.View> implements ShipCitiesContract.Presenter {

    ShopApi api;
    /**
     * Fixed at construction; only null, an empty string or "notJd" route requests to fetchCities.
     */
    private String source;

    public ShipCitiesPresenter(ShipCitiesContract.View baseView, ShopApi api, String source) {
        super(baseView);
        this.api = api;
        this.source = source;
    }

    public ShipCitiesPresenter(ShipCitiesContract.View baseView, ShopApi api) {
        this(baseView, api,"notJd");
    }

    @Override
    public void loadCities( String code, String flag) {
        if(TextUtils.equals(source, "notJd") || TextUtils.isEmpty(source))
            fetchCities(code, flag);
        else
            fetchJdCities(code);
    }


    /**
     * 内部查询地址
     */
    private void fetchCities(String code,  String flag) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("flag", flag);
        api.getShipCities(map).enqueue(new ResultCallback<List<RespShipCities>>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<List<RespShipCities>> response) {
                super.onSuccess(response);
                // Sorting happens in place on the response list before it is shown, so the view
                // receives entries grouped by prefix.
                sortCities(response.getData());
                baseView.showCities(response.getData());
            }

            @Override
            protected void onError(GFBResponse<List<RespShipCities>> response) {
                super.onError(response);
                baseView.showLoadError();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                baseView.showLoadError();
            }
        });
    }

    /**
     * 京东查询地址
     */
    private void fetchJdCities(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        api.getShipCitiesJd(map).enqueue(new ResultCallback<List<RespShipCities>>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<List<RespShipCities>> response) {
                // This path skips super.onSuccess and the sort.
                baseView.showCities(response.getData());
            }

            @Override
            protected void onError(GFBResponse<List<RespShipCities>> response) {
                super.onError(response);
                baseView.showLoadError();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                baseView.showLoadError();
            }
        });
    }


    /**
     * Puts entries with prefix "#" first and the rest in String.compareTo order; for example,
     * prefixes B, #, A become #, A, B.
     */
    private void sortCities(List<RespShipCities> cities) {
        Collections.sort(cities, new Comparator<RespShipCities>() {
            @Override
            public int compare(RespShipCities leftCity, RespShipCities rightCity) {
                if (leftCity.getPrefix().equals("#")) {
                    return rightCity.getPrefix().equals("#") ? 0 : -1;
                }
                if (rightCity.getPrefix().equals("#")) {
                    return 1;
                }
                return leftCity.getPrefix().compareTo(rightCity.getPrefix());
            }
        });
    }
}
