/*
 * Loads web-page plugins and passes host events on to them. Plugin classes are read once per
 * process from the plugins.json asset into a static tag-to-class map. Each manager then creates
 * its own instances from that map and adds a CommonPlugin under the common tag. Callers set the
 * tag, call loadPlugin, then setContext, before forwarding lifecycle, page, back and URL events.
 * Most events reach only plugins whose PluginName annotation matches the current tag or the common
 * tag, while the context calls reach every loaded plugin.
 */
package com.solvano.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solvano.lib.AppManager;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.web.annotation.PluginName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class PluginManager {
    /**
     * Tag that is dispatched alongside the page's own tag. loadPlugin stores CommonPlugin under
     * this key, which replaces any configured plugin with the same tag.
     */
    static final String COMMON_PLUGIN_TAG = "Android";
    private static final String DEF_PKG_NAME = "com.solvano.web.plugin";

    /**
     * Static, so every manager in the process shares it. After the first tagged loadPlugin fills
     * it, later loads skip plugins.json and reuse these classes; a repeated tag in the asset
     * overwrites the earlier class.
     */
    private static ArrayMap<String, Class<? extends IPlugin>> sPluginClass = new ArrayMap<>();

    /**
     * Instances owned by this manager only, keyed by tag. It stays empty until loadPlugin runs, so
     * events sent before then reach nothing.
     */
    private ArrayMap<String, IPlugin> mPlugins = new ArrayMap<>();
    private String mPluginTag;
    private static volatile PluginManager sInstance;

    /**
     * Each call builds a new manager with no tag and no plugins, so the caller must keep the
     * returned object for later events to reach the same plugins.
     */
    public static PluginManager getInstance() {
        return new PluginManager();
    }

    private PluginManager() {
    }

    /**
     * Returns this manager's own map field after filling it. The class list is read only when the
     * static map is empty and a tag is set. With no tag and an empty static map, the result holds
     * just CommonPlugin.
     */
    public ArrayMap<String, IPlugin> loadPlugin() {
        if (sPluginClass.isEmpty() && !TextUtils.isEmpty(mPluginTag)) {
            Set<PluginPair> ocl = getClasses();
            for (PluginPair p : ocl) {
                try {
                    // A class that cannot be found is printed and skipped, so the remaining
                    // entries still register.
                    sPluginClass.put(p.tag, Class.forName(p.className).asSubclass(IPlugin.class));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every call and needs a no-argument constructor. A second loadPlugin replaces
        // existing instances with fresh ones under the same keys, and any class that fails to
        // instantiate is skipped.
        for (Map.Entry<String, Class<? extends IPlugin>> entry : sPluginClass.entrySet()) {
            try {
                mPlugins.put(entry.getKey(), entry.getValue().newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mPlugins.put(COMMON_PLUGIN_TAG, new CommonPlugin());
        return mPlugins;
    }

    /**
     * Set this before loadPlugin, because an empty tag keeps plugins.json from being read.
     */
    public void setPluginTag(String tag) {
        mPluginTag = tag;
    }

    public void onReceivedWebTitle(final WebView view, final String title) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onReceivedWebTitle(view, title);
            }
        });
    }

    public void onWebPageStart(final WebView view, final String url, final Bitmap favicon) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onWebPageStart(view, url, favicon);
            }
        });
    }

    /**
     * Walks only instances already created and applies no tag filter, so call it after loadPlugin.
     */
    public <T extends Activity> void setContext(T t) {
        for (IPlugin plugin : mPlugins.values()) {
            plugin.setContext(t);
        }
    }

    public void onCreate(final Bundle savedInstanceState) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onCreate(savedInstanceState);
            }
        });
    }

    public void onStart() {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onStart();
            }
        });
    }

    public void onResume() {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onResume();
            }
        });
    }

    public void onStop() {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onStop();
            }
        });
    }

    public void onDestroy() {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onDestroy();
            }
        });
    }

    public void onSaveInstanceState(final Bundle outState) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onSaveInstanceState(outState);
            }
        });
    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        });

    }

    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        callPluginLifecycle(new Lifecycle() {
            @Override
            public void on(IPlugin plugin) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Offers the press to matching plugins in map order and stops at the first that returns true.
     * False means no matching plugin consumed it.
     */
    public boolean onBackPressed() {
        for (IPlugin plugin : mPlugins.values()) {
            if (plugin.getClass().isAnnotationPresent(com.solvano.web.annotation.PluginName.class)) {
                com.solvano.web.annotation.PluginName name = plugin.getClass().getAnnotation(com.solvano.web.annotation.PluginName.class);
                String value = name.value();
                if (TextUtils.equals(mPluginTag, value) || TextUtils.equals(COMMON_PLUGIN_TAG, value)) {
                    if (plugin.onBackPressed())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same first-true rule as onBackPressed: true means some tag-matching plugin claimed
     * the URL.
     */
    public boolean onInterceptorUrl(WebView view, String url) {
        for (IPlugin plugin : mPlugins.values()) {
            if (plugin.getClass().isAnnotationPresent(com.solvano.web.annotation.PluginName.class)) {
                com.solvano.web.annotation.PluginName name = plugin.getClass().getAnnotation(com.solvano.web.annotation.PluginName.class);
                String value = name.value();
                if (TextUtils.equals(mPluginTag, value) || TextUtils.equals(COMMON_PLUGIN_TAG, value)) {
                    if (plugin.onInterceptorUrl(view, url))
                        return true;
                }
            }
        }
        return false;
    }

    public void cleanContext(){
        for (IPlugin plugin : mPlugins.values()) {
            plugin.removeContext();
        }
    }

    /**
     * Shared filter for the void events: a plugin runs only if its class carries PluginName with
     * the current tag or the common tag. For example, with tag shared, plugins annotated shared
     * and Android both run, but one annotated pay does not, and unannotated ones never do.
     */
    private void callPluginLifecycle(Lifecycle lifecycle) {
        for (IPlugin plugin : mPlugins.values()) {
            if (plugin.getClass().isAnnotationPresent(com.solvano.web.annotation.PluginName.class)) {
                com.solvano.web.annotation.PluginName name = plugin.getClass().getAnnotation(com.solvano.web.annotation.PluginName.class);
                String value = name.value();
                if (TextUtils.equals(mPluginTag, value) || TextUtils.equals(COMMON_PLUGIN_TAG, value)) {
                    lifecycle.on(plugin);
                }
            }
        }
    }

    /**
     * The \A delimiter makes the scanner return the whole asset as one token, which Gson turns
     * into tag and class-name pairs. An IOException is printed and yields an empty set, leaving
     * only CommonPlugin. The stream is closed in finally either way.
     */
    private Set<PluginPair> getClasses() {
        Set<PluginPair> pairs = new HashSet<>();
        InputStream in = null;
        try {
            in = AppManager.getInstance().getApplication().getAssets().open("plugins.json");
            String json = new Scanner(in).useDelimiter("\\A").next();
            List<PluginPair> listPluginPair = ExtraParser.getGson().fromJson(
                    json, new TypeToken<List<PluginPair>>() {
                    }.getType());
            for (PluginPair pair : listPluginPair) {
                pairs.add(pair);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pairs;
    }

    /**
     * Lets each forwarding method hand its captured arguments to the single tag filter in
     * callPluginLifecycle.
     */
    private interface Lifecycle {
        void on(IPlugin plugin);
    }
}
