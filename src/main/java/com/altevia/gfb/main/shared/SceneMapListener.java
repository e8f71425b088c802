/*
 * Receives the loaded scene map, keyed by scene text and kept in config order.
 */
package com.altevia.gfb.main.shared;

import java.util.Map;

public interface SceneMapListener {

    void onSceneMapLoaded(Map<String, SceneItem> sceneMap);
}
