/*
 * Fills UnBundleDeviceActivity's mobile, idCard and bankCard fields from the Intent string extras
 * of the same names, which UnBundleDeviceActivity.start puts there. A missing extra leaves its
 * field null.
 */
package com.solvano.account.unbundledevice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UnBundleDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    UnBundleDeviceActivity substitute = (UnBundleDeviceActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.idCard = substitute.getIntent().getStringExtra("idCard");
    substitute.bankCard = substitute.getIntent().getStringExtra("bankCard");
  }
}
