/*
 * Wraps the HciCloudHwr handwriting-recognition SDK behind a lazily created singleton. init builds
 * a configuration string that names the SDK's native library directory and the capability keys to
 * load, then starts the engine. recognize opens a session for one capkey, recognizes the stroke
 * data and copies the candidate texts into an array. release shuts the engine down, so recognize
 * is only meaningful between a successful init and release.
 */
package com.altevia.gfb.main.signature.engine;

import android.content.Context;

import com.solvano.lib.utils.CommonUtils;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrConfig;
import com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.List;

/**
 * 识别处理引擎
 *
 */
public class HwrEngine {

    /** 日志 标记 */
    private static final Class logTag = HwrEngine.class;

    /** 单例模式 的实例对象 */
    private static HwrEngine instance = null;

    /**
     * 私有构造函数。用于实现单例。
     */
    private HwrEngine() {
    }

    /**
     * 获得手写识别处理引擎的 单例
     *
     * @return 手写识别处理引擎的 单例
     */
    public static HwrEngine getInstance() {
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner check stops two threads that both saw null from each creating one; the lock
        // used is the SysEngine class object.
        if (instance == null) {
            synchronized (SysEngine.class) {
                if (instance == null) {
                    instance = new HwrEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化手写识别引擎
     *
     * @param context 进程上下文
     * @return 错误码
     */
    public int init(Context context, String capkey) {
        // 构造识别引擎初始化 的 配置信息
        String strConfig = buildInitConfig(context, capkey);
        CommonUtils.logCaller(logTag, "strConfig = " + strConfig);

        // The SDK code is returned unchanged, with 0 as the success value these engines test for;
        // nothing is cleaned up here on failure.
        int nResultCode = HciCloudHwr.hciHwrInit(strConfig);
        return nResultCode;
    }

    /**
     * 构造手写识别引擎初始化 的 配置信息
     *
     * @param context 进程上下文
     * @param capKeys 需要的功能,格式:capkeya,capkeyb
     * @return 符合格式的配置信息
     */
    private String buildInitConfig(Context context, String capKeys) {
        HwrInitParam initParam = new HwrInitParam();
        // Derives the library directory by replacing every "files" substring of the files
        // directory path, e.g. /data/data/pkg/files becomes /data/data/pkg/lib.
        initParam.addParam("dataPath", context.getFilesDir().getAbsolutePath().replace("files", "lib"));//sdk的动态库文件所在目录
        initParam.addParam("fileFlag", "android_so");// android_so表明使用so库
        initParam.addParam("initCapKeys", capKeys);//要加载的能力列表，多个能力使用“,”分隔(会增加初始化时间及引擎的内存)

        String strConfig = initParam.getStringConfig();
        return strConfig;
    }

    /**
     * 识别处理
     *
     * @param audioData 笔迹数据
     * @param capkey 使用的识别类型
     * @return 识别结果，为N个best的List
     */
    public String[] recognize(short[] audioData, String capkey) {
        // Stays null unless both session start and recognition return 0, so callers must tell a
        // null result from an empty array.
        String[] nBestList = null;

        Session session = new Session();
        String sessionConfig = buildSessionConfig(capkey);//构造识别会话的配置参数
        int nRet = HciCloudHwr.hciHwrSessionStart(sessionConfig, session);
        if (nRet != 0) {
            CommonUtils.logCaller(logTag, "hciHwrSessionStart failed and return " + nRet);
            // hciHwrSessionStop runs on every exit after a start attempt, including a failed
            // start.
            HciCloudHwr.hciHwrSessionStop(session);
        } else {
            HwrRecogResult hwrResult = new HwrRecogResult();
            nRet = HciCloudHwr.hciHwrRecog(session, audioData, "", hwrResult);

            if (nRet != 0) {
                CommonUtils.logCaller(logTag, "hciHwrRecog failed and return " + nRet);
                HciCloudHwr.hciHwrSessionStop(session);
            } else {
                List<HwrRecogResultItem> nBestListResult = hwrResult.getResultItemList();
                // One entry per SDK result item, kept in the SDK's order, so index 0 holds the
                // first candidate.
                nBestList = new String[nBestListResult.size()];
                for (int i = 0; i < nBestListResult.size(); i++) {
                    nBestList[i] = nBestListResult.get(i).getResult();
                }
                HciCloudHwr.hciHwrSessionStop(session);
            }
        }
        return nBestList;
    }

    /**
     * 构造会话的 配置信息,可以根据实际情况进行不同的配置
     *
     * @return 构造的配置信息
     */
    private String buildSessionConfig(String capkey) {
        HwrConfig hwrConfig = new HwrConfig();
        hwrConfig.addParam("capKey", capkey);
        // Requests three candidates limited to the gbk range; the capkey is chosen per call from
        // those loaded by init.
        hwrConfig.addParam("candNum", "3");
        hwrConfig.addParam("recogRange", "gbk");

        return hwrConfig.getStringConfig();
    }

    /**
     * 反初始化，释放引擎占用的资源
     */
    public int release() {
        return HciCloudHwr.hciHwrRelease();
    }
}
