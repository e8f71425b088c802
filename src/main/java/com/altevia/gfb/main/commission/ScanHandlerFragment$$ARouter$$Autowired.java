/*
 * Fills ScanHandlerFragment's fields for ARouter. scanResult comes from the fragment's argument
 * bundle, and payService is the object ARouter resolves for the /shopping/aliPay route. Because it
 * reads getArguments() directly, the fragment must have arguments set before inject runs.
 */
package com.altevia.gfb.main.commission;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.route.ResultLauncher;

public class ScanHandlerFragment$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScanHandlerFragment substitute = (ScanHandlerFragment)target;
    substitute.scanResult = substitute.getArguments().getString("scanResult");
    substitute.payService = (ResultLauncher) ARouter.getInstance().build("/shopping/aliPay").navigation();
  }
}
