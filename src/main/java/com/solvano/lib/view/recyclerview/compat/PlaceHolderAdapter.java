/*
 * Turns rows into grey skeleton placeholders while a placeholder flag is set, and restores them
 * when real data is bound. Holders created under the flag walk their item view tree: each leaf
 * view, ViewPager or BannerView tagged "placeHolder" has its id recorded, and TextViews also keep
 * their original text size. Binding under the flag runs the normal bind and then overwrites those
 * views with placeholder styling. After setLoadRealDataFlag, binding first clears backgrounds and
 * restores the saved text sizes, then runs the normal bind. addPlaceHolderSize fills the list with
 * blank items of one layout, and setEnable(false) bypasses all of this.
 */
package com.solvano.lib.view.recyclerview.compat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ViewUtils2;
import com.solvano.lib.view.viewpagerhelper.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持占位的adapter
 * <p>
 * 当前支持的占位组件:
 * TextView
 * ImageView
 */
public class PlaceHolderAdapter extends BaseAdapterCompat {
    /**
     * Static counter behind generateViewId, so ids handed out are shared by every adapter
     * instance; it starts at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * When false, onBindViewHolder only delegates to the base bind and touches no placeholder
     * state.
     */
    private boolean mIsEnable = true;
    /**
     * Chooses the bind branch and whether new holders are scanned for tagged views.
     */
    private boolean mIsLoadPlaceHolderData;

    /**
     * 保存占位TextView原来的文字大小
     */
    private final SparseArrayCompat<Float> mTextSizes = new SparseArrayCompat<>();
    /**
     * 保存需要设置占位图的view的id
     */
    private final List<Integer> mSettingPlaceHolderViewIds = new ArrayList<>();

