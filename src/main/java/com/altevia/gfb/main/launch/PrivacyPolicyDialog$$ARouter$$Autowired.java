/*
 * Copies webUrl, titleName and showType from a PrivacyPolicyDialog's arguments bundle into its
 * package-private fields when ARouter injects it, as the dialog does at the start of
 * onCreateDialog. The target must be a PrivacyPolicyDialog with arguments set; a missing showType
 * reads as 0.
 */
package com.altevia.gfb.main.launch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivacyPolicyDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivacyPolicyDialog substitute = (PrivacyPolicyDialog)target;
    substitute.webUrl = substitute.getArguments().getString("webUrl");
    substitute.titleName = substitute.getArguments().getString("titleName");
    substitute.showType = substitute.getArguments().getInt("showType");
  }
}
