/*
 * Keeps the selected city level and the last contribution result in static fields, each backed by
 * a PrefsHelper string entry. Setters write through to prefs only when the value changes. Getters
 * fill an empty field from prefs on first read. refresh and remove drop entries from both places.
 * getInstance returns the one holder-created instance, and any other instance sees the same values
 * because the state is static.
 */
package com.altevia.gfb.main.reserved;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.altevia.gfb.data.remote.model.resp.RespCities;
import com.altevia.gfb.entities.ReservedResult;

/**
 * 公积金城市、所有缴存数据
 */
@Route(path = "/reserved/manager")
public class ReservedCache implements Refreshable {

    // Static, so the instance that ARouter builds for "/reserved/manager" and the singleton share them.
    private static RespCities.CitiesLevelResp cityLevel;
    private static ReservedResult reservedResult;
    private static final String CITY_LEVEL_KEY = "cityLevel";
    static final String RESERVED_RESULT_KEY = "reservedResult";


    /**
     * The instance is created when InstanceHolder is first loaded, which is on the first call
     * here.
     */
    public static ReservedCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Null is ignored, so a failed conversion never clears a cached value. Prefs are written only
     * when the value is not equal to the cached one.
     */
    public void setCityLevel(RespCities.CitiesLevelResp cityLevel) {
        if (cityLevel == null) return;
        if (!cityLevel.equals(ReservedCache.cityLevel)) {
            PrefsHelper.getInstance().putString(CITY_LEVEL_KEY, cityLevel.toString());
            ReservedCache.cityLevel = cityLevel;
        }
    }

    public void setReservedResult(ReservedResult reservedResult) {
        if (reservedResult == null) return;
        if (!reservedResult.equals(ReservedCache.reservedResult)) {
            PrefsHelper.getInstance().putString(RESERVED_RESULT_KEY, reservedResult.toString());
            ReservedCache.reservedResult = reservedResult;
        }
    }

    public RespCities.CitiesLevelResp getCityLevel() {
        if (cityLevel == null) {
            // The stored text is whatever toString produced, parsed back with convert, so the two
            // formats must stay in step. If convert yields null, the setter ignores it and null is
            // returned. Otherwise the field is filled and the entry is rewritten.
            String levelString = PrefsHelper.getInstance().getString(CITY_LEVEL_KEY, "");
            setCityLevel(RespCities.CitiesLevelResp.convert(levelString));
        }
        return cityLevel;
    }

    public ReservedResult getReservedResult() {
        if (reservedResult == null) {
            // Same lazy load as getCityLevel, for the result entry.
            String resultString = PrefsHelper.getInstance().getString(RESERVED_RESULT_KEY, "");
            setReservedResult(ReservedResult.convert(resultString));
        }
        return reservedResult;
    }

    @Override
    public void refresh() {
        remove(CITY_LEVEL_KEY);
        remove(RESERVED_RESULT_KEY);
        cityLevel = null;
        reservedResult = null;
    }

    /**
     * Any key is removed from prefs. Only the two known keys also clear their field, which a later
     * getter would otherwise keep returning.
     */
    public void remove(String key) {
        PrefsHelper.getInstance().remove(key);
        if (TextUtils.equals(CITY_LEVEL_KEY, key)) {
            cityLevel = null;
        }
        if (TextUtils.equals(RESERVED_RESULT_KEY, key)) {
            reservedResult = null;
        }
    }

    private static class InstanceHolder {
        private static final ReservedCache INSTANCE = new ReservedCache();
    }
}
