/*
 * A row in the commission progress list: an inflated layout holding a check icon, a progress
 * label, a time and a dotted connector line. It can be set up from XML attributes or from code.
 * Every constructor funnels into the three-argument one. That constructor inflates the layout,
 * binds the views through ButterKnife and then applies the styled attributes through the public
 * setters, so XML and code change the same state.
 */
package com.altevia.gfb.main.commission;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.view.DottedLineView;
import com.altevia.gfb.R;

public class StageProgressView extends RelativeLayout {


    @BindView(R.id.iv_check)
    ImageView mCheck;

    @BindView(R.id.tv_progress)
    TextView mTvProgressText;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.dotted_line)
    DottedLineView mLineView;

    public StageProgressView(Context context) {
        // Passes null attrs, so the attribute reads below fall back to their defaults: checked,
        // line shown, and null text and time.
        this(context, null);
    }

    public StageProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, where ButterKnife.bind then finds the annotated ids.
        inflate(context, R.layout.item_commission_details_progress, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StageProgressView);
        // Both boolean attributes default to true, so a row with neither attribute set shows as
        // checked with its connector line visible.
        final boolean isChecked = typedArray.getBoolean(R.styleable.StageProgressView_isChecked, true);
        final String text = typedArray.getString(R.styleable.StageProgressView_progressText);
        final String time = typedArray.getString(R.styleable.StageProgressView_progressTime);
        final boolean showLine = typedArray.getBoolean(R.styleable.StageProgressView_showLine, true);

        setChecked(isChecked);
        setProgressText(text);
        setProgressTime(time);
        setShowLine(showLine);

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after recycling.
        typedArray.recycle();
    }

    public void setChecked(boolean isChecked) {
        // true shows the green check icon and false the gray one; setCheckedIcon can later replace
        // either with any drawable.
        mCheck.setImageResource(isChecked ? R.mipmap.ic_check_green : R.mipmap.ic_uncheck_gray);
    }

    public void setProgressText(String text) {
        mTvProgressText.setText(text);
    }

    public void setProgressTextColor(@ColorInt int color) {
        mTvProgressText.setTextColor(color);
    }

    public void setProgressTime(String time) {
        mTvTime.setText(time);
    }

    public void setShowLine(boolean show) {
        // GONE rather than INVISIBLE, so a hidden line takes up no space in the layout.
        mLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCheckedIcon(@DrawableRes int res){
        mCheck.setImageResource(res);
    }
}
