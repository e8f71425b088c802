package com.solvano.shopping.entites;

import com.solvano.lib.view.recyclerview.compat.Item;

/**
 * The title row of a group of search keys; a positive icon marks a group the user can clear.
 */
public class SearchKeyTitle implements Item {
    public String title;
    public int icon;
}
