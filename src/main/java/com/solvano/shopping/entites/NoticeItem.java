package com.solvano.shopping.entites;

import com.solvano.lib.view.recyclerview.compat.Item;

/**
 * The notice row of the featured list that holds the grid/list switch.
 */
public class NoticeItem implements Item {
}
