package com.altevia.gfb.data.remote.model.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Provident fund reply, itself a JSON string. Result is a further JSON string: the cities,
 * the query form or the query result.
 */
public class RespReserved {

    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("StatusDescription")
    private String statusDescription;
    @SerializedName("Result")
    private String result;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getResult() {
        return result;
    }

    /**
     * The query form of a city.
     */
    public static class Result implements Serializable {

        @SerializedName("FormSettings")
        private List<RespFormSetting> formSettings;

        public List<RespFormSetting> getFormSettings() {
            return formSettings;
        }
    }

    public static class RespFormSetting implements Serializable {

        @SerializedName("FormParams")
        private List<RespFormParam> formParams;

        public List<RespFormParam> getFormParams() {
            return formParams;
        }
    }

    /**
     * One input of the form; the code is the key it is sent under ("password", "vercode", ...).
     */
    public static class RespFormParam implements Serializable {

        @SerializedName("ParameterCode")
        private String parameterCode;
        @SerializedName("ParameterName")
        private String parameterName;
        @SerializedName("ParameterMessage")
        private String parameterMessage;

        public String getParameterCode() {
            return parameterCode;
        }

        public String getParameterName() {
            return parameterName;
        }

        public String getParameterMessage() {
            return parameterMessage;
        }
    }
}
