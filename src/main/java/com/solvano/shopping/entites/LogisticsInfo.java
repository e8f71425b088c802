package com.solvano.shopping.entites;

import java.util.List;

/**
 * The tracking of a parcel: the carrier, the number and its steps, latest first.
 */
public class LogisticsInfo {
    public boolean isSuccess;
    public String logisticsName;
    public String logisticsNo;
    public List<Trace> traces;

    public static class Trace {
        public final String acceptStation;
        public final String acceptTime;

        public Trace(String acceptStation, String acceptTime) {
            this.acceptStation = acceptStation;
            this.acceptTime = acceptTime;
        }
    }
}
