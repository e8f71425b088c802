/*
 * Models a province and its child cities as sent by the server, with SerializedName mapping the
 * capitalized JSON keys onto camel-case fields. isMdu checks the province name against a fixed
 * list of four municipality names. The nested CitiesLevelResp holds one city, and ExtraParser
 * builds it from JSON and turns it back into JSON. Its equality and hash depend on the city code
 * alone, so it acts as a keyed value in sets and maps.
 */
package com.altevia.gfb.data.remote.model.resp;

import com.solvano.lib.utils.ExtraParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其下级城市
 */
public class RespCities implements Serializable {

    /**
     * Unlike the other fields it has no SerializedName, so under Gson's default naming its JSON
     * key is simply id.
     */
    private String id;
    @SerializedName("CityLevel")
    private List<CitiesLevelResp> cityLevel;
    @SerializedName("ProvinceCode")
    private String provinceCode;
    @SerializedName("Description")
    private String description;
    @SerializedName("ProvinceName")
    private String provinceName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CitiesLevelResp> getCityLevel() {
        return cityLevel;
    }

    public void setCityLevel(List<CitiesLevelResp> cityLevel) {
        this.cityLevel = cityLevel;
    }

    /**
     * Filled once in the static block and not changed afterward; its capacity fits the four
     * entries.
     */
    private static final List<String> MUNICIPALITY_DIRECTLY_UNDER = new ArrayList<String>(4);

    static {
        MUNICIPALITY_DIRECTLY_UNDER.add("北京");
        MUNICIPALITY_DIRECTLY_UNDER.add("上海");
        MUNICIPALITY_DIRECTLY_UNDER.add("天津");
        MUNICIPALITY_DIRECTLY_UNDER.add("重庆");
    }


    /**
     * List.contains compares with String.equals, so the name must equal one of the four entries
     * exactly. A name with a suffix or extra whitespace, or a null provinceName, gives false.
     */
    public boolean isMdu(){
        return MUNICIPALITY_DIRECTLY_UNDER.contains(provinceName);
    }



    public  static class CitiesLevelResp implements Serializable {

        /**
         * Expose only has an effect when the Gson instance excludes fields that lack it; with a
         * default Gson these annotations change nothing.
         */
        @Expose
        @SerializedName("CityCode")
        private String cityCode;
        @Expose
        @SerializedName("CityName")
        private String cityName;
        @Expose
        @SerializedName("Description")
        private String description;

        public String getWhetherOnline() {
            return whetherOnline;
        }

        public void setWhetherOnline(String whetherOnline) {
            this.whetherOnline = whetherOnline;
        }

        @Expose
        @SerializedName("WhetherOnline")
        private String whetherOnline;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }


        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public static CitiesLevelResp convert(String json) {
            return ExtraParser.fromJson(json, CitiesLevelResp.class);
        }

        @Override
        public String toString() {
            return ExtraParser.toJson(this);
        }

        /**
         * Two cities are equal when their codes are equal, whatever their names, descriptions or
         * online flags differ. For example, two entries with code 110100 but different names count
         * as one element in a HashSet.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            if (o instanceof CitiesLevelResp) {
                CitiesLevelResp cities = (CitiesLevelResp) o;
                return cityCode.equals(cities.cityCode);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses only the city code, which keeps it consistent with equals. The constant 629
            // shifts every hash by the same amount and does not change which entries collide.
            return 17 + 612 + getCityCode().hashCode();
        }
    }
}
