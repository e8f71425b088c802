/*
 * Copies the "flag", "categoryId" and "title" string extras from the target activity's launching
 * intent into its package-visible fields when ARouter calls inject. The object passed in must be a
 * FeaturedRecommendActivity, or the cast throws ClassCastException.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FeaturedRecommendActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FeaturedRecommendActivity substitute = (FeaturedRecommendActivity)target;
        substitute.flag = substitute.getIntent().getStringExtra("flag");
        substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
        substitute.title = substitute.getIntent().getStringExtra("title");
    }
}
