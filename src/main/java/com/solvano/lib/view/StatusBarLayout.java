package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvano.lib.utils.StatusBarUtils;

/**
 * The strip at the top of a title bar that stands under the status bar. It takes the status bar's
 * height while the window draws behind the status bar (see StatusBarColorTint), otherwise none.
 */
public class StatusBarLayout extends LinearLayout {

    public StatusBarLayout(Context context) {
        super(context);
    }

    public StatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean underStatusBar = (getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        int height = underStatusBar ? StatusBarUtils.getStatusBarHeight(getContext()) : 0;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        requestLayout();
    }
}
