/*
 * Converter that forwards every call to the SkuPresenter given at construction, so the spec rows'
 * rendering and selection logic live in the presenter rather than in the list adapter.
 */
package com.solvano.shopping.goods.details.sku;

import android.support.annotation.NonNull;

import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.entites.Specification;

public class SpecConverter extends SimpleConverter {

    @Override
    public void convert(BaseAdapterCompat helper, BaseViewHolderCompat baseViewHolder, Item item, int viewType) {
        // Items routed here must be Specification or the cast throws ClassCastException; viewType
        // is passed on as the position argument.
        bindSpecification(helper, baseViewHolder, (Specification) item, viewType);
    }

    private SkuPresenter presenter;

    public interface SkuChangeListener<Sku, CurrentSelect> {
        void onSkuChanged(String skuIds, Sku skuBean, CurrentSelect currentSelect);
    }

    /**
     * The presenter is kept for the converter's lifetime, and each method below delegates to it
     * without any checks of its own.
     */
    public SpecConverter(@NonNull SkuPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindSpecification(BaseAdapterCompat helper, BaseViewHolderCompat baseViewHolder, Specification specification, int position) {
        presenter.bindSpecification(helper, baseViewHolder, specification, position);
    }

    public void onSpecificationSelected(int position, Specification specification) {
        presenter.onSpecificationSelected(position, specification);
    }

    public boolean isComplete() {
        return presenter.isComplete();
    }

    public boolean hasSimilarSku() {
        return presenter.hasSimilarSku();
    }


    public boolean hasStockDiff() {
        return presenter.hasStockDiff();
    }

    public boolean isSingleSimilar() {
        return presenter.isSingleSimilar();
    }
}
