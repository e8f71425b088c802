/*
 * Weex component showing three commission cards in a looping ViewPager, with a row of three
 * indicator images. Five page views back the three cards: pages 1–3 show cards 0–2, page 0 repeats
 * card 2 and page 4 repeats card 0. When the pager settles on an edge page, it jumps without
 * animation to the matching inner page, which makes the carousel wrap. onCreate inflates the
 * layout and builds the pager, initComponentHostView hands that layout to Weex, and JavaScript
 * fills the cards through init.
 */
package com.solvano.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ResourceUtils;
import com.solvano.weex.R;
import com.solvano.weex.extend.view.WxCommissionCardView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.List;

/**
 * Description：WXCommissionCard <br>
 */

public class WXCommissionCard extends WXComponent {

    private ViewPager viewpager;
    /**
     * Five pages: three real cards plus one duplicate at each end for wrapping.
     */
    private WxCommissionCardView[] views ;
    /**
     * Indicator images, one per real card.
     */
    private ImageView[] images ;
    RelativeLayout layout;

    public WXCommissionCard(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected void onCreate() {
        views = new WxCommissionCardView[5];
        images = new ImageView[3];
        // initComponentHostView only returns this layout, so it must be inflated here first.
        layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.weex_card_commission,null);
        viewpager = (ViewPager) layout.findViewById(R.id.viewpager);
        images[0] = (ImageView) layout.findViewById(R.id.imageview0);
        images[1] = (ImageView) layout.findViewById(R.id.imageview1);
        images[2] = (ImageView) layout.findViewById(R.id.imageview2);
        initViewPager(getInstance().getContext());
    }

    @Override
    protected android.view.View initComponentHostView(@NonNull Context context) {
        return layout;
    }

    @JSMethod
    public void init(List<JSONObject> list){
        // A null list leaves the cards as they are; a non-null list needs at least three entries,
        // or get throws.
        if(list != null){
            for(int i = 0 ; i < views.length ;i ++){
                // Maps page index to list index: page 0 → entry 2, pages 1–3 → entries 0–2, page 4
                // → entry 0. For example, i = 3 reads entry 2.
                views[i].setTitle(list.get(i==0? 2 : i==4?0:i-1).getString("title"));
                views[i].setContent(list.get(i==0? 2 : i==4?0:i-1).getString("desc"));
                views[i].setImage(ResourceUtils.getMipmapId(getContext(),list.get(i==0? 2 : i==4?0:i-1).getString("imgurl")));
            }
        }
    }


    private void initViewPager(Context context){
        FrameLayout.LayoutParams pagerLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The pager is inset 40dp on each side and does not clip its children to its bounds.
        pagerLayout.leftMargin = CommonUtils.dpToPx(getInstance().getContext(),40);
        pagerLayout.rightMargin = CommonUtils.dpToPx(getInstance().getContext(),40);
        viewpager.setLayoutParams(pagerLayout);
        viewpager.setClipChildren(false);
        // With five pages, every page stays attached from any inner position; from position 1,
        // pages 0 through 4 all fall within three on either side.
        viewpager.setOffscreenPageLimit(3);
        for(int i = 0 ; i < 5 ; i++){
            WxCommissionCardView view = new WxCommissionCardView(getInstance().getContext());
            view.setBackgroundResource(R.drawable.ic_commission_card);
            views[i] = view;
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectImage(position);
                if (views.length > 1) {
                    // Landing on page 4, which shows card 0, jumps to page 1, the real card 0.
                    // Landing on page 0, which shows card 2, jumps to page 3. Neither jump is
                    // animated.
                    if (position == (views.length - 1)) {
                        viewpager.setCurrentItem(1,false);
                    } else if (position == 0) {
                        viewpager.setCurrentItem(views.length - 2,false);
                    }else{
                        viewpager.setCurrentItem(position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setScaleY(0.85f);
                    page.setAlpha(1.0f);

                } else if (position <= 1) { // [-1,1]
                    if (position < 0) {
                        // Pages shrink vertically as they move off centre, but never below 0.85.
                        // At position -0.1 the scale is 0.9, and from -0.15 outward it stays 0.85.
                        page.setScaleY(Math.max(0.85f, 1 - Math.abs(position)));
                        // Math.max with 1 keeps alpha at 1 for every position.
                        page.setAlpha(Math.max(1.f, 1 - Math.abs(position)));
                    } else if (position == 0) {
                        page.setScaleY(1.0f);
                        page.setAlpha(1.0f);
                    } else {
                        page.setScaleY(Math.max(0.85f, 1 - position));
                        page.setAlpha(Math.max(1.f, 1 - position));
                    }
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setScaleY(0.85f);
                    page.setAlpha(1.0f);
                }
            }
        });
        viewpager.setAdapter(new CardPagerAdapter(views));
        // Starts on page 1, the first real card, so the user can swipe backwards onto the
        // duplicate at page 0.
        viewpager.setCurrentItem(1,false);
    }

    private void setSelectImage(int position){
        // Applies the same page-to-card mapping as init, so the indicator matches the card shown.
        // For example, page 0 lights indicator 2.
        int selectPosition = 0;
        if(position == 0){
            selectPosition = 2;
        }else if(position == 4){
            selectPosition = 0;
        }else{
            selectPosition = position - 1;
        }
        for(int i = 0; i < 3 ; i ++){
            if(i == selectPosition){
                images[i].setImageResource(R.mipmap.ic_card_select);
            }else{
                images[i].setImageResource(R.drawable.shape_circular_5dp);
            }
        }
    }

    /**
     * Adds and removes the same five page views rather than creating new ones, so setTitle and the
     * other calls in init reach whatever page is on screen.
     */
    private class CardPagerAdapter extends PagerAdapter {

        private View[] views;

        public CardPagerAdapter(View[] views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
