/*
 * ARouter injector for ShopMainActivity. It copies the "name", "categoryId" and "isFirstCategory"
 * intent extras into the activity's fields.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopMainActivity substitute = (ShopMainActivity)target;
    substitute.categoryName = substitute.getIntent().getStringExtra("name");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    // When the extra is absent, isFirstCategory keeps the value the field already has, false by
    // default.
    substitute.isFirstCategory = substitute.getIntent().getBooleanExtra("isFirstCategory", substitute.isFirstCategory);

  }
}
