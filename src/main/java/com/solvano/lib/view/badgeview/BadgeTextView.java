/*
 * A text view that draws a BadgePainter badge over its text and shows it from construction. When a
 * mark listener is set, touches inside the badge's background rectangle or text rectangle are
 * consumed and report a click on release; all other touches go to the TextView. Selection is
 * suppressed: the action-mode callback refuses every mode, long click is off, suggestions and
 * paste report false, and String text over a limit is cut with an ellipsis.
 */
package com.solvano.lib.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

public class BadgeTextView extends AppCompatTextView implements BadgePainter.GetMarkPainter {
    private final BadgePainter mBadgePainter;
    /**
     * Character limit for setText; Integer.MAX_VALUE means no cut.
     */
    private int mMaxEms = Integer.MAX_VALUE;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgePainter = new BadgePainter(this);
        mBadgePainter.handleViewAttrs(attrs);
        mBadgePainter.show();

        setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        setLongClickable(false);
    }

    public void setMaxEmsSupport(int ems) {
        mMaxEms = ems;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBadgePainter.receiveViewWH(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgePainter.draw(canvas);
    }

    private MarkClickListener markClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isContains = false;
        Rect rect1 = mBadgePainter.getBackgroundMarkRect();
        Rect rect2 = mBadgePainter.getMarkTextRect();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean isMark = false;

        if (markClickListener != null) {
            // Either rectangle may be null before the first size change, because the painter fills
            // them only in initBounds.
            if (rect1 != null && rect1.contains(x, y)) {
                isMark = true;
            } else if (rect2 != null && rect2.contains(x, y)) {
                isMark = true;
            }

            if (isMark) {
                isContains = true;
                // Every action inside the badge is consumed, so the TextView sees neither the down
                // nor the up. The listener fires on any ACTION_UP inside the badge, regardless of
                // where the press began.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击事件
                    markClickListener.onMarkClickListener();
                }
            }
        }
        if (!isContains) {
            return super.onTouchEvent(event);
        } else {
            return isContains;
        }
    }

    @Override
    public BadgePainter getMarkPainter() {
        return mBadgePainter;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    /**
     * 超过最大长度的字符串截断并追加省略号
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // An int field reads 0 until field initializers run, which happens only after the
        // superclass constructor returns. Treating 0 as no limit keeps text set during that
        // window, or a later limit of 0, from being cut to nothing.
        if (mMaxEms == 0) {
            mMaxEms = Integer.MAX_VALUE;
        }
        // Only String values are cut, so styled CharSequence text passes whole. With a limit of 5,
        // "abcdefgh" becomes "abcde...".
        if (!TextUtils.isEmpty(text) && text.length() > mMaxEms && (text instanceof String)) {
            text = text.subSequence(0, mMaxEms) + "...";
        }
        super.setText(text, type);
    }

    boolean canPaste() {
        return false;
    }


    public void setMarkClickListener(MarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    public interface MarkClickListener {
        //设置标记点击事件
        void onMarkClickListener();
    }

    private class ActionModeCallbackInterceptor implements ActionMode.Callback {

        /**
         * Returning false here aborts the selection action mode, so no copy or paste bar appears.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
