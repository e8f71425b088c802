/*
 * Copies the "categoryId" and "title" strings from GoodsListByCategoryFragment's arguments into
 * its fields, using the keys that newInstance writes; the fragment's onCreate calls ARouter's
 * inject with itself before super.onCreate, and the arguments must be set.
 */
package com.solvano.shopping.goods.list.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListByCategoryFragment$$ARouter$$Autowired implements ISyringe {


    private SerializationService serializationService;


    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GoodsListByCategoryFragment substitute = (GoodsListByCategoryFragment)target;
        
        substitute.categoryId = substitute.getArguments().getString("categoryId");
        
        substitute.title = substitute.getArguments().getString("title");
        
    }
}
