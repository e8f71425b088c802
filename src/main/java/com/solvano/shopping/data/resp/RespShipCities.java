package com.solvano.shopping.data.resp;

import com.solvano.lib.view.recyclerview.compat.Item;

/**
 * One region (province, city, district or town) of region/list; prefix is its initial letter.
 */
public class RespShipCities implements Item {

    private String name;
    private String code;
    private String prefix;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPrefix() {
        return prefix;
    }
}
