/*
 * Keeps downloaded hybrid scripts on disk consistent with four JSON lists held in preferences: the
 * online list last returned by the server, the local list of installed versions, and the patch and
 * replace lists of downloads deferred because their line was running. Installed scripts live in
 * the external hybrid directory, named lineId_bsdiffVer, while deferred full packages and patches
 * wait in the replace and patch directories. Contexts register the line id they run, and
 * installReplaceFiles and applyPatchFiles skip a line while it is registered.
 */
package com.solvano.weex.service;

import android.content.Context;
import android.text.TextUtils;

import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.weex.commons.FileUtils;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexResCache {

    /**
     * Maps each running Context to the line id it shows; several contexts may hold the same id,
     * and a line counts as in use while any entry holds it.
     */
    private static final Map<Context, String> contextPaths = Collections.synchronizedMap(new HashMap<Context, String>());

    public static synchronized void saveOnlineList(List<RespWxCheckResult> list) {
        String json = ExtraParser.getGson().toJson(list);
        PrefsHelper.getInstance().putString("_weex_res_online", json);
    }

    public static synchronized List<RespWxCheckResult> getOnlineList() {
        // A missing or empty stored string yields null rather than an empty list, so callers must
        // handle null; the other three getters behave the same way.
        String json = PrefsHelper.getInstance().getString("_weex_res_online", null);
        if (!TextUtils.isEmpty(json)) {
            return ExtraParser.getGson().fromJson(json, new TypeToken<List<RespWxCheckResult>>() {
            }.getType());
        }
        return null;
    }

    public static synchronized void saveLocalList(List<RespWxCheckResult> list) {
        String json = ExtraParser.getGson().toJson(list);
        PrefsHelper.getInstance().putString("weex_res_local", json);
    }

    public static synchronized List<RespWxCheckResult> getLocalList() {
        String json = PrefsHelper.getInstance().getString("weex_res_local", null);
        if (!TextUtils.isEmpty(json)) {
            return ExtraParser.getGson().fromJson(json, new TypeToken<List<RespWxCheckResult>>() {
            }.getType());
        }
        return null;
    }

    public static synchronized void savePatchList(List<RespWxCheckResult> list) {
        String json = ExtraParser.getGson().toJson(list);
        PrefsHelper.getInstance().putString("weex_res_patch", json);
    }

    public static synchronized List<RespWxCheckResult> getPatchList() {
        String json = PrefsHelper.getInstance().getString("weex_res_patch", null);
        if (!TextUtils.isEmpty(json)) {
            return ExtraParser.getGson().fromJson(json, new TypeToken<List<RespWxCheckResult>>() {
            }.getType());
        }
        return null;
    }

    public static synchronized void saveReplaceList(List<RespWxCheckResult> list) {
        String json = ExtraParser.getGson().toJson(list);
        PrefsHelper.getInstance().putString("weex_res_replace", json);
    }

    public static synchronized List<RespWxCheckResult> getReplaceList() {
        String json = PrefsHelper.getInstance().getString("weex_res_replace", null);
        if (!TextUtils.isEmpty(json)) {
            return ExtraParser.getGson().fromJson(json, new TypeToken<List<RespWxCheckResult>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 获取完整包的文件（用于缓存）
     */
    public static File getReplaceFile(Context context, String filename) {
        File fileDir = context.getExternalFilesDir("replace");
        return resolveInDir(fileDir, filename);
    }

    /**
     * 获取完整包的文件（用于Hybrid框架运行）
     */
    public static File getHybridFile(Context context, String filename) {
        File fileDir = context.getExternalFilesDir("hybrid");
        return resolveInDir(fileDir, filename);
    }

    /**
     * 获取差分包的文件（用于缓存）
     */
    public static File getPatchFile(Context context, String filename) {
        File fileDir = context.getExternalFilesDir("patch");
        return resolveInDir(fileDir, filename);
    }

    /**
     * Resolves filename inside dir and throws IllegalArgumentException for any name whose
     * canonical path escapes it. For example, with dir /x/hybrid, the name ../patch/a resolves to
     * /x/patch/a and is refused, while a_3 resolves to /x/hybrid/a_3 and passes.
     */
    private static File resolveInDir(File dir, String filename) {
        File file = new File(dir, filename);
        try {
            // getExternalFilesDir returns null when external storage is unavailable; new
            // File(null, name) is then just the bare name, so the check compares against the
            // working directory.
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator before startsWith stops a sibling such as /x/hybrid2/a from
            // passing as inside /x/hybrid.
            if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                throw new IllegalArgumentException("File name outside of directory: " + filename);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve file name: " + filename, e);
        }
        return file;
    }

    public static synchronized void registerContext(Context context, String key) {
        contextPaths.put(context, key);
    }

    public static synchronized void unregisterContext(Context context) {
        contextPaths.remove(context);
    }

    /**
     * Linear scan over the registered line ids; register and unregister share the class lock, so
     * they cannot change the map during the scan.
     */
    public static synchronized boolean isValueRegistered(String value) {
        Collection<String> values = contextPaths.values();
        for (String str : values) {
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean isContextRegistered(Context context) {
        return contextPaths.containsKey(context);
    }

    /**
     * Drops local entries whose installed file is missing or whose md5 differs from md5_merge,
     * deleting the mismatched files, and saves the list only if something was dropped. It does not
     * consider whether a line is running.
     */
    public static void removeInvalidHybridFiles(Context context) throws IOException {
        List<RespWxCheckResult> localList = getLocalList();
        if (localList == null || localList.isEmpty()) {
            return;
        }

        List<RespWxCheckResult> invalidResults = new ArrayList<>();

        for (RespWxCheckResult r : localList) {
            File f = getHybridFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
            if (!f.exists()) {
                invalidResults.add(r);
            } else {
                String md5 = FileUtils.md5OfFile(f);
                if (!TextUtils.equals(r.getMd5_merge(), md5)) {
                    f.delete();
                    invalidResults.add(r);
                }
            }
        }

        if (!invalidResults.isEmpty()) {
            localList.removeAll(invalidResults);
            saveLocalList(localList);
        }
    }

    /**
     * Promotes full packages that were deferred while their line was running. Each replace entry
     * ends one of three ways: kept for a later run if its line is still registered, dropped
     * without installing if its file is missing or fails md5_merge, or copied into the hybrid
     * directory in place of the previous version and then dropped. Both lists are saved even when
     * nothing changed.
     */
    public static synchronized void installReplaceFiles(Context context) throws IOException {
        List<RespWxCheckResult> replaceList = getReplaceList();
        if (replaceList == null || replaceList.isEmpty()) {
            return;
        }

        List<RespWxCheckResult> localList = getLocalList();

        Map<String, RespWxCheckResult> localMap = FileUtils.mapByLineId(localList);

        List<RespWxCheckResult> finishedList = new ArrayList<>();

        for (RespWxCheckResult r : replaceList) {
            if (isValueRegistered(r.getLineId())) {
                continue;
            }

            File replaceFile = getReplaceFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
            if (!replaceFile.exists()) {
                finishedList.add(r);
                continue;
            }

            byte[] bytes = FileUtils.readBytes(replaceFile);
            if (bytes == null || !TextUtils.equals(r.getMd5_merge(), FileUtils.md5OfBytes(bytes))) {
                finishedList.add(r);
                continue;
            }

            File jsFile = getHybridFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));
            if (!jsFile.exists()) {
                jsFile.createNewFile();
            }

            FileUtils.writeBytes(bytes, jsFile);

            // Only the previous version's file is removed here; the map entry is overwritten
            // below, so the local list keeps one entry per line id.
            if (localMap.containsKey(r.getLineId())) {
                RespWxCheckResult oldR = localMap.get(r.getLineId());
                File oldFile = getHybridFile(context, String.format("%s_%s", r.getLineId(), oldR.getBsdiffVer()));
                oldFile.delete();
            }

            replaceFile.delete();

            localMap.put(r.getLineId(), r);
            finishedList.add(r);
        }

        List<RespWxCheckResult> newLocalList = new ArrayList<>(localMap.values());

        if (!finishedList.isEmpty()) {
            replaceList.removeAll(finishedList);
        }

        saveLocalList(newLocalList);
        saveReplaceList(replaceList);
    }

    /**
     * Merges patches deferred while their line was running. A patch is tried only when the line
     * still has a local base and is not registered, and its name pairs the new and old versions,
     * so line a going from version 3 to 5 looks for a_5_3.patch. Entries whose patch file is
     * missing or fails md5_patch stay in the list and are tried again on the next run.
     */
    public static synchronized void applyPatchFiles(Context context) throws IOException {
        List<RespWxCheckResult> patchList = getPatchList();
        if (patchList == null || patchList.isEmpty()) {
            return;
        }

        Map<String, RespWxCheckResult> localMap = FileUtils.mapByLineId(getLocalList());

        List<RespWxCheckResult> finishedList = new ArrayList<>();

        for (RespWxCheckResult r : patchList) {
            if (!localMap.containsKey(r.getLineId())) {
                continue;
            }
            if (isValueRegistered(r.getLineId())) {
                continue;
            }

            RespWxCheckResult oldR = localMap.get(r.getLineId());

            String patchName = String.format("%s_%s_%s.patch", r.getLineId(), r.getBsdiffVer(), oldR.getBsdiffVer());

            File patchFile = getPatchFile(context, patchName);

            if (!patchFile.exists()) {
                continue;
            }

            String md5 = FileUtils.md5OfFile(patchFile);
            if (!TextUtils.equals(r.getMd5_patch(), md5)) {
                continue;
            }

            // mergePatch changes localMap in place and saves the local list itself, so a later
            // entry for the same line sees the merged version.
            mergePatch(context, localMap, r, patchFile);

            finishedList.add(r);
        }

        if (!finishedList.isEmpty()) {
            patchList.removeAll(finishedList);
        }

        savePatchList(patchList);
    }

    /**
     * Builds the new version's hybrid file by applying a bsdiff patch to the installed old
     * version, then checks it against md5_merge. localMap belongs to the caller and is changed in
     * place: success records r as installed, while a failed patch or md5 mismatch deletes the
     * output and removes the line. Either way the patch and old file are deleted, so after a
     * failure the line has no local entry and a later check fetches it as a full package.
     */
    public static synchronized void mergePatch(Context context, Map<String, RespWxCheckResult> localMap, RespWxCheckResult r, File patchFile) throws IOException {
        RespWxCheckResult oldR = localMap.get(r.getLineId());
        File oldFile = getHybridFile(context, String.format("%s_%s", oldR.getLineId(), oldR.getBsdiffVer()));
        File jsFile = getHybridFile(context, String.format("%s_%s", r.getLineId(), r.getBsdiffVer()));

        int res = com.tencent.tinker.bsdiff.BSPatch.patchFast(new FileInputStream(oldFile), new FileInputStream(patchFile), jsFile);
        // patchFast counts as a success only when it returns 1; any other result takes the failure
        // path.
        if (res != 1) {
            jsFile.delete();
            localMap.remove(r.getLineId());
        } else {
            String md5 = FileUtils.md5OfFile(jsFile);
            if (TextUtils.equals(r.getMd5_merge(), md5)) {
                localMap.put(r.getLineId(), r);
            } else {
                jsFile.delete();
                localMap.remove(r.getLineId());
            }
        }

        patchFile.delete();
        oldFile.delete();

        List<RespWxCheckResult> newLocalList = new ArrayList<>(localMap.values());
        saveLocalList(newLocalList);
    }

    /**
     * Clears the private weexJs directory and two preference keys; none of the lists or
     * directories managed above are touched.
     */
    public static void clearWeexCache(Context context) {
        com.solvano.lib.utils.FileUtils.deleteFolderFile(context.getDir("weexJs", Context.MODE_PRIVATE).getAbsolutePath(), true);
        PrefsHelper.getInstance().remove("weexInfoJson");
        PrefsHelper.getInstance().remove("wxJsOnline");
    }
}
