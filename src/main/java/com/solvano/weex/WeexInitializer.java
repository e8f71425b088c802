/*
 * Prepares Weex when the router runs the /weex/init entry. It registers the script update starter
 * in the main process only. It then starts the engine with a custom image adapter and registers
 * the app's module and components in every process.
 */
package com.solvano.weex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.RouteMarker;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.UpdateManager;
import com.solvano.weex.commons.WeexImageLoader;
import com.solvano.weex.commons.WeexJsUpdateStarter;
import com.solvano.weex.extend.component.ApassInput;
import com.solvano.weex.extend.component.VCodeInput;
import com.solvano.weex.extend.component.WXCommissionCard;
import com.solvano.weex.extend.component.WXIdAuthCard;
import com.solvano.weex.extend.component.WXNaviRightBtn;
import com.solvano.weex.extend.component.WXWalletProgress;
import com.solvano.weex.extend.module.WXEventModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

@Route(path = "/weex/init")
public class WeexInitializer implements RouteMarker {

    /**
     * The main process is the one whose name equals the package name. UpdateManager.init runs
     * before getInstance so the starter has a manager to register with.
     */
    private void initMainProcess(Application application){
        //仅在主进程中执行
        if (TextUtils.equals(CommonUtils.getProcessName(application), application.getPackageName())) {
            UpdateManager.init(application);
            UpdateManager.getInstance().register(new WeexJsUpdateStarter());
        }
    }

    /**
     * The engine is initialised before anything is registered, and the names given are the tags
     * Weex pages use. All calls share one try, so a WXException from any registration skips the
     * ones after it.
     */
    private void initWeexEngine(Application application){
        try {
            //初始化weex
            WXSDKEngine.initialize(application,
                    new InitConfig.Builder()
                            .setImgAdapter(new WeexImageLoader())
                            .build()
            );
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerComponent("input", ApassInput.class);
            WXSDKEngine.registerComponent("vcode-input", VCodeInput.class);
            WXSDKEngine.registerComponent("WXIdAuthCard", WXIdAuthCard.class);
            WXSDKEngine.registerComponent("WXCommissionCard", WXCommissionCard.class);
            WXSDKEngine.registerComponent("WXWalletProgress", WXWalletProgress.class);
            WXSDKEngine.registerComponent("WXNaviRightBtn", WXNaviRightBtn.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(final Context context) {
        // Both steps use the application context, cast to Application, and the main-process step
        // runs before the engine starts.
        initMainProcess((Application) context.getApplicationContext());
        initWeexEngine((Application) context.getApplicationContext());
    }

}
