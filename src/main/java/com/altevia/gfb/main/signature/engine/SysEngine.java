/*
 * Brings up the HCI cloud system layer as a lazily created singleton. init turns a CloudConfig and
 * the app's directories into an init string and starts the system. It then checks the
 * authorization expiry and asks the cloud service for new authorization when needed. A failure at
 * either step releases the system again, and the result is 0 or the code of the failing step.
 * release tears the system down and is also called by init itself.
 */
package com.altevia.gfb.main.signature.engine;

import android.content.Context;
import android.os.Environment;

import com.solvano.lib.utils.CommonUtils;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.InitParam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 云服务 系统 初始化 操作
 * CheckAuth
 *
 */
public class SysEngine {

    /** 日志 标记 */
    private static final Class logTag = SysEngine.class;

    /** 单例模式 的实例对象 */
    private static SysEngine instance = null;

    /**
     * 私有构造函数。用于实现单例。
     */
    private SysEngine() {
    }

    /**
     * 获得云服务系统的 单例
     *
     * @return 云服务系统的 单例
     */
    public static SysEngine getInstance() {
        if (instance == null) {
            synchronized (SysEngine.class) {
                if (instance == null) {
                    instance = new SysEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化系统
     *
     * @param context 进程上下文
     * @return 错误码
     */
    public int init(Context context, CloudConfig cloudConfig) {
        // 构造系统 初始化 参数
        String initConfig = buildInitConfig(context, cloudConfig);
        // 系统初始化
        int initResult = HciCloudSys.hciInit(initConfig, context);

        // 初始化错误
        if (initResult != 0) {
            // 日志 记录
            CommonUtils.logCaller(logTag, "hciInit Failed and return errcode = " + initResult);
            // 释放 资源
            release();
        } else {
            // 获取 授权
            initResult = checkAuth();
            // 获取授权错误
            if (initResult != 0) {
                // The auth code is turned into readable text for the log, and the system is
                // released so a failed init does not leave it running.
                CommonUtils.logCaller(logTag, "CheckAuthAndUpdateAuth error: " + HciCloudSys.hciGetErrorInfo(initResult));
                release();
            } else {
                // 初始化成功
                initResult = 0;
            }
        }

        // Equals 0 only when both hciInit and checkAuth returned 0; otherwise it holds the first
        // nonzero code.
        return initResult;
    }

    /**
     * 获取授权
     * @return 错误码
     */
    private int checkAuth() {
        // 获取系统授权到期时间
        AuthExpireTime objExpireTime = new AuthExpireTime();
        // The expiry is multiplied by 1000 before building the Date and comparing it with
        // currentTimeMillis, e.g. 1,700,000,000 becomes 1,700,000,000,000.
        int nRet = HciCloudSys.hciGetAuthExpireTime(objExpireTime);
        if(nRet == 0) {
            // 显示授权日期
            long lTime = objExpireTime.getExpireTime() * 1000L;
            Date date = new Date(lTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            CommonUtils.logCaller(logTag, "expire time: " + sdf.format(date));

            // An expiry still ahead of the current time returns 0 at once and skips the online
            // step.
            if ((objExpireTime.getExpireTime() * 1000L) > System.currentTimeMillis()) {
                CommonUtils.logCaller(logTag, "checkAuth success");
                return nRet;
            }
        }

        // Requests authorization online; its return value is not kept, because the outcome is
        // judged by reading the expiry again below.
        if (nRet != 0 || objExpireTime.getExpireTime() < System.currentTimeMillis()) {
            //联网授权
            HciCloudSys.hciCheckAuth();
        }

        // 重新获取系统授权到期时间
        nRet = HciCloudSys.hciGetAuthExpireTime(objExpireTime);
        // 重新授权成功
        if (nRet == 0) {
            CommonUtils.logCaller(logTag, "checkAuth success");
        } else { // 重新授权失败
            CommonUtils.logCaller(logTag, "checkAuth failed: " + nRet);
        }
        // Only the code from re-reading the expiry decides the result; a successful read is
        // accepted without comparing the new expiry with the current time.
        return nRet;
    }

    /**
     * 构造系统 初始化 参数
     *
     * @param context 进程上下文
     * @param cloudConfig 灵云参数配置类
     * @return 构造的系统 初始化 参数
     */
    private String buildInitConfig(Context context, CloudConfig cloudConfig) {
        InitParam initparam = new InitParam();

        // 授权文件所在路径，此项必填
        initparam.addParam("authPath", context.getFilesDir().getAbsolutePath());


        // 配置云用户配置信息
        initparam.addParam("cloudUrl", cloudConfig.getCloudUrl());
        // The server URL and both keys are taken from CloudConfig as they are, with no checks
        // here.
        initparam.addParam("developerKey", cloudConfig.getDeveloperKey());
        initparam.addParam("appKey", cloudConfig.getAppKey());

        // 配置日志参数，日志文件存在路径
        String sdcardState = Environment.getExternalStorageState();
        // Log settings are added only when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File externalFilePath = context.getExternalFilesDir("logs");
            if(!externalFilePath.exists()) {
                // Creates the logs directory and any missing parents before its path is passed on;
                // the mkdirs result is not checked.
                externalFilePath.mkdirs();
            }
            String sdcardPath = externalFilePath.getAbsolutePath();

            initparam.addParam("logFilePath", sdcardPath);
            // Size and level are passed as strings, like every InitParam value here.
            initparam.addParam("logFileSize", "1024");
            initparam.addParam("logLevel", "0");
        }

        String initConfig = initparam.getStringConfig();
        return initConfig;
    }

    /**
     * 反初始化，释放系统占用的资源
     */
    public int release() {
        // Called by users and also by init after a failed hciInit or a failed auth check.
        return HciCloudSys.hciRelease();
    }
}
