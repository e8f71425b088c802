package com.altevia.gfb.main.etakeout;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel transformer for the carrier pager: the page in the middle is shown at full size and
 * its neighbours shrink the further they are from it.
 */
public class ClecsPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
