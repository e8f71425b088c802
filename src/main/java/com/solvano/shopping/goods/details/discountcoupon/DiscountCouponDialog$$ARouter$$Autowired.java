/*
 * Copies the goodsId and skuId strings from the dialog's arguments bundle into its package-private
 * fields when onCreate calls ARouter inject.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DiscountCouponDialog$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DiscountCouponDialog substitute = (DiscountCouponDialog) target;
    // Keys match the withString calls in newInstance. A key that is absent leaves the field null.
    substitute.goodsId = substitute.getArguments().getString("goodsId");
    substitute.skuId = substitute.getArguments().getString("skuId");
  }
}
