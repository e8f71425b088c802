/*
 * Static view helpers that turn off RecyclerView change animations, remove global layout listeners
 * on any API level, default null strings to empty, and route touches inside given rectangles to
 * click listeners through ClickAreaHandler. For compound drawables, setCompoundDrawablesClick
 * waits for the first global layout and then calls addOnClick. addOnClick measures each drawable's
 * rectangle with getDrawableRealCoordinate and registers one OnCompoundDrawablesClickListener per
 * drawable. Every helper that installs a touch listener replaces any touch listener already on the
 * view.
 */
package com.solvano.lib.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ViewExtension {

    /**
     * RecyclerView 更新条目动画取消闪烁
     *
     * @param recyclerView 目标 RecyclerView
     * @param defaultEnable 初始的值
     */
    public static void setSupportsChangeAnimations(RecyclerView recyclerView, boolean defaultEnable) {
        // Only SimpleItemAnimator has this flag, so a null or any other animator is left
        // untouched.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(defaultEnable);
        }
    }

    /**
     * 移除OnGlobalLayoutListener
     *
     * @param view view
     * @param l OnGlobalLayoutListener
     */
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener l) {
        // removeOnGlobalLayoutListener exists from Jelly Bean on, and older releases only have the
        // deprecated spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(l);
        } else {
            // noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(l);
        }
    }

    /**
     * 设置 Drawable 的点击事件, null 的时候不拦截 onTouch 的事件
     *
     * @param textView 限定当前textView
     * @param onClickListener 点击事件
     */
    public static void setCompoundDrawablesClick(final TextView textView, @Nullable final View.OnClickListener onClickListener) {
        // The drawables are captured here, so they, and not any set before layout, are the ones
        // measured later.
        final Drawable[] compoundDrawables = textView.getCompoundDrawables();

        if (compoundDrawables.length > 0) {
            // The rectangles depend on the view's width and height, so the work waits for the
            // first global layout. The listener removes itself so that it runs only once.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeOnGlobalLayoutListener(textView, this);
                    addOnClick(compoundDrawables, textView, onClickListener);
                }
            });
        }
    }

    /**
     * 为 "" 如果是空的.
     *
     * @param content content
     */
    public static String getTextIfNull(String content) {
        // Both null and empty give the empty string, and any other value is returned unchanged.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Replaces the view's touch listener, and whether a touch is consumed is whatever
     * ClickAreaHandler.onTouchEvent returns.
     */
    public static void setClickWithArea(final View view, final Rect rect, @NonNull
    final View.OnClickListener onClickListener) {
        final ClickAreaHandler clickAreaHandler = new ClickAreaHandler();
        clickAreaHandler.addClickArea(rect, new ClickAreaHandler.OnClickListenerCompat() {
            @Override
            public void onClick() {
                onClickListener.onClick(view);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clickAreaHandler.onTouchEvent(event);
            }
        });
    }

    private static void addOnClick(final Drawable[] compoundDrawables, final TextView textView, @Nullable final View.OnClickListener onClickListener) {

        // A null listener removes the touch listener so the text view handles touches normally
        // again.
        if (onClickListener == null) {
            textView.setOnTouchListener(null);
            return;
        }

        // One handler per call, holding a rectangle for each non-null drawable slot.
        final ClickAreaHandler clickAreaHandler = new ClickAreaHandler();
        for (int i = 0; i < compoundDrawables.length; i++) {
            // 左 上 右 下 0 -> 3
            Drawable compoundDrawable = compoundDrawables[i];
            if (compoundDrawable != null) {
                Rect realCoordinate = getDrawableRealCoordinate(i, compoundDrawable, textView);
                clickAreaHandler.addClickArea(realCoordinate, new OnCompoundDrawablesClickListener(i, textView, onClickListener));
            }
        }

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clickAreaHandler.onTouchEvent(event);
            }
        });
    }

    /**
     * Rects are in view coordinates, and left and right drawables are centred vertically between
     * the compound paddings. With width 300, a 48px drawable and right padding 16: the right drawable spans
     * 236..284, the top or bottom one 126..174. Any other index gives an empty rect.
     */
    @NonNull
    private static Rect getDrawableRealCoordinate(int i, Drawable compoundDrawable, TextView textView) {
        Rect rect = new Rect();
        switch (i) {
            case 0: // 左
                rect.left = textView.getPaddingLeft();
                // With height 100, compound paddings of 10 at top and 10 at bottom, and a 40px
                // drawable, top is 10 + (100 - 10 - 10 - 40) / 2 = 30 and bottom is 70.
                rect.top = textView.getCompoundPaddingTop() + (textView.getHeight() - textView.getCompoundPaddingTop()
                        - textView.getCompoundPaddingBottom() - compoundDrawable.getIntrinsicHeight()) / 2;
                rect.right = rect.left + compoundDrawable.getIntrinsicWidth();
                rect.bottom = rect.top + compoundDrawable.getIntrinsicHeight();

                break;
            case 1: // 上
                // 计算居中
                rect.left = (textView.getWidth() - compoundDrawable.getIntrinsicWidth()) / 2;
                rect.top = textView.getPaddingTop();
                rect.right = rect.left + compoundDrawable.getIntrinsicWidth();
                rect.bottom = rect.top + compoundDrawable.getIntrinsicHeight();

                break;
            case 2: // 右
                rect.left = textView.getWidth() - (compoundDrawable.getIntrinsicWidth() + textView.getPaddingRight());
                rect.top = textView.getCompoundPaddingTop() + (textView.getHeight() - textView.getCompoundPaddingTop()
                        - textView.getCompoundPaddingBottom() - compoundDrawable.getIntrinsicHeight()) / 2;
                rect.right = rect.left + compoundDrawable.getIntrinsicWidth();
                rect.bottom = rect.top + compoundDrawable.getIntrinsicHeight();

                break;
            case 3: // 下
                rect.left = (textView.getWidth() - compoundDrawable.getIntrinsicWidth()) / 2;
                // With height 100, a 40px drawable and bottom padding 8, the bottom drawable spans
                // 52..92 vertically.
                rect.top = textView.getHeight() - (compoundDrawable.getIntrinsicHeight() + textView.getPaddingBottom());
                rect.right = rect.left + compoundDrawable.getIntrinsicWidth();
                rect.bottom = rect.top + compoundDrawable.getIntrinsicHeight();

                break;
            default:
                break;
        }
        return rect;
    }

    /**
     * Click target for one drawable slot, which records the slot that was hit before calling the
     * shared listener.
     */
    private static class OnCompoundDrawablesClickListener implements ClickAreaHandler.OnClickListenerCompat {

        private int mPosition;
        private TextView mTextView;
        private View.OnClickListener mClickListener;

        public OnCompoundDrawablesClickListener(int position, TextView textView, View.OnClickListener clickListener) {
            this.mPosition = position;
            this.mTextView = textView;
            this.mClickListener = clickListener;
        }

        @Override
        public void onClick() {
            // Stores the slot index 0..3 as an Integer tag, overwriting any earlier tag, so the
            // shared listener can tell from getTag which drawable was tapped.
            mTextView.setTag(mPosition);
            mClickListener.onClick(mTextView);
        }
    }

}
