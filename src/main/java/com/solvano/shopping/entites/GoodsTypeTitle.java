/*
 * A home-list title item with span size 2 and decoration insets of 24dp above and 2dp below.
 */
package com.solvano.shopping.entites;

import com.solvano.lib.utils.ScreenUtils;

public class GoodsTypeTitle extends BaseShoppingHomeItem {
	public String title;
	public String id;

	public GoodsTypeTitle() {
		setSpanSize(2);
		getItemDecorationRect().set(0, ScreenUtils.dp2px(24), 0, ScreenUtils.dp2px(2));
	}
}
