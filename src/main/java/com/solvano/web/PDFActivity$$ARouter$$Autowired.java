/*
 * Copies the "url" and "title" Intent extras into PDFActivity's package-private fields when
 * ARouter injection runs on that activity; PDFActivity.start puts the same keys, and initTitleBar
 * triggers the injection.
 */
package com.solvano.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PDFActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PDFActivity substitute = (PDFActivity) target;
        substitute.mPdfUrl = substitute.getIntent().getStringExtra("url");
        substitute.mTitle = substitute.getIntent().getStringExtra("title");
    }
}
