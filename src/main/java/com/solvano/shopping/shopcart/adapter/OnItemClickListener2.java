/*
 * Click callback that receives the clicked view, the typed item and its position.
 */
package com.solvano.shopping.shopcart.adapter;

import android.view.View;

import com.solvano.lib.view.recyclerview.compat.Item;

public interface OnItemClickListener2<T extends Item> {

    void onItemClick(View view, T data, int position);
}
