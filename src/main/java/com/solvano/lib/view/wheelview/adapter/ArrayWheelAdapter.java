/*
 * Wraps a list so WheelView can get its size and the item at an index; a null list counts as
 * empty.
 */
package com.solvano.lib.view.wheelview.adapter;

import java.util.List;

/**
 * The items of a WheelView.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
