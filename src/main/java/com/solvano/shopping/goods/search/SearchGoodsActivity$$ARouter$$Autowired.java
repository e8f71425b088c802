/*
 * Fills SearchGoodsActivity's searchRect and searchKey from the launching intent's "searchRect"
 * and "searchKey" extras, the same keys SearchGoodsActivity.start writes; a missing extra leaves
 * its field null. It must run before either field is read.
 */
package com.solvano.shopping.goods.search;

import android.graphics.Rect;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchGoodsActivity substitute = (SearchGoodsActivity)target;
    substitute.searchRect = (Rect)substitute.getIntent().getParcelableExtra("searchRect");
    substitute.searchKey = substitute.getIntent().getStringExtra("searchKey");
  }
}
