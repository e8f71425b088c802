/*
 * Fills RegisterSubmitFragment's mobile, extra and smsCode fields from its arguments Bundle under
 * the same keys. The fragment triggers this through ARouter's inject in buildPresenter, so the
 * fields are set before the password is read from extra.
 */
package com.solvano.account.register;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterSubmitFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterSubmitFragment substitute = (RegisterSubmitFragment)target;
    // getArguments must not be null, so the fragment has to be created with arguments.
    substitute.mobile = substitute.getArguments().getString("mobile");
    substitute.extra = (Bundle) substitute.getArguments().getParcelable("extra");
    substitute.smsCode = substitute.getArguments().getString("smsCode");
  }
}
