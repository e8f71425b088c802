/*
 * Copies the fragment's route arguments into its fields when ARouter injects it. The title,
 * category id and search key are read as strings, and the tab flag is read from the key
 * "isShowTab". getArguments() must be non-null, and a missing "isShowTab" reads as false.
 */
package com.solvano.shopping.goods.list.secondcategory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListBySecondCategoryFragment$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        GoodsListBySecondCategoryFragment substitute = (GoodsListBySecondCategoryFragment)target;


        substitute.categoryTitle = substitute.getArguments().getString("categoryTitle");

        substitute.categoryId = substitute.getArguments().getString("categoryId");

        substitute.showTab = substitute.getArguments().getBoolean("isShowTab");

        substitute.searchKey = substitute.getArguments().getString("searchKey");

    }
}