    @Override
    public BaseViewHolderCompat onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolderCompat holder = super.onCreateViewHolder(parent, viewType);
        // Only holders created while the flag is set are scanned, so the id list comes from rows
        // inflated during the placeholder phase.
        if (mIsLoadPlaceHolderData) {
            //将占位的id存起来
            findPlaceHolderTag(holder.itemView, new Action() {
                @Override
                public void doAction(View view) {
                    // String.valueOf turns a null tag into "null", so untagged views never match.
                    if (TextUtils.equals(String.valueOf(view.getTag()), "placeHolder")) {
                        if (view instanceof TextView) {
                            // The recorded sizes and the later holder.getView lookups are keyed by
                            // id, so an id-less TextView needs a generated one.
                            if (view.getId() == View.NO_ID) view.setId(generateViewId());
                            CommonUtils.logCaller(PlaceHolderAdapter.this.getClass(), String.format("put id %s textSize %s",
                                    Integer.toHexString(view.getId()),
                                    ((TextView) view).getTextSize()));
                            // The first size recorded for an id is kept and later holders cannot
                            // replace it.
                            if (mTextSizes.get(view.getId()) == null)
                                mTextSizes.put(view.getId(), ((TextView) view).getTextSize());
                        }
                        mSettingPlaceHolderViewIds.add(view.getId());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolderCompat holder, int position) {
        if (!mIsEnable) {
            super.onBindViewHolder(holder, position);
            return;
        }

        if (mIsLoadPlaceHolderData) {
            // The normal bind runs first so the placeholder styling below overwrites whatever it
            // set.
            super.onBindViewHolder(holder, position);
            for (Integer id : mSettingPlaceHolderViewIds) {
                View viewNeedPlaceHolder = holder.getView(id);
                if (viewNeedPlaceHolder != null) {
                    setPlaceHolder(viewNeedPlaceHolder);
                }
            }
        } else {
            // The restore happens before the normal bind so that the real data's text and
            // backgrounds are applied last.
            for (Integer id : mSettingPlaceHolderViewIds) {
                View viewNeedPlaceHolder = holder.getView(id);
                if (viewNeedPlaceHolder != null) {
                    //清除所有的背景
                    ViewUtils2.clearBackgrounds(viewNeedPlaceHolder);
                    if (viewNeedPlaceHolder instanceof TextView) {
                        Float textSize = mTextSizes.get(viewNeedPlaceHolder.getId());
                        CommonUtils.logCaller(getClass(), String.format("get id %s textSize %s",
                                Integer.toHexString(viewNeedPlaceHolder.getId()), textSize));
                        if (textSize != null) {
                            // getTextSize reported pixels while setTextSize(float) takes sp, hence
                            // the conversion back.
                            float textSizeSp = ViewUtils2.pxToSp(viewNeedPlaceHolder.getContext(), textSize);
                            ((TextView) viewNeedPlaceHolder).setTextSize(textSizeSp);
                        }
                    }
                }
            }
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 添加一个指定类型的占位器`PlaceHolderItem`
     *
     * @param layout      布局id
     * @param placeHolder 占位数
     */
    public void addPlaceHolderSize(@LayoutRes int layout, int placeHolder) {
        // The flag is set even when no registered item type uses this layout and nothing is added.
        mIsLoadPlaceHolderData = true;
        for (Map.Entry<Class<? extends Item>, Integer> item : getItemViewTypes().entrySet()) {
            // Each item class registered with this layout gets placeHolder instances, so two
            // classes sharing one layout both contribute.
            if (item.getValue() == layout) {
                // Item classes need an accessible no-argument constructor. If construction fails,
                // newPlaceHolderItem returns null and no item of that class is added.
                for (int i = 0; i < placeHolder; i++) {
                    Item placeHolderItem = newPlaceHolderItem(item.getKey());
                    // A failed construction stops adding for this class only; other classes are
                    // still tried.
                    if (placeHolderItem == null) break;
                    add(placeHolderItem);
                }
            }
        }
    }

    public void setEnable(boolean enable) {
        this.mIsEnable = enable;
    }

    public void setLoadPlaceHolderDataFlag() {
        mIsLoadPlaceHolderData = true;
    }

    public void setLoadRealDataFlag() {
        mIsLoadPlaceHolderData = false;
    }

    /**
     * 产生一个随机整数
     *
     * @return 随机数
     */
    public static int randomWidth() {
        int random = ScreenUtils.random(300);
        int shift = ScreenUtils.random(100);
        // nextInt needs a positive bound, so the smaller value is the lower end. With random=250
        // and shift=40, nextInt(211) gives 0..210, and adding 40 gives a width of 40..250 px.
        int low = Math.min(random, shift);
        return new Random().nextInt(Math.max(random, shift) - low + 1) + low;
    }

    /**
     * Returns null only for the two reflective exceptions caught here; anything thrown by the
     * item's own constructor propagates.
     */
    private Item newPlaceHolderItem(Class<? extends Item> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void findPlaceHolderTag(View parent, Action action) {
        // ViewPager and BannerView are handled as leaves, so their pages are not scanned and the
        // container itself can get the placeholder background.
        if (parent instanceof ViewPager || parent instanceof BannerView) {
            action.doAction(parent);
            return;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            for (int i = 0, n = vg.getChildCount(); i < n; i++) {
                findPlaceHolderTag(vg.getChildAt(i), action);
            }
        } else {
            action.doAction(parent);
        }
    }

    /**
     * TextViews become a light bar: a GradientDrawable with a random width from randomWidth and an
     * intrinsic height of 20 px, with the text cleared and shrunk to 6 sp so the bar sets the
     * look. ImageView, ViewPager and BannerView get the place_holder_small drawable, and any other
     * type is left unchanged.
     */
    private void setPlaceHolder(final View viewNeedPlaceHolder) {
        final Context ctx = viewNeedPlaceHolder.getContext();
        if (viewNeedPlaceHolder instanceof TextView) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F9F9F9"));
            bg.setSize(randomWidth(), 20);
            ((TextView) viewNeedPlaceHolder).setTextSize(6f);
            ((TextView) viewNeedPlaceHolder).setText(null);
            ViewCompat.setBackground(viewNeedPlaceHolder, bg);
        } else if (viewNeedPlaceHolder instanceof ImageView || viewNeedPlaceHolder instanceof ViewPager
                || viewNeedPlaceHolder instanceof BannerView) {
            ViewCompat.setBackground(viewNeedPlaceHolder,
                    ContextCompat.getDrawable(ctx, R.drawable.place_holder_small));
        }

    }

    /**
     * Lock-free counter: the CAS retries whenever another thread advanced the value first. The
     * current value is returned and the next one stored; at 0x00ffffff that value is returned and
     * 1 is stored.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;

            if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Callback run on each view that findPlaceHolderTag reaches.
     */
    private interface Action {
        /**
         * 处理一个可能需要占位的view
         *
         * @param view 被遍历到的view
         */
        void doAction(View view);
    }

}
