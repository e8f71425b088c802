/*
 * Sets up the process-wide application in two stages: library configuration before onCreate, then
 * screen, preferences, analytics, crash handling, routing, risk-control, one-tap login and
 * debugging monitors in onCreate. The static instance and channel fields are filled only in
 * onCreate, and other code such as the crash report reads them, so they are unset before then.
 * Several steps depend on earlier ones: the channel must be read before analytics uses it, and the
 * router must be initialised before any route is built.
 */
package com.altevia.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.AppManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.config.EnvConfig;
import com.solvano.lib.route.ProgressTracker;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.view.autolayout.AutoLayoutConfigHooker;
import com.baidu.fsg.api.BaiduRIM;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.github.moduth.blockcanary.BlockCanary;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.meituan.android.walle.WalleChannelReader;
import com.moxie.client.manager.MoxieSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class App extends Application {
    private static App instance;
    public static String channel;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed first, before any class from a secondary dex can be loaded, which
        // is why library configuration and logging come after it.
        MultiDex.install(this);

        initAppLibs();

        // These lines only log the configured endpoints, and they need the ApiConfig
        // initialisation done just above.
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getBssUrl()));
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getEspappUrl()));
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getEspappBackupUrl()));
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getAjqhUrl()));
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getAjqhBackupUrl()));
        CommonUtils.logCaller(App.class, String.format("env %s", ApiConfig.getEspappTestUrl()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.setApplication(this);
        ScreenUtils.init(this);
        AutoLayoutConfigHooker.hook(this);
        instance = this;
        PrefsHelper.init(this);
        // The channel packaged into the APK falls back to "official" when none is embedded;
        // TalkingData and GrowingIO below both receive this value.
        channel = WalleChannelReader.getChannel(this, "official");
        initTalkingData();
        initBaiduRim();
        MoxieSDK.init(this);
        // The crash handler saves whichever default uncaught-exception handler is installed at
        // this moment, so moving this call changes which handler it sees.
        CrashHandler.getInstance().init(this);
        GrowingIO.startWithConfiguration(this, new Configuration()
                .trackAllFragments()
                .setChannel(channel));

        //weex 整合
        ARouter.init(this);
        // Routes can be built only after ARouter.init on the line before; this call starts the
        // weex module by navigating to its init route.
        ARouter.getInstance().build("/weex/init").navigation(this);
        initMessageModule();

        initTongdun(this);
        initOneKeyLogin();

        // LeakCanary runs its analysis in a separate process, and skipping setup there keeps the
        // monitors from being installed inside that process.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            BlockCanary.install(this, new UpdateCallback()).start();
        }
    }

    private void initOneKeyLogin() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    private void initBaiduRim() {
        HashMap<String, Object> rimData = new HashMap<>();
        rimData.put("rimid", "YOUR_RIM_ID");
        BaiduRIM.getInstance().initRIM(this, rimData);
    }

    private void initTongdun(Application application) {
        // 同盾初始化
        String processName = CommonUtils.getProcessName(application);

        // Only the main process, whose name equals the package name, initialises the risk SDK, and
        // only while its status still reads uninitialised; a failure is printed and startup
        // carries on.
        if (TextUtils.equals(processName, application.getPackageName())) {
            try {
                if (TextUtils.equals(FMAgent.getInitStatus(), FMAgent.STATUS_UNINIT)) {
                    FMAgent.init(application, FMAgent.ENV_PRODUCTION);
                }
            } catch (FMException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 消息模块初始化
     */
    private void initMessageModule() {
        // navigation returns whatever object the route provides; that object is started only if it
        // is a ProgressTracker, and a null or any other result is ignored.
        Object messageInit = ARouter.getInstance().build("/message/init").navigation();
        if (messageInit instanceof ProgressTracker) {
            ((ProgressTracker) messageInit).start();
        }
    }


    private void initTalkingData() {
        CommonUtils.logCaller(App.class, "channel " + channel);
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public String getVersionName() {
        PackageInfo packageInfo = CommonUtils.getPackageInfo(this);
        return packageInfo.versionName;
    }

    public int getVersionCode() {
        PackageInfo packageInfo = CommonUtils.getPackageInfo(this);
        return packageInfo.versionCode;
    }

    private void initAppLibs() {
        ApiConfig.init(this);
        EnvConfig.init(this);
    }
}
