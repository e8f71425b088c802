/*
 * Fills a SkuDialog's goods, goodsDetails and menuStyle fields from its fragment arguments, using
 * the keys "goods", "jdGoods" and "menuStyle" that newInstance writes. It runs when ARouter's
 * inject is called on the dialog.
 */
package com.solvano.shopping.goods.details.sku;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.entites.Goods;

public class SkuDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SkuDialog substitute = (SkuDialog)target;
    // getArguments() must be non-null here, so the dialog has to be built with an arguments
    // bundle.
    substitute.goods = substitute.getArguments().getParcelable("goods");
    substitute.goodsDetails = substitute.getArguments().getParcelable("jdGoods");
    substitute.menuStyle = substitute.getArguments().getInt("menuStyle");
  }
}
