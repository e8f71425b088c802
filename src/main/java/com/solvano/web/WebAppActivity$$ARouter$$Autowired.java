/*
 * Copies launch extras from the target WebAppActivity's intent into its injected fields, reading
 * one extra key per field whenever inject is called with that activity. String fields receive the
 * extra, or null when it is absent. Boolean fields pass their current value as the default, so a
 * missing extra leaves the field unchanged.
 */
package com.solvano.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebAppActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast assumes target is a WebAppActivity; any other object makes inject throw
        // ClassCastException.
        WebAppActivity substitute = (WebAppActivity)target;
        substitute.mBody = substitute.getIntent().getStringExtra("body");
        substitute.mTitle = substitute.getIntent().getStringExtra("title");
        substitute.mPluginTag = substitute.getIntent().getStringExtra("pluginTag");
        substitute.mUrl = substitute.getIntent().getStringExtra("url");
        substitute.mIsShowMessageIcon = substitute.getIntent().getBooleanExtra("isShowMessageIcon", substitute.mIsShowMessageIcon);
        substitute.env = substitute.getIntent().getStringExtra("env");
        substitute.products = substitute.getIntent().getStringExtra("products");
        substitute.fixedTitle = substitute.getIntent().getBooleanExtra("fixedTitle", substitute.fixedTitle);
        substitute.haveXym = substitute.getIntent().getStringExtra("haveXym");
        substitute.mErrTooManyRedirects = substitute.getIntent().getBooleanExtra("errTooManyRedirects", substitute.mErrTooManyRedirects);
    }
}
