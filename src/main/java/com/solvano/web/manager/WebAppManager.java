/*
 * Opens configured web apps in an in-app page by turning a WebApp entry into an ACTION_VIEW intent
 * on a custom-scheme URI. Entries come from the map cached by WebAppLoader; lookups by id or URL
 * return clones. Every startWebApp overload ends in realStart, which builds the query string,
 * attaches any nested "extras" bundle and launches from an Activity, Context or Fragment.
 */
package com.solvano.web.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvano.lib.view.ViewExtension;
import com.solvano.web.exception.WebAppNotFoundException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class WebAppManager {

    /**
     * Request code used when launching from an Activity or Fragment, so the caller can match the
     * result in onActivityResult.
     */
    public static final int REQ_CODE = 399;

    /**
     * This is the loader's own cached map, not a copy, and reading it triggers the asset load if
     * that has not happened yet.
     */
    private Map<Integer, WebApp> mWebApps = WebAppLoader.getInstance().getWebApps();

    /**
     * 启动webview，打开网页
     * @param extra （可选）
     */
    public WebApp startWebApp(@NonNull Context context,int id, Bundle extra) throws WebAppNotFoundException {
        WebApp webApp = mWebApps.get(id);
        if(webApp == null) {
            throw new WebAppNotFoundException();
        }
        try {
            // The caller gets a clone, so changes to it leave the cached entry alone; if cloning
            // fails, the cached instance itself is launched and returned.
            webApp = webApp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        realStart(context, extra, webApp);
        return webApp;
    }

    private void realStart(@NonNull Object object, Bundle extra, WebApp webApp) {
        String path = webApp.getPath();
        Map<String,String> map = new ArrayMap<>();
        map.put("pluginTag",webApp.getJsPlugin());
        map.put("title",Uri.encode(webApp.getTitle()));
        String s = String.valueOf(webApp.isShowMessage());
        map.put("isShowMessageIcon",s);
        // With neither path nor host, the inline HTML body is sent instead of a url; otherwise the
        // url is host plus path, with query params appended only when extra is given.
        if(TextUtils.isEmpty(path) && TextUtils.isEmpty(webApp.getHost())) {
            String htmlBody = webApp.getHtmlBody();
            map.put("body",Uri.encode(htmlBody));
        } else if(extra == null){
            String host = ViewExtension.getTextIfNull(webApp.getHost()) + (TextUtils.isEmpty(path) ? "" : path);
            String uri = Uri.encode(host);
            map.put("url", uri);
        }else {
            String host = ViewExtension.getTextIfNull(webApp.getHost()) + (TextUtils.isEmpty(path) ? "" :path) + generatorWebPageParams(extra, "extras");
            String uri = Uri.encode(host);
            map.put("url", uri);
        }

        // start by url
        String format = String.format("ajqh://cn.apass.ajqh/web?%s",  appendQureyParams(map));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri parse = Uri.parse(format);
        intent.setData(parse);
        if(extra != null){
            // The nested "extras" bundle reaches the page as real intent extras rather than
            // through the url, which is why generatorWebPageParams skips that key.
            Bundle bundle = extra.getBundle("extras");
            if(bundle != null) {
                intent.putExtras(bundle);
            }
        }
        // Activity is tested before Context because every Activity is also a Context. A plain
        // Context cannot receive a result and needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // an object of none of these types starts nothing.
        if(object instanceof Activity) {
            Activity activity = (Activity) object;
            activity.startActivityForResult(intent,REQ_CODE);
        } else if(object instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = (Context) object;
            context.startActivity(intent);
        } else if(object instanceof Fragment) {
            Fragment fragment = (Fragment)object;
            fragment.startActivityForResult(intent,REQ_CODE);
        }
    }

    /**
     * 启动webview，打开网页
     */
    public WebApp startWebApp(@NonNull Context context,int id) throws WebAppNotFoundException {
        return startWebApp(context, id, null);
    }

    /**
     * fragment中启动webview
     */
    public WebApp startWebApp(@NonNull Fragment fragment, int id, Bundle extra) throws WebAppNotFoundException {
        WebApp webApp = mWebApps.get(id);
        if(webApp == null) {
            throw new WebAppNotFoundException();
        }
        try {
            webApp = mWebApps.get(id).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        realStart(fragment, extra, webApp);
        return webApp;
    }

    /**
     * fragment中启动webview
     */
    public WebApp startWebApp(@NonNull Fragment fragment, int id) throws WebAppNotFoundException {
        return startWebApp(fragment, id, null);
    }

    /**
     * Launches the given instance directly, with no lookup, no clone and no
     * WebAppNotFoundException.
     */
    public void startWebApp(@NonNull Context context, @NonNull WebApp webApp, Bundle extra) {
        realStart(context, extra, webApp);
    }

    public void startWebApp(@NonNull Fragment fragment, @NonNull WebApp webApp, Bundle extra) {
        realStart(fragment, extra, webApp);
    }

    public WebApp findWebAppByUrl(String linkurl) {
        Collection<WebApp> values = mWebApps.values();
        if (values.isEmpty()) return null;
        for (WebApp webApp : values) {
            // Matches on getRealPath, not getPath, and returns a clone of the first match; if a
            // clone fails, the loop goes on to later entries.
            if (TextUtils.equals(webApp.getRealPath(), linkurl)) {
                try {
                    return webApp.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    public WebApp findWebAppById(int id) {
        WebApp webApp = mWebApps.get(id);
        if (webApp == null) return null;
        WebApp result = null;
        try {
            result = webApp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * h5页面参数拼接
     */
    private String generatorWebPageParams(Bundle extras,String otherKey) {
        // Builds "?k1=v1&k2=v2" and cuts the trailing "&"; when there are no usable keys only "?"
        // remains and is cut too, leaving an empty string.
        StringBuilder result = new StringBuilder("?");
        Set<String> strings = extras.keySet();
        for (String string : strings) {
            if(TextUtils.equals(otherKey, string)) continue;
            // Encoded twice: ARouter decodes the url parameter and WebAppActivity decodes it
            // again, so the page still gets each value encoded once.
            result.append(string).append("=").append(Uri.encode(Uri.encode(String.valueOf(extras.get(string))))).append("&");
        }
        result.setLength(result.length() -1);
        return result.toString();
    }

    private String appendQureyParams(Map<String,String> map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Drops the trailing "&"; realStart always puts in at least four entries, so the builder
        // is never empty here.
        sb.setLength(sb.length()-1);
        return sb.toString();
    }

}
