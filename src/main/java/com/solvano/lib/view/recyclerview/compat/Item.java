package com.solvano.lib.view.recyclerview.compat;

/**
 * A row of a BaseAdapterCompat list; its class picks the row's layout.
 */
public interface Item {
}
