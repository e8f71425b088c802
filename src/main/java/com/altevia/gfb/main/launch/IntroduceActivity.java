/*
 * Walks a first-launch guide in a `ViewPager` whose pages are inflated up front, one per image. An
 * indicator follows the pager and fades out while the last page slides in. Only the last page
 * reacts to a tap: it records the first launch through `GuideHelper` and then calls `skipToMain`.
 */
package com.altevia.gfb.main.launch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.solvano.lib.view.IndicatorView;
import com.solvano.lib.view.StatusBarColorTint;
import com.bumptech.glide.Glide;
import com.altevia.gfb.R;
import com.altevia.gfb.main.common.ILoginActivity;

public class IntroduceActivity extends ILoginActivity {

    @BindView(R.id.intr_viewpager)
    ViewPager intrViewpager;
    @BindView(R.id.indicator)
    IndicatorView mIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after `super.onCreate` with a transparent colour.
        StatusBarColorTint.fitsTranslucentStatusBar(this, Color.TRANSPARENT);
    }

    @Override
    protected int layout() {
        return R.layout.introduce_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
        // There is one page per image id in GuideHelper.guideImages.
        IntroducePagerAdapter adapter = new IntroducePagerAdapter(this, GuideHelper.guideImages);
        intrViewpager.setAdapter(adapter);
        intrViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping from the second-to-last page, alpha falls from 1 to 0. For
                // example, with three pages, position 1 and offset 0.25 gives alpha 0.75. With a
                // single page, count − 2 is −1 and never matches.
                if (position == adapter.getCount() - 2) {
                    mIndicatorView.setAlpha(1.0f - positionOffset);
                }
            }
        });
        // Attached after the adapter is set on the pager.
        mIndicatorView.setViewPager(intrViewpager);
    }

    /**
     * Builds every page view in its constructor and reuses those same views for the pager's whole
     * life.
     */
    private class IntroducePagerAdapter extends PagerAdapter {

        private Context context;
        private View[] pageViews;
        private int[] imageResIds;

        public IntroducePagerAdapter(Context context, int[] imageResIds) {
            this.context = context;
            this.imageResIds = imageResIds;
            final int length = imageResIds.length;
            this.pageViews = new View[imageResIds.length];
            LayoutInflater inflater = LayoutInflater.from(this.context);
            for (int i = 0; i < length; i++) {
                // Inflated without a parent; the pager adds each view to its container in
                // `instantiateItem`.
                pageViews[i] = inflater.inflate(R.layout.introduce_activity_item, null);
                ImageView imageView = (ImageView) pageViews[i].findViewById(R.id.introduce_img);
                Glide.with(this.context).load(imageResIds[i]).into(imageView);
                // Only the final page gets a click listener.
                if (i == length - 1) {
                    pageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuideHelper.markFirstLaunch();
                            skipToMain();
                        }
                    });
                }
            }
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in `pageViews`, so the same instance is
            // added again when the page returns.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews[position];
            container.addView(v);
            return pageViews[position];
        }
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, IntroduceActivity.class);
        // With this flag, the activity that was in front before this one starts does not get its
        // `onUserLeaveHint` callback.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }
}
