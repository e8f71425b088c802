package com.altevia.gfb.data.remote.model.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.route.ContractService;

/**
 * The latest app version, mapped to the ContractInfo the updater works with: title is the
 * update text, checked a forced update, count the version code, code the APK md5, and
 * message, source and date the hotline, work time and audit phone.
 */
public class RespAppVersion implements Mapper<ContractService.ContractInfo> {

    private int versionCode;
    private String updateContent;
    private boolean forceUpdate;
    private String md5;
    private String downloadUrl;
    private String customerServiceHotLine;
    private String workTime;
    private String auditPhone;

    @Override
    public ContractService.ContractInfo map() {
        ContractService.ContractInfo info = new ContractService.ContractInfo();
        info.title = updateContent;
        info.checked = forceUpdate;
        info.count = versionCode;
        info.code = md5;
        info.url = downloadUrl;
        info.message = customerServiceHotLine;
        info.source = workTime;
        info.date = auditPhone;
        return info;
    }
}
