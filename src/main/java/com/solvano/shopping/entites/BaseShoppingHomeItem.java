package com.solvano.shopping.entites;

import android.graphics.Rect;

import com.solvano.lib.view.recyclerview.compat.Item;

/**
 * A row of the shop's two-column goods grids: how many columns it spans (1 by default) and the
 * insets of its decoration.
 */
public class BaseShoppingHomeItem implements Item {

    private transient int spanSize = 1;
    private final transient Rect itemDecorationRect = new Rect();

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public Rect getItemDecorationRect() {
        return itemDecorationRect;
    }
}
