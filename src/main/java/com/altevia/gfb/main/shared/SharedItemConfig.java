/*
 * Pairs a class name with the list of scenes it handles, each scene with its text and icon name;
 * the class has getters only.
 */
package com.altevia.gfb.main.shared;

import java.util.List;

/**
 * One entry of assets/shared_config.json: the ShareTarget class that serves a group of share scenes.
 */
public class SharedItemConfig {

    private String className;
    private List<SceneBean> scene;

    public String getClassName() {
        return className;
    }

    public List<SceneBean> getScene() {
        return scene;
    }

    /**
     * One scene: its key plus the text and icon name shown for it.
     */
    public static class SceneBean {
        private String scene;
        private String sceneText;
        private String sceneIcon;

        public String getScene() {
            return scene;
        }

        public String getSceneText() {
            return sceneText;
        }

        public String getSceneIcon() {
            return sceneIcon;
        }
    }
}
