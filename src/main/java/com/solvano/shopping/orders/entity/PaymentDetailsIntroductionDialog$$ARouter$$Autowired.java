/*
 * Fills a payment details dialog's orderDetailsInfo field from its fragment arguments under the
 * key "orderDetailsInfo", the key newInstance writes; inject must run after those arguments are
 * set and before the field is read.
 */
package com.solvano.shopping.orders.entity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaymentDetailsIntroductionDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaymentDetailsIntroductionDialog substitute = (PaymentDetailsIntroductionDialog)target;
    substitute.orderDetailsInfo = substitute.getArguments().getParcelable("orderDetailsInfo");
  }
}
