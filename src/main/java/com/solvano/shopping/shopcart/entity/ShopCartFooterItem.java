package com.solvano.shopping.shopcart.entity;

import android.view.View;

import com.solvano.lib.view.recyclerview.compat.FooterProgressItem;

/**
 * The footer row of the cart list; its message can be tapped (e.g. to go shopping).
 */
public class ShopCartFooterItem extends FooterProgressItem {
    public View.OnClickListener messageClick;
}
