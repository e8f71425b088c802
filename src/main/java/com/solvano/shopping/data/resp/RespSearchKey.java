package com.solvano.shopping.data.resp;

import android.text.TextUtils;

import com.solvano.lib.entity.Mapper;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.SearchKey;
import com.solvano.shopping.entites.SearchKeyTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of search keys (e.g. "最近搜索", "常用分类") of search/searchKeys.
 */
public class RespSearchKey implements Mapper<List<SearchKey>> {

    private String title;
    private List<String> keys;

    /**
     * The group's title row followed by its keys, in one list the key adapter shows as it is. The
     * recent searches get the icon that clears them.
     */
    @Override
    public List<SearchKey> map() {
        List rows = new ArrayList<>();
        SearchKeyTitle keyTitle = new SearchKeyTitle();
        keyTitle.title = title;
        keyTitle.icon = TextUtils.equals(title, "最近搜索") ? R.mipmap.shopping_icon_search_delete : 0;
        rows.add(keyTitle);
        if (keys != null) {
            for (String key : keys) {
                SearchKey searchKey = new SearchKey();
                searchKey.key = key;
                searchKey.title = title;
                rows.add(searchKey);
            }
        }
        return rows;
    }
}
