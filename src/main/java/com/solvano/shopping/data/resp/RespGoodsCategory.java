/*
 * Holds the category list and maps each CategorysBean to a Category, copying id, name, title and
 * imageUrl unchanged; the outer list is returned as is and stays null unless filled.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.shopping.entites.Category;
import java.util.List;

/**
 * The category tabs of v2/home/category/init.
 */
public class RespGoodsCategory {

    private List<CategorysBean> categorys;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public static class CategorysBean implements Mapper<Category> {

        private String id;
        private String name;
        private String title;
        private String imageUrl;

        @Override
        public Category map() {
            // A fresh Category on each call; nothing is trimmed or defaulted.
            Category category = new Category();
            category.id = id;
            category.name = name;
            category.title = title;
            category.imageUrl = imageUrl;
            return category;
        }
    }
}
