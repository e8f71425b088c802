/*
 * Loads the web app definitions from the bundled web_app.json asset into a map keyed by id, held
 * by one lazily created shared instance. Hosts in the JSON that start with "$" are replaced at
 * load time by URLs from ApiConfig, using the keys the constructor puts into mHostConfig.
 */
package com.solvano.web.manager;

import android.content.res.AssetManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvano.lib.AppManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.utils.ExtraParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class WebAppLoader {

    private static final String GFB = "$gfb";

    private static final String BSS = "$bss";

    private static final String ESPAPP = "$espapp";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WebAppLoader sInstance = null;

    private Map<Integer, WebApp> sWebApps;

    private Map<String,String> mHostConfig = new ArrayMap<>();

    private WebAppLoader() {
        mHostConfig.put(GFB,ApiConfig.getAjqhUrl());
        mHostConfig.put(BSS,ApiConfig.getBssUrl());
        mHostConfig.put(ESPAPP,ApiConfig.getEspappUrl());
    }

    public static WebAppLoader getInstance() {
        if (sInstance == null) {
            synchronized (WebAppLoader.class) {
                if (sInstance == null) {
                    sInstance = new WebAppLoader();
                }
            }
        }
        return sInstance;
    }

    public Map<Integer, WebApp> getWebApps() {
        // An empty map also triggers a load, so a failed or empty read is retried on the next call
        // instead of being kept.
        if(sWebApps == null || sWebApps.isEmpty()) {
            sWebApps = new ArrayMap<>();
            loadWebApps();
        }
        return sWebApps;
    }

    private void loadWebApps() {
        AssetManager am = AppManager.getInstance().getApplication().getAssets();
        InputStream open = null;
        try {
            open = am.open("web_app.json");
            // The \A delimiter (start of input) makes next() return the whole stream as a single
            // string.
            Scanner scanner = new Scanner(open).useDelimiter("\\A");
            String next = scanner.next();
            List<WebApp> apps = ExtraParser.getGson().fromJson(next, new TypeToken<List<WebApp>>() {
            }.getType());
            for (WebApp app : apps) {
                String host = app.getHost();
                // hosts starting with "$" are placeholders resolved from the host config
                if(!TextUtils.isEmpty(host) && host.startsWith("$")) {
                    // A placeholder that is not one of the three keys maps to null, so that app
                    // ends up with a null host.
                    String realHost = mHostConfig.get(host);
                    app.setHost(realHost);
                }
                // A duplicate id overwrites the earlier entry, so the last one in the file wins.
                sWebApps.put(app.getId(), app);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
