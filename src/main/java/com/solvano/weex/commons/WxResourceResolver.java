package com.solvano.weex.commons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.service.WeexResCache;

import java.io.File;
import java.util.List;

/**
 *
 * This class is used for query and read resources
 *
 */

public class WxResourceResolver {

    /**
     * only available in local mode. To fetch the resource online use
     * {@link #findFileUrl(Context, String, String)}
     *
     * @param lineId   the line id from weex
     * @param fileName the name of the target recourse file, such as 'marketing.png'
     * @return the byte array which is about the target resource. If there is no such resource,
     * return null
     */
    public static byte[] findLocalBytes(Context context, String lineId, String fileName) {
        // Returns null at every miss: no local list, unknown lineId, no manifest entry, or no
        // hybrid file on disk.
        byte[] result = null;
        List<RespWxCheckResult> localResults = WeexResCache.getLocalList();
        if (localResults != null && !localResults.isEmpty()) {
            RespWxCheckResult selectResource = findByLineId(localResults, lineId);
            if (selectResource != null) {
                RespWxCheckResult.FileContent selectFile = findFileContent(selectResource,
                        fileName);
                if (selectFile != null) {
                    // The hybrid file name joins lineId and bsdiff version. For example, lineId
                    // home with version 3 gives home_3.
                    String hybridName = String.format("%s_%s", selectResource.getLineId(),
                            selectResource.getBsdiffVer());
                    File hybridFile = WeexResCache.getHybridFile(context, hybridName);
                    if (hybridFile.exists()) {
                        // The excursion size must be two comma-separated integers. A value without
                        // a comma or with non-numeric parts throws instead of returning null.
                        String sizeStr = selectFile.getExcursionSize();
                        String[] splits = sizeStr.split(",");
                        int offset = Integer.parseInt(splits[0]);
                        int size = Integer.parseInt(splits[1]);
                        // The two parsed numbers are passed as readRange's start and end bounds,
                        // in that order.
                        result = FileUtils.readRange(hybridFile, offset, size);
                    }
                }
            }
        }
        return result;
    }


    /**
     * only available in online mode, if you are in local mode, please use
     * {@link #findLocalBytes(Context, String, String)} instead
     *
     * @param lineId   the line id from weex
     * @param fileName the name of the target recourse file, such as 'marketing.png'
     * @return the url which you can fetch the target resource. Otherwise null
     */
    public static String findFileUrl(Context context, String lineId, String fileName) {
        // Returns the url from the online list, or null on any miss.
        String result = null;
        List<RespWxCheckResult> onlineResults = WeexResCache.getOnlineList();
        if (onlineResults != null && !onlineResults.isEmpty()) {
            RespWxCheckResult selectResource = findByLineId(onlineResults, lineId);
            if (selectResource != null) {
                RespWxCheckResult.FileContent selectFile = findFileContent(selectResource,
                        fileName);
                if (selectFile != null) {
                    result = selectFile.getUrl();
                }
            }
        }
        return result;
    }


    /**
     * 根据lineId从下载缓存中获取对象
     *
     * @param cacheMap 资源缓存列表
     */
    public static final RespWxCheckResult findByLineId(@NonNull List<RespWxCheckResult>
                                                               cacheMap, @NonNull String lineId) {
        // Linear scan in which the first entry with an equal lineId wins. Later duplicates are
        // never returned.
        for (RespWxCheckResult cache : cacheMap) {
            if (TextUtils.equals(cache.getLineId(), lineId)) {
                return cache;
            }
        }
        return null;
    }


    /**
     * 根路径寻找指定文件的解压缩后信息
     *
     * @param result               lineId对应的资源version信息
     * @param relateTargetFilePath 文件相对路径
     */
    public static final RespWxCheckResult.FileContent findFileContent(@NonNull
                                                                              RespWxCheckResult
                                                                              result, @NonNull
                                                                              String relateTargetFilePath) {

        List<RespWxCheckResult.Manifest> manifestList = result.getJsonList();
        if (manifestList == null || manifestList.isEmpty()) {
            return null;
        }

        for (RespWxCheckResult.Manifest manifest : manifestList) {
            // Manifest ids are compared exactly with the given relative path, including any
            // extension.
            if (TextUtils.equals(manifest.getId(), relateTargetFilePath)) {
                return manifest.getFileContent();
            }
        }
        return null;
    }

}
