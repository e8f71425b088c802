/*
 * A routable activity with no layout of its own. It reads its category extras through ARouter,
 * then either forwards to the second-category screen and closes, or hosts a category goods list
 * fragment as its whole content.
 */
package com.solvano.shopping.goods.list;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.shopping.goods.list.category.GoodsListByCategoryFragment;
import com.solvano.shopping.goods.list.secondcategory.GoodsListSecondCategoryActivity;

@Route(path = "/shopping/shopMainActivity")
public class ShopMainActivity extends AbsActivity {

  String categoryName;

  String categoryId;

  boolean isFirstCategory;

  @Override
  protected int layout() {
    // Returns 0 because the content comes from the fragment loaded into android.R.id.content.
    return 0;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void dataBind() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must run before isFirstCategory, categoryId and categoryName are read below.
    ARouter.getInstance().inject(this);
    if (!isFirstCategory) {
      // Not a first-level category: the second-category activity is opened with an empty first
      // argument, and this activity finishes at once.
      GoodsListSecondCategoryActivity.launch(this, "", categoryId, true);
      finish();
    } else {
      GoodsListByCategoryFragment fragment =
          GoodsListByCategoryFragment.newInstance(categoryId, categoryName);
      fragment.setUserVisibleHint(true);
      loadRootFragment(android.R.id.content, fragment);
    }
  }
}
