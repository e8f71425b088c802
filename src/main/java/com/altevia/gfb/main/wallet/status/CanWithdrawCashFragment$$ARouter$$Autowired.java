/*
 * Fills CanWithdrawCashFragment's coreInfo field by parsing the JSON string stored under the
 * "coreInfo" argument, using whatever SerializationService ARouter can resolve. If no such service
 * is registered, the field is left unchanged and only an error is logged. The fragment triggers
 * this from onCreate through ARouter.inject.
 */
package com.altevia.gfb.main.wallet.status;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

public class CanWithdrawCashFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, and the field is overwritten each time.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CanWithdrawCashFragment substitute = (CanWithdrawCashFragment)target;
    if (null != serializationService) {
      substitute.coreInfo = serializationService.parseObject(substitute.getArguments().getString("coreInfo"), new TypeWrapper<InitCoreInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mInitCoreInfo' in class 'CanWithdrawCashFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
