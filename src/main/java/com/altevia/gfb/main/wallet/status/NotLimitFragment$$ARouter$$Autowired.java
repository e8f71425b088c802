/*
 * Fills NotLimitFragment's coreInfo field by parsing the JSON string under the "coreInfo" argument
 * through the SerializationService that ARouter resolves. If no such service exists, the field is
 * left as it was and only an error is logged. The fragment triggers this from onCreate.
 */
package com.altevia.gfb.main.wallet.status;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

public class NotLimitFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up afresh on each inject call, and the field is reassigned every time.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NotLimitFragment substitute = (NotLimitFragment)target;
    if (null != serializationService) {
      substitute.coreInfo = serializationService.parseObject(substitute.getArguments().getString("coreInfo"), new TypeWrapper<InitCoreInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mInitCoreInfo' in class 'NotLimitFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
