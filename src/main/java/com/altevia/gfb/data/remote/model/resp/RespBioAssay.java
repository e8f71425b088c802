/*
 * Returns a liveness comparison as a boolean result, the text to display and a facepair string,
 * all read through getters only.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Result of a liveness comparison.
 */
public class RespBioAssay {

    private String displayInfo;
    private boolean operationResult;
    private String facepairStr;

    public String getDisplayInfo() {
        return displayInfo;
    }

    public boolean isOperationResult() {
        return operationResult;
    }

    public String getFacepairStr() {
        return facepairStr;
    }
}
