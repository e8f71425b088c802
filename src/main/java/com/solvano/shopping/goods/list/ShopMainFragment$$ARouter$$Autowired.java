/*
 * ARouter injector for ShopMainFragment. It fills categoryId from the "categoryId" entry in the
 * fragment's arguments.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopMainFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopMainFragment substitute = (ShopMainFragment)target;
    substitute.categoryId = substitute.getArguments().getString("categoryId");

  }
}
