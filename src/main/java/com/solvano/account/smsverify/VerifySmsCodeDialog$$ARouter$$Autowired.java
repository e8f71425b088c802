/*
 * Fills a VerifySmsCodeDialog's launch fields from its fragment arguments when ARouter's inject
 * runs, using the keys set in VerifySmsCodeDialog.newInstance.
 */
package com.solvano.account.smsverify;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifySmsCodeDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifySmsCodeDialog substitute = (VerifySmsCodeDialog)target;
    // getArguments must be non-null, as it is for an instance built by newInstance; a missing
    // needVerify reads as false.
    substitute.mobile = substitute.getArguments().getString("mobile");
    substitute.type = substitute.getArguments().getString("type");
    substitute.callbackRoute = substitute.getArguments().getString("callbackRoute");
    substitute.needVerify = substitute.getArguments().getBoolean("needVerify");
    substitute.extra = substitute.getArguments().getParcelable("extra");
  }
}
