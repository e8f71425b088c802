package com.solvano.shopping.entites;

import com.solvano.lib.view.recyclerview.compat.Item;

/**
 * One search key; title names the group it is shown under (e.g. "最近搜索").
 */
public class SearchKey implements Item {
    public String key;
    public String title;
}
