/*
 * Contract for a SKU spec screen: it binds and handles clicks on Specification rows in a
 * BaseAdapterCompat list, and reports whether the selection is complete and what SKU and stock
 * state apply.
 */
package com.solvano.shopping.goods.details.sku;

import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.shopping.entites.Specification;

public interface SkuPresenter<Sku, CurrentSelected> {

    void bindSpecification(BaseAdapterCompat adapter,
                           BaseViewHolderCompat baseViewHolder,
                           Specification specification, int position);

    void onSpecificationSelected(int position, Specification specification);

    boolean isComplete();

    boolean isSingleSimilar();

    boolean hasSimilarSku();

    boolean hasStockDiff();
}
