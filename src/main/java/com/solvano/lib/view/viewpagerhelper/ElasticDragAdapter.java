/*
 * Extends BannerAdapter with one extra page after the data pages whenever a dragged layout is set.
 * Positions below datas.size() go to BannerAdapter; the last position inflates the dragged layout
 * once and reuses that view.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages without looping plus one last page, the dragged layout (a "release for more" tip), that
 * ElasticDraggedPageChangeListener never lets the pager settle on.
 */
public class ElasticDragAdapter<T> extends BannerAdapter<T> {
    private int draggedLayout;
    private View draggedView;

    public ElasticDragAdapter(Context context) {
        super(context);
    }

    public void setDraggedLayout(@LayoutRes int draggedLayout) {
        this.draggedLayout = draggedLayout;
        // Drops the cached view so that the next instantiateItem inflates the new layout.
        draggedView = null;
    }

    @Override
    public void setDatas(List<T> datas, @LayoutRes int layout) {
        // Passes false as the third argument to the three-argument setDatas.
        setDatas(datas, layout, false);
    }

    @Override
    public int getCount() {
        // Example: 4 data pages plus a dragged layout give 5 pages, with the tip at position 4;
        // with no layout set (0), there are just 4.
        return datas.size() + (draggedLayout != 0 ? 1 : 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < datas.size()) return super.instantiateItem(container, position);
        if (draggedView == null) draggedView = layoutInflater.inflate(draggedLayout, container, false);
        container.addView(draggedView);
        return draggedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < datas.size()) {
            super.destroyItem(container, position, object);
        } else {
            // The cached view is only detached here, not cleared, so instantiateItem adds the same
            // view back next time.
            container.removeView((View) object);
        }
    }
}
