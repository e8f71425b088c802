package com.solvano.lib.view.recyclerview.compat;

/**
 * A row that only shows its layout.
 */
public class Empty implements Item {
}
