/*
 * Runs one update cycle per checkUpdate call on its own background thread. It repairs and
 * completes cached work through WeexResCache, posts the installed line ids and versions to the
 * server, compares the answer with the local list, and downloads what changed through a
 * DownloadQueue. Each download is checked by md5 and then installed or merged at once, or parked
 * in the replace or patch list when its line is running. UpdateCallback.onNoUpdate reports the end
 * of a cycle whether or not anything was downloaded, and also after a failed request or an
 * exception.
 */
package com.solvano.weex.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.utils.NetworkUtils;
import com.solvano.weex.commons.FileUtils;
import com.solvano.weex.commons.WeexStatistics;
import com.solvano.weex.data.ApiProvider;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.data.WeexApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WeexUpdater {
    private Context context;
    private WeexApi weexApi;
    private UpdateCallback callback;
    private Handler handler;
    /**
     * Set at the start of each download and read in the success callback to report its duration;
     * downloads run one after another on the handler thread, so the value belongs to the current
     * item.
     */
    private long downloadStartTime;

    public WeexUpdater(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
        this.weexApi = ApiProvider.weexApi();
        // Each updater starts its own looper thread; every network call in the cycle uses a
        // blocking execute and so runs there rather than on the caller's thread.
        HandlerThread thread = new HandlerThread("weexUpdate");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }


    /**
     * Posts the cycle to the background thread and returns at once; the outcome arrives later
     * through the callback.
     */
    public void checkUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清缓存
                    WeexResCache.clearWeexCache(context);

                    // The repair steps run in this order so entries with missing or corrupt files
                    // are dropped before deferred full packages are installed, and patches are
                    // merged onto bases those installs have already updated.
                    WeexResCache.removeInvalidHybridFiles(context);

                    WeexResCache.installReplaceFiles(context);

                    WeexResCache.applyPatchFiles(context);

                    // Read after the repairs, so the request reports what is actually installed.
                    List<RespWxCheckResult> localList = WeexResCache.getLocalList();
                    String checkJson = buildCheckRequestJson(localList);
                    RequestBody checkBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), checkJson);

                    Call<GFBResponse<List<RespWxCheckResult>>> checkCall = weexApi.checkJs(checkBody);
                    Response<GFBResponse<List<RespWxCheckResult>>> checkResponse = checkCall.execute();

                    if (checkResponse.isSuccessful()) {
                        GFBResponse<List<RespWxCheckResult>> body = checkResponse.body();
                        // A status other than 1, missing data or an empty list ends the cycle
                        // without saving the online list or touching the local one.
                        if (body == null || !TextUtils.equals(body.getStatus(), "1") || body.getData() == null || body.getData().isEmpty()) {
                            callback.onNoUpdate();
                        } else {
                            List<RespWxCheckResult> checkResults = body.getData();
                            WeexResCache.saveOnlineList(checkResults);

                            // diffResults may delete files and shrink localList in place before
                            // downloadUpdates reuses it to choose between patch and full
                            // downloads.
                            List<RespWxCheckResult> obsoletesResults = diffResults(localList, checkResults);
                            downloadUpdates(localList, obsoletesResults);
                        }
                    } else {
                        callback.onNoUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNoUpdate();
                }
            }
        });
    }

    /**
     * Serialises each installed entry as lineId and bsdiffVer, for example
     * [{"lineId":"a","bsdiffVer":3}]; with nothing installed the request body is an empty string
     * rather than an empty array.
     */
    private String buildCheckRequestJson(List<RespWxCheckResult> localList) throws JSONException {
        if (localList == null || localList.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (RespWxCheckResult r : localList) {
            JSONObject object = new JSONObject();
            object.put("lineId", r.getLineId());
            object.put("bsdiffVer", r.getBsdiffVer());
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Returns the online entries to download and removes obsolete local ones. A local line absent
     * online, or installed at a higher version than the server offers, is obsolete: its file is
     * deleted and it leaves localList, which is then saved. For example, local a at 5 with online
     * a at 3 puts a 3 in the result and deletes a_5, so a 3 is fetched as a full package because
     * no local base remains.
     */
    private List<RespWxCheckResult> diffResults(List<RespWxCheckResult> localList, List<RespWxCheckResult> onlineList) {
        if (localList == null || localList.isEmpty()) {
            // With nothing installed, every online entry is downloaded, all of them as full
            // packages.
            return onlineList;
        }

        Set<RespWxCheckResult> obsoleteSet = new HashSet<>();

        Map<String, RespWxCheckResult> onlineMap = FileUtils.mapByLineId(onlineList);
        for (RespWxCheckResult r : localList) {
            if (!onlineMap.containsKey(r.getLineId())) {
                obsoleteSet.add(r);
            }
        }

        Map<String, RespWxCheckResult> localMap = FileUtils.mapByLineId(localList);
        List<RespWxCheckResult> resultList = new ArrayList<>();
        for (RespWxCheckResult r : onlineList) {
            if (localMap.containsKey(r.getLineId())) {
                if (r.getBsdiffVer() != localMap.get(r.getLineId()).getBsdiffVer()) {
                    resultList.add(r);
                }

                if (localMap.get(r.getLineId()).getBsdiffVer() > r.getBsdiffVer()) {
                    obsoleteSet.add(localMap.get(r.getLineId()));
                }
            } else {
                resultList.add(r);
            }
        }

        if (obsoleteSet.size() > 0) {
            for (RespWxCheckResult r : obsoleteSet) {
                File f = WeexResCache.getHybridFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
                f.delete();
            }

            localList.removeAll(obsoleteSet);
            WeexResCache.saveLocalList(localList);
        }

        return resultList;
    }

    /**
     * Filters the downloads and queues them. A line already in localMap is downloaded as a patch
     * against that version, any other as a full package. Each verified download is installed now,
     * or deferred to the patch or replace list if the line is registered as running. Both
     * callbacks share localMap, which merges and direct installs update as the queue advances.
     */
    private void downloadUpdates(final List<RespWxCheckResult> localList, List<RespWxCheckResult> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            callback.onNoUpdate();
            return;
        }

        final Map<String, RespWxCheckResult> localMap = FileUtils.mapByLineId(localList);
        String networkType = NetworkUtils.getNetworkType(context);
        // Off wifi, only forced updates and lines more than one version behind are fetched: local
        // 3 with online 5 is kept, local 3 with online 4 is dropped, and a line that is not
        // installed is kept only if forced.
        if (!TextUtils.equals(networkType, "wifi")) {
            List<RespWxCheckResult> nResultList = new ArrayList<>();
            for (RespWxCheckResult r : resultList) {
                if (r.isCompelUpdate() || (localMap.containsKey(r.getLineId()) && (r.getBsdiffVer() - localMap.get(r.getLineId()).getBsdiffVer()) > 1)) {
                    nResultList.add(r);
                }
            }

            if (nResultList.isEmpty()) {
                callback.onNoUpdate();
                return;
            }

            resultList = nResultList;
        }

        DownloadQueue downloadQueue = new DownloadQueue(this, resultList);
        downloadQueue.setDoneListener(new DownloadQueue.QueueDoneListener() {
            @Override
            public void onQueueEmpty() {
                callback.onNoUpdate();
            }
        });

        downloadQueue.setCallback(new DownloadQueue.DownloadCallback() {
            @Override
            public void onDownloadSuccess(RespWxCheckResult r, byte[] bytes) {
                try {
                    // Patch or full is decided only by whether a local version exists, which in
                    // turn picks md5_patch or md5_merge for the check.
                    boolean isPatch = localMap.containsKey(r.getLineId());
                    String md5;
                    if (isPatch) {
                        md5 = r.getMd5_patch();
                    } else {
                        md5 = r.getMd5_merge();
                    }
                    boolean isValid = TextUtils.equals(FileUtils.md5OfBytes(bytes), md5);
                    if (isValid) {
                        if (isPatch) {
                            RespWxCheckResult oldR = localMap.get(r.getLineId());
                            String patchName = String.format("%s_%s_%s.patch", r.getLineId(), r.getBsdiffVer(), oldR.getBsdiffVer());
                            File patchFile = WeexResCache.getPatchFile(context, patchName);
                            saveFile(bytes, patchFile);

                            if (isLineIdInUse(r.getLineId())) {//在运行中，不能合并新包
                                // The patch stays in the patch directory and is listed so that
                                // applyPatchFiles merges it on a later cycle, once the line is no
                                // longer registered.
                                List<RespWxCheckResult> patchList = WeexResCache.getPatchList();
                                if (patchList == null) {
                                    patchList = new ArrayList<RespWxCheckResult>();
                                }
                                patchList.add(r);

                                WeexResCache.savePatchList(patchList);
                            } else {
                                // Merging now updates the shared localMap and saves the local
                                // list; a failed merge drops the line from both.
                                WeexResCache.mergePatch(context, localMap, r, patchFile);
                            }
                        } else {
                            //完整包
                            if (isLineIdInUse(r.getLineId())) { // 在运行中，不能直接替换
                                // Deferred full package: installReplaceFiles moves it into the
                                // hybrid directory on a later cycle.
                                File replaceFile = WeexResCache.getReplaceFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
                                saveFile(bytes, replaceFile);

                                List<RespWxCheckResult> replaceList = WeexResCache.getReplaceList();
                                if (replaceList == null) {
                                    replaceList = new ArrayList<RespWxCheckResult>();
                                }

                                replaceList.add(r);
                                WeexResCache.saveReplaceList(replaceList);
                            } else { // 不在运行中，直接替换
                                // This branch runs only for lines with no local version, so there
                                // is no old file to delete.
                                File jsFile = WeexResCache.getHybridFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
                                saveFile(bytes, jsFile);

                                localMap.put(r.getLineId(), r);

                                List<RespWxCheckResult> newLocalList = new ArrayList<>(localMap.values());
                                WeexResCache.saveLocalList(newLocalList);
                            }
                        }
                        WeexStatistics.reportJsDownloadSuccess(context, r.getLineId(), r.getBsdiffVer());
                    } else {
                        //文件验证不正确
                        WeexStatistics.reportJsDownloadFailure(context, r.getLineId(), r.getBsdiffVer(), "3");
                    }
                    // Timing is reported for valid and invalid downloads alike.
                    WeexStatistics.reportDownloadTime(context, r.getLineId(), String.valueOf(r.getBsdiffVer()), String.valueOf(System.currentTimeMillis() - downloadStartTime));
                } catch (IOException e) {
                    // Catching here lets the queue go on to the next item after a write or merge
                    // failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(RespWxCheckResult r, int code) {
                // A 404 for a line with a local version deletes that version and removes it from
                // localList and localMap, so the line stops being served; other failures,
                // including code 0 for I/O errors, leave the local copy alone.
                if (code == 404) {
                    if (localMap.containsKey(r.getLineId())) {
                        // delete old, then prevent from using
                        RespWxCheckResult oldR = localMap.get(r.getLineId());
                        File oldFile = WeexResCache.getHybridFile(context, String.format("%s_%s", oldR.getLineId(), oldR.getBsdiffVer()));
                        oldFile.delete();
                        localList.remove(oldR);
                        localMap.remove(r.getLineId());
                        WeexResCache.saveLocalList(localList);

                    }
                }
                WeexStatistics.reportJsDownloadFailure(context, r.getLineId(), r.getBsdiffVer(), "2");
            }

        });

        downloadQueue.downloadNext();
    }


    /**
     * Blocking download of one result's file URL, reached from the handler thread through
     * DownloadQueue. The whole body is read into memory and passed to onDownloadSuccess; an HTTP
     * error passes its status code to onDownloadFailed, and an IOException passes 0.
     */
    public void downloadFile(RespWxCheckResult r, @NonNull DownloadQueue.DownloadCallback callback) {
        //start time
        downloadStartTime = System.currentTimeMillis();

        Call<ResponseBody> downloadCall = weexApi.downloadFile(r.getFileurl());
        try {
            Response<ResponseBody> downloadResponse = downloadCall.execute();
            if (downloadResponse.isSuccessful()) {
                ResponseBody body = downloadResponse.body();
                callback.onDownloadSuccess(r, body.bytes());
            } else {
                callback.onDownloadFailed(r, downloadResponse.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onDownloadFailed(r, 0);
        }
    }

    private boolean isLineIdInUse(String lineId) {
        return WeexResCache.isValueRegistered(lineId);
    }

    /**
     * Creates the file when it is missing, then writes the bytes into it.
     */
    private void saveFile(byte[] bytes, File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }

        FileUtils.writeBytes(bytes, file);
    }

}
