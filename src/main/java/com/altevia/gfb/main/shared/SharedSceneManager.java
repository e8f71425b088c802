/*
 * Builds a map from scene text to SceneItem from a JSON asset that lists target class names with
 * their scenes. loadScenes builds the map on a TaskExecutor thread and hands it to the listener
 * through MainThreadPoster; once the map is stored, later calls reuse it. findTarget reads the
 * same map and returns null until a load has finished.
 */
package com.altevia.gfb.main.shared;

import android.support.annotation.Nullable;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.utils.ExtraParser;
import com.google.gson.reflect.TypeToken;
import com.altevia.global.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Loads the share scenes from the bundled "shared_config.json" asset, keyed by scene text.
 */
public class SharedSceneManager {


    public static SharedSceneManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Written on the worker thread and read from the listener's thread, hence volatile; null until
     * the first build completes.
     */
    private volatile Map<String, SceneItem> sceneMap;

    public void loadScenes(final SceneMapListener listener) {
        if (sceneMap != null) {
            // When the map is already loaded, the listener is called at once on the caller's
            // thread rather than posted.
            listener.onSceneMapLoaded(sceneMap);
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        sceneMap = buildSceneMap();
                        MainThreadPoster.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSceneMapLoaded(sceneMap);
                            }
                        });
                    } catch (IllegalAccessException e) {
                        // If the build throws, the listener is never called and sceneMap stays
                        // null.
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Nullable
    public <T extends ShareTarget> T findTarget(String channelText) {
        if (sceneMap == null || sceneMap.isEmpty()) {
            return null;
        }
        SceneItem item = sceneMap.get(channelText);
        // The cast is unchecked, so a T that does not match the stored target fails with
        // ClassCastException at the caller.
        return item == null ? null : (T) item.getTarget();
    }

    private Map<String, SceneItem> buildSceneMap() throws IllegalAccessException, InstantiationException {
        Set<SharedItemConfig> configs = readSharedConfig();
        Map<String, SceneItem> map = new LinkedHashMap<>();
        for (SharedItemConfig config : configs) {
            for (SharedItemConfig.SceneBean bean : config.getScene()) {
                String sceneText = bean.getSceneText();
                String sceneIcon = bean.getSceneIcon();
                SceneItem item = new SceneItem();
                item.setText(sceneText);
                item.setName(bean.getScene());
                // Each scene entry gets its own new instance of the config's class, which needs a
                // public no-argument constructor such as WeChatSharedApi's; on failure
                // createInstance returns null and the item has no target.
                item.setTarget((ShareTarget) createInstance(config.getClassName()));
                item.setIcon(App.getInstance().getResources().getIdentifier(sceneIcon, "mipmap","com.altevia.ajqh"));
                // A repeated scene text replaces the earlier item but keeps the earlier item's
                // position in the LinkedHashMap.
                map.put(sceneText, item);
            }
        }
        return map;
    }

    @Nullable
    private Object createInstance(String className) {
        Object instance = null;
        try {
            instance = Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return instance;
    }

    private Set<SharedItemConfig> readSharedConfig() {
        Set<SharedItemConfig> sharedItemConfigs = new LinkedHashSet<>();
        try {
            InputStream inputStream = App.getInstance().getAssets().open("shared_config.json");
            // The \A delimiter makes the whole stream a single token, so next() reads the entire
            // asset; an empty asset makes next() throw NoSuchElementException.
            Scanner s = new Scanner(inputStream).useDelimiter("\\A");
            String jString;
            try {
                jString= s.next();
            } finally {
                // Closing the Scanner also closes the asset stream.
                s.close();
            }
            List<SharedItemConfig> configList = ExtraParser.getGson().fromJson(jString, new TypeToken<List<SharedItemConfig>>(){}.getType());
            for (SharedItemConfig config : configList) {
                sharedItemConfigs.add(config);
            }
        } catch (IOException e) {
            // On a read failure an empty set is returned, which gives an empty scene map.
            e.printStackTrace();
        }
        return sharedItemConfigs;
    }

    private static class InstanceHolder {
        private final static SharedSceneManager INSTANCE = new SharedSceneManager();
    }
}
