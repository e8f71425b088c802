/*
 * Copies the launching intent's extras into a VerifySmsCodeActivity's fields when ARouter's inject
 * is called on that activity, matching each field to the key used by VerifySmsCodeActivity.start.
 */
package com.solvano.account.smsverify;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifySmsCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifySmsCodeActivity substitute = (VerifySmsCodeActivity)target;
    substitute.callbackRoute = substitute.getIntent().getStringExtra("callbackRoute");
    substitute.extra = substitute.getIntent().getParcelableExtra("extra");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    // When the intent has no needVerify extra, the field keeps its current value, which is false
    // unless it was set earlier.
    substitute.needVerify = substitute.getIntent().getBooleanExtra("needVerify", substitute.needVerify);
  }
}
