/*
 * Keeps the cloud account settings for handwriting recognition in one shared object: getInstance
 * creates it lazily, load copies four string resources into it, and the getters return them. Until
 * load has run every getter returns null.
 */
package com.altevia.gfb.main.signature.engine;

import android.content.Context;

import com.altevia.gfb.R;

/**
 * 灵云 账号配置：云服务地址、开发者密钥、应用密钥与手写识别能力(capKey)
 */
public class CloudConfig {

    /** 单例模式 的实例对象 */
    private static CloudConfig instance = null;

    private String cloudUrl;
    private String developerKey;
    private String appKey;
    private String hwrCapKey;

    private CloudConfig() {
    }

    public static CloudConfig getInstance() {
        // Checked twice so the lock is only taken while the instance is still missing, and two
        // threads cannot both create one.
        if (instance == null) {
            synchronized (CloudConfig.class) {
                if (instance == null) {
                    instance = new CloudConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 从应用资源读取账号配置
     */
    public void load(Context context) {
        cloudUrl = context.getString(R.string.hci_cloud_url);
        developerKey = context.getString(R.string.hci_developer_key);
        appKey = context.getString(R.string.hci_app_key);
        hwrCapKey = context.getString(R.string.hci_hwr_cap_key);
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 手写识别使用的能力(capKey)
     */
    public String getHwrConfig() {
        return hwrCapKey;
    }
}
