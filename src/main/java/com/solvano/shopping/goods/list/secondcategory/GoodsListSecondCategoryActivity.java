/*
 * Hosts GoodsListBySecondCategoryFragment as the activity's root. The static launchers start the
 * activity through its route, with either category values or a search key. onCreate turns the
 * injected extras into the matching fragment and places it in android.R.id.content, and
 * onActivityResult forwards results to it.
 */
package com.solvano.shopping.goods.list.secondcategory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;

/**
 * 第二层商品类目分页界面
 */
@Route(path = "/shopping/goodsListBySecondCategory")
public class GoodsListSecondCategoryActivity extends AbsActivity {

    String categoryTitle;

    String categoryId;

    boolean showTab;

    String searchKey;

    public static void launch(Context context, String categoryTitle, String categoryId, boolean showTab){

        ARouter.getInstance().build("/shopping/goodsListBySecondCategory")
                .withString("categoryTitle", categoryTitle)
                .withString("categoryId", categoryId)
                .withBoolean("isShowTab", showTab)
                .navigation(context);
    }

    /**
     * Uses the same route as launch, but with only a search key and the sort tabs always on.
     */
    public static void launchSearch(Context context, String searchKey){

        ARouter.getInstance().build("/shopping/goodsListBySecondCategory")
                .withString("searchKey", searchKey)
                .withBoolean("isShowTab", true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    private GoodsListBySecondCategoryFragment fragment;

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields must be injected before super.onCreate and before the fragment is chosen; a
        // non-empty search key wins over the category values.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        if(!TextUtils.isEmpty(searchKey))
        {
            fragment = GoodsListBySecondCategoryFragment.newSearchInstance(searchKey);

        }
        else
        {
            fragment = GoodsListBySecondCategoryFragment.newInstance(categoryTitle, categoryId, showTab);
        }

        loadRootFragment(android.R.id.content, fragment);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result while the fragment is not detached, so its price check can trigger
        // a refresh.
        if(fragment != null && fragment.isDetached() == false){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
