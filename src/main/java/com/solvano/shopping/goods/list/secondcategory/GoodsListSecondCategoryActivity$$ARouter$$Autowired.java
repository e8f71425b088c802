/*
 * Copies the activity's launch extras into its fields when ARouter injects it. The three strings
 * read as null when absent, while "isShowTab" falls back to the field's current value, which is
 * false unless something set it earlier.
 */
package com.solvano.shopping.goods.list.secondcategory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListSecondCategoryActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        GoodsListSecondCategoryActivity substitute = (GoodsListSecondCategoryActivity)target;


        substitute.categoryTitle = substitute.getIntent().getStringExtra("categoryTitle");

        substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");

        substitute.showTab = substitute.getIntent().getBooleanExtra("isShowTab", substitute.showTab);

        substitute.searchKey = substitute.getIntent().getStringExtra("searchKey");

    }
}
