/*
 * Copies an AddressDialog's routing arguments into its fields: the Parcelable under "goods", the
 * boolean under "isSkipDefaultCities" and the string under "title". AddressDialog.onCreate
 * triggers this through ARouter's inject, so these keys must match the ones newInstance writes.
 */
package com.solvano.shopping.address.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.entites.Goods;

public class AddressDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressDialog substitute = (AddressDialog)target;

    substitute.goods = (Goods) substitute.getArguments().getParcelable("goods");

    // A missing key reads as false, so the dialog then shows the saved-address list.
    substitute.skipDefaultCities = substitute.getArguments().getBoolean("isSkipDefaultCities");

    substitute.title = substitute.getArguments().getString("title");

  }
}
