/*
 * Fills IntroductionDialog's title and introduction fields from the fragment's arguments Bundle
 * under the keys "title" and "introduction".
 */
package com.solvano.lib.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IntroductionDialog$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;
	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		// The target must have an arguments Bundle; the fields it sets are package-visible, which
		// is why this class shares the dialog's package.
		IntroductionDialog substitute = (IntroductionDialog)target;
		substitute.mTitle = substitute.getArguments().getString("title");
		substitute.mIntroduction = substitute.getArguments().getString("introduction");
	}
}
