/*
 * Receives a parcel's tracking and turns it, through map, into the app's LogisticsInfo. Map copies
 * the success flag, carrier name and number, and turns each trace into a LogisticsInfo.Trace in
 * the same order.
 */
package com.solvano.shopping.data.resp;

import com.solvano.shopping.entites.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of an order's parcel; success is false when the carrier has none.
 */
public class RespLogistics {

    private boolean success;
    private String logisticsName;
    private String logisticsNo;
    private List<TraceBean> traces;

    /**
     * The result's traces list is new on every call and never null: a null traces field gives an
     * empty list, so callers can loop without a check. resp itself must not be null.
     */
    public static LogisticsInfo map(RespLogistics resp) {
        LogisticsInfo info = new LogisticsInfo();
        info.isSuccess = resp.success;
        info.logisticsName = resp.logisticsName;
        info.logisticsNo = resp.logisticsNo;
        info.traces = new ArrayList<>();
        if (resp.traces != null) {
            for (TraceBean trace : resp.traces) {
                info.traces.add(new LogisticsInfo.Trace(trace.acceptStation, trace.acceptTime));
            }
        }
        return info;
    }

    public static class TraceBean {

        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }
    }
}
