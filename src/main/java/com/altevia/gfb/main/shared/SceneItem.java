/*
 * Holds one share-list entry built by SharedSceneManager: its display text, an icon resource and
 * the ShareTarget that performs the share.
 */
package com.altevia.gfb.main.shared;

import android.support.annotation.DrawableRes;

import com.solvano.lib.view.recyclerview.compat.Item;

public class SceneItem implements Item {

    private String name;
    private String text;
    /**
     * Resolved from a mipmap name by getIdentifier, so it is 0 when no such resource exists.
     */
    @DrawableRes
    private int icon;
    private ShareTarget target;

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public ShareTarget getTarget() {
        return target;
    }

    public void setTarget(ShareTarget target) {
        this.target = target;
    }
}
