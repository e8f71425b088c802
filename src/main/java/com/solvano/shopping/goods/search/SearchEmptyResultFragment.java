/*
 * Shows what a search with no results turns up: a full-width header, then a section title and a
 * two-column grid of popular goods when any are passed in. The goods travel through the fragment
 * arguments. newInstance stores them under "popularGoods" and onCreate reads them back. initData
 * registers one view type per item class, adds the header, sets up the grid and then appends the
 * goods, so the header always comes first.
 */
package com.solvano.shopping.goods.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.entites.BaseShoppingHomeItem;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsTypeTitle;
import com.solvano.shopping.goods.GoodsConverter;
import com.solvano.shopping.goods.converter.GoodsTypeTitleConverter;
import com.solvano.shopping.goods.list.RecommendGoodsFragment;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shopping/searchEmpty")
public class SearchEmptyResultFragment extends AbsFragment {
    @BindView(R2.id.rv_list)
    RecyclerView mRvList;

    private BaseAdapterCompat adapter;
    private ArrayList<Goods> popularGoods;

    public static SearchEmptyResultFragment newInstance(ArrayList<Goods> popularGoods) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("popularGoods", popularGoods);
        SearchEmptyResultFragment fragment = (SearchEmptyResultFragment)
                ARouter.getInstance().build("/shopping/searchEmpty").navigation();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments attached in newInstance.
        popularGoods = getArguments().getParcelableArrayList("popularGoods");
    }

    @Override
    protected int layout() {
        return R.layout.view_recycler;
    }

    @Override
    protected void initData() {
        adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.shopping_item_search_empty_result, SearchEmptyResultFragment.SearchEmptyItem.class);
        adapter.registerViewType(R.layout.shopping_item_goods_type_title, GoodsTypeTitle.class,
                new GoodsTypeTitleConverter());
        adapter.registerViewType(R.layout.shopping_item_product, Goods.class,
                new GoodsConverter());
        mRvList.setAdapter(adapter);
        adapter.add(new SearchEmptyItem());
        // Two columns; the span lookup is built over the adapter's data source, so per-item spans
        // such as the header's come from that list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivityContext(), 2);
        layoutManager.setSpanSizeLookup(new RecommendGoodsFragment.GoodsSpanSizeLookup(adapter.getDataSource()));
        mRvList.setLayoutManager(layoutManager);
        showPopularGoods(popularGoods);
    }

    @Override
    protected void dataBind() {

    }

    private void showPopularGoods(List<Goods> source) {
        // Null or empty input adds nothing, so the section title never appears without goods under
        // it.
        if (source == null || source.isEmpty()) {
            return;
        }
        GoodsTypeTitle popularTitle = new GoodsTypeTitle();
        popularTitle.title = "热卖单品";
        adapter.add(popularTitle);
        adapter.addAll(source);
    }

    // Full-width header item shown when the search has no results
    private static class SearchEmptyItem extends BaseShoppingHomeItem {
        SearchEmptyItem() {
            // Span 2 matches the grid's column count of 2 in initData, so this item fills a whole
            // row.
            setSpanSize(2);
        }
    }
}
