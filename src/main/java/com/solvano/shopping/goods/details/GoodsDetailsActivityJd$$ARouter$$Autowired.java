/*
 * Copies the goods, id and source values from the target activity's current intent extras into its
 * routed fields whenever ARouter injects it. The serialization service is looked up on each call,
 * but all three extras are read directly.
 */
package com.solvano.shopping.goods.details;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.solvano.shopping.entites.Goods;

public class GoodsDetailsActivityJd$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GoodsDetailsActivityJd substitute = (GoodsDetailsActivityJd)target;
        substitute.goods = (Goods)substitute.getIntent().getParcelableExtra("goods");
        substitute.id = substitute.getIntent().getStringExtra("id");
        substitute.source = substitute.getIntent().getStringExtra("source");
    }

}
