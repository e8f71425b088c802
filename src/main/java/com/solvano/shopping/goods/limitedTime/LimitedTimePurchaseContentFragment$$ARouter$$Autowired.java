/*
 * When ARouter injects a LimitedTimePurchaseContentFragment, fills its limitBuyId from the "id"
 * string in its arguments. The target must be that fragment type, and its arguments must be set.
 */
package com.solvano.shopping.goods.limitedTime;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LimitedTimePurchaseContentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LimitedTimePurchaseContentFragment substitute = (LimitedTimePurchaseContentFragment)target;
    substitute.limitBuyId = substitute.getArguments().getString("id");
  }
}
