/*
 * Loads the bundle for one business line on a dedicated background looper thread and tells the
 * view to render either a locally cached bundle's text or an online bundle URL. loadWeex posts the
 * whole pipeline: drop a cached entry whose file is missing or fails its MD5 check, use a
 * registered local entry directly, otherwise apply replace and patch files, check the server at
 * most once per ten minutes, and finally pick the online or local entry for lineId in
 * renderCachedBundle. The fields lineId, version, sourceType and startTime are written on that
 * thread and read through the getters. destroy quits the looper, so work posted later never runs.
 */
package com.solvano.weex.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.weex.commons.FileUtils;
import com.solvano.weex.commons.WxResourceResolver;
import com.solvano.weex.data.ApiProvider;
import com.solvano.weex.data.RenderError;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.data.Resp.RespWxCheckResult.FileContent;
import com.solvano.weex.service.WeexResCache;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class WeexUpdatePresenter extends BasePresenter<WeexContract.View> implements WeexContract.Presenter {

    /**
     * Set by loadWeex before any work is posted; findByLineId matches against this field.
     */
    private String lineId;
    /**
     * Stays null until renderOnline or renderLocal has chosen a source.
     */
    private String version;
    private String sourceType;
    /**
     * Network calls, file reads and MD5 checks run on this handler's thread, and retry-view
     * changes are switched to the UI thread with runOnUiThread.
     */
    private Handler renderHandler;

    public WeexUpdatePresenter(WeexContract.View baseView) {
        super(baseView);
        // Each presenter starts its own thread, and only destroy stops it.
        HandlerThread renderThrad = new HandlerThread("weexRender");
        renderThrad.start();
        renderHandler = new Handler(renderThrad.getLooper());
    }

    @Override
    public void loadWeex(final String lineId) {
        this.lineId = lineId;
        baseView.loading();
        // checkRemoteUpdate resets startTime again, so getLoadTime then measures from the network
        // check rather than from this call.
        startTime = System.currentTimeMillis();
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs before the registration check so that loadFromCache cannot pick an
                // entry whose file has just been found missing or corrupt.
                removeCachedResult(lineId);
                try {
                    //已登记的业务优先使用检查过的本地bundle
                    if (WeexResCache.isValueRegistered(lineId)) {
                        // loadFromCache falls back to renderCachedBundle when the local list has
                        // no entry for this lineId.
                        loadFromCache(lineId);
                        return;
                    }
                    //检查替换文件是否符合更新要求，符合则应用
                    WeexResCache.installReplaceFiles(baseView.getActivityContext());
                    //检查差分补丁文件是否符合更新要求，符合则合成
                    WeexResCache.applyPatchFiles(baseView.getActivityContext());
                    //十分钟才检查一次更新
                    if (shouldCheckUpdate()) {
                        checkRemoteUpdate();
                    } else {
                        renderCachedBundle();
                    }
                } catch (IOException e) {
                    // IOException here comes from installing replace files or applying patches,
                    // and it ends in the retry view instead of a render.
                    e.printStackTrace();
                    //出错时显示重试窗
                    baseView.getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showRetry changes the view, so it is posted to the UI thread from
                            // the render thread.
                            showRetry();
                        }
                    });
                }
            }
        });
    }

    private long startTime;

    @Override
    public long getLoadTime() {
        // Before any load startTime is 0, so this returns the full current epoch time.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getLoadType() {
        return sourceType;
    }

    /**
     * 检查最新更新
     */
    private void checkRemoteUpdate() {
        try {
            startTime = System.currentTimeMillis();
            // The check request sends an empty JSON object as its body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            Call<GFBResponse<java.util.List<RespWxCheckResult>>> execute = ApiProvider.weexApi().checkJs(requestBody);
            putCall(execute);
            // A blocking call, which is acceptable only because this method runs on the render
            // thread.
            Response<GFBResponse<java.util.List<RespWxCheckResult>>> response = execute.execute();
            baseView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The retry view is closed once any response arrives, whether or not it
                    // succeeded.
                    baseView.closeRetry();
                }
            });

            if (response.isSuccessful()) {
                GFBResponse<java.util.List<RespWxCheckResult>> body = response.body();
                // The saved online list is replaced only when status is "1" and the data is
                // non-empty; otherwise the previously saved list is rendered.
                if (body != null && TextUtils.equals(body.getStatus(), "1") && body.getData() != null && !body.getData().isEmpty()) {
                    WeexResCache.saveOnlineList(body.getData());
                }
            }
            // Rendering continues after both success and an IOException, falling back to whatever
            // lists are already cached.
            renderCachedBundle();
        } catch (IOException e) {
            e.printStackTrace();
            renderCachedBundle();
        }
    }

    /**
     * 检查本地或者在线文件并渲染到页面
     */
    private void renderCachedBundle() {
        List<RespWxCheckResult> onlineList = WeexResCache.getOnlineList();
        List<RespWxCheckResult> localList = WeexResCache.getLocalList();
        boolean onlineEmpty = onlineList == null || onlineList.isEmpty();
        boolean localEmpty = localList == null || localList.isEmpty();
        // With both lists empty there is nothing to choose from, so the user gets the retry view.
        if (onlineEmpty && localEmpty) {
            baseView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetry();
                }
            });

            return;
        }
        RespWxCheckResult onlineBundleInfo = findByLineId(onlineList);
        RespWxCheckResult localBundleInfo = findByLineId(localList);
        // Both lists exist, but neither has an entry for lineId; "-1" is passed as the version.
        if (onlineBundleInfo == null && localBundleInfo == null) {
            baseView.onRenderError(RenderError.createBusinessIdError(null, lineId, "-1"));
        } else if (onlineBundleInfo != null && localBundleInfo != null) {
            renderBest(onlineBundleInfo, localBundleInfo);
        } else if (onlineBundleInfo != null) {
            renderOnline(onlineBundleInfo);
        } else {
            renderLocal(localBundleInfo);
        }
    }

    private void showRetry() {
        baseView.disLoading();
        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                baseView.loading();
                renderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkRemoteUpdate();
                    }
                });
            }
        });
    }

    /**
     * 检查在线bundle与本地bundle，并选择最佳bundle渲染
     *
     * @param onlineBundleInfo 在线json
     * @param localBundleInfo  本地json
     */
    private void renderBest(RespWxCheckResult onlineBundleInfo, RespWxCheckResult localBundleInfo) {
        // Online wins only when it is strictly newer and marked as a forced update: online 5
        // forced against local 4 renders online, online 5 not forced renders local, and equal
        // versions render local.
        if (onlineBundleInfo.getBsdiffVer() > localBundleInfo.getBsdiffVer() && onlineBundleInfo.isCompelUpdate()) {
            renderOnline(onlineBundleInfo);
            return;
        }
        renderLocal(localBundleInfo);
    }

    /**
     * 渲染在线bundle
     *
     * @param onlineResult 在线json
     */
    private void renderOnline(RespWxCheckResult onlineResult) {
        sourceType = "online";
        version = String.valueOf(onlineResult.getBsdiffVer());
        // The manifest is searched for "<lineId>.weex.js", for example "home.weex.js" when lineId
        // is "home".
        FileContent fileInfo = WxResourceResolver.findFileContent(onlineResult, String.format("%s.weex.js", onlineResult.getLineId()));
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl())) {
            // Only the URL and version reach the view; this presenter downloads nothing.
            baseView.onOnlineBundle(fileInfo.getUrl(), String.valueOf(onlineResult.getBsdiffVer()));
            return;
        }
        baseView.onRenderError(RenderError.createManifestNonError("online", onlineResult.getLineId(), String.valueOf(onlineResult.getBsdiffVer())));
    }

    /**
     * 渲染本地bundle
     *
     * @param localResult 本地json
     */
    private void renderLocal(RespWxCheckResult localResult) {
        sourceType = "local";
        version = String.valueOf(localResult.getBsdiffVer());
        // The cached file is named "<lineId>_<bsdiffVer>", for example "home_3";
        // removeCachedResult builds the same name.
        File binFile = WeexResCache.getHybridFile(baseView.getActivityContext(), String.format("%s_%s", localResult.getLineId(), localResult.getBsdiffVer()));
        if (binFile.exists()) {
            FileContent fileInfo = WxResourceResolver.findFileContent(localResult, String.format("%s.weex.js", localResult.getLineId()));
            if (fileInfo != null) {
                // excursionSize holds two comma-separated integers, passed in order as the two
                // range arguments of readRange; a value without a comma throws here.
                String[] split = fileInfo.getExcursionSize().split(",");
                byte[] bytes = FileUtils.readRange(binFile, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                if (bytes != null) {
                    try {
                        // A decoding failure is only printed, and the method returns without
                        // calling onRenderError.
                        baseView.onLocalBundle(new String(bytes, "UTF-8"), String.valueOf(localResult.getBsdiffVer()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // readRange returned null, so the file exists but its range could not be read.
                baseView.onRenderError(RenderError.createFileReaderError("local", localResult.getLineId(), String.valueOf(localResult.getBsdiffVer())));
                return;
            }
            baseView.onRenderError(RenderError.createManifestNonError("local", localResult.getLineId(), String.valueOf(localResult.getBsdiffVer())));
            return;
        }
        baseView.onRenderError(RenderError.createFileNonError("local", localResult.getLineId(), String.valueOf(localResult.getBsdiffVer())));
    }

    /**
     * 从json列表查到符合lineId的json
     *
     * @param list json列表
     * @return lineId匹配的json
     */
    private RespWxCheckResult findByLineId(List<RespWxCheckResult> list) {
        // The first entry whose lineId matches is returned; TextUtils.equals also treats two nulls
        // as equal.
        if (list != null && !list.isEmpty()) {
            for (RespWxCheckResult lineInfo : list) {
                if (TextUtils.equals(lineId, lineInfo.getLineId())) {
                    return lineInfo;
                }
            }
        }
        return null;
    }

    /**
     * 检查时间间隔合理性
     *
     * @return true：距上次检查已超过十分钟，需要检查更新
     */
    private boolean shouldCheckUpdate() {
        String lastCheckStr = PrefsHelper.getInstance().getString("weex_last_check_time", "0");
        long now = System.currentTimeMillis();
        // The time is stored only when a check is due, so calls that return false do not
        // restart the window. A missing value reads as "0", so the first call always checks. The
        // limit is 600,000 ms: last 1,000,000 and now 1,600,001 give 600,001, so a check runs.
        long lastCheck = Long.parseLong(lastCheckStr);
        boolean due = now - lastCheck > 10 * 60 * 1000L;
        if (due) {
            PrefsHelper.getInstance().putString("weex_last_check_time", String.valueOf(now));
        }
        return due;
    }

    /**
     * 如果本地缓存的bundle验证失败，则移除bundle对应的json
     */
    private void removeCachedResult(String lineId) {
        // Only the first local entry with a matching lineId is checked; later duplicates are left
        // alone.
        List<RespWxCheckResult> localList = WeexResCache.getLocalList();
        if (localList == null || localList.isEmpty()) {
            return;
        }
        RespWxCheckResult needRemove = null;
        for (RespWxCheckResult lineInfo : localList) {
            if (TextUtils.equals(lineInfo.getLineId(), lineId)) {
                File file = WeexResCache.getHybridFile(baseView.getActivityContext(), String.format("%s_%s", lineInfo.getLineId(), lineInfo.getBsdiffVer()));
                // A missing file drops its entry without computing an MD5.
                if (!file.exists()) {
                    //本地缓存bundle已不存在，移除对应的json
                    needRemove = lineInfo;
                    break;
                }
                String cachedMd5 = lineInfo.getMd5_merge();
                String realMd5 = FileUtils.md5OfFile(file);
                // On mismatch, both the file and its entry are removed; on match the list is not
                // saved again.
                if (!TextUtils.equals(cachedMd5, realMd5)) {
                    //本地缓存bundle与json不符，选择删除不合规的资源文件
                    file.delete();
                    needRemove = lineInfo;
                }
                break;
            }
        }
        if (needRemove != null) {
            localList.remove(needRemove);
            //保存最新可用的bundle信息
            WeexResCache.saveLocalList(localList);
        }
    }

    /**
     * 校验是否已经缓存且验证过文件是否有效
     *
     * @param lineId 业务id
     */
    private void loadFromCache(String lineId) {
        // The helper is given the lineId parameter, which loadWeex passes with the same value as
        // the field.
        RespWxCheckResult respWxCheckResult = WxResourceResolver.findByLineId(WeexResCache.getLocalList(), lineId);
        if (respWxCheckResult != null) {
            renderLocal(respWxCheckResult);
        } else {
            renderCachedBundle();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Looper.quit discards pending messages, so a retry or load posted after this is never
        // run.
        renderHandler.getLooper().quit();
    }
}
