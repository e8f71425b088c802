/*
 * Compound view that inflates one state row of two images and two text views into itself and lets
 * callers set its progress text and time.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altevia.gfb.R;

public class WithdrawCashProgressView extends RelativeLayout {
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.iv_dashGap)
    ImageView mIvDashGap;
    @BindView(R.id.tv_with_progress)
    TextView mTvWithProgress;
    @BindView(R.id.tv_with_time)
    TextView mTvWithTime;

    public WithdrawCashProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawCashProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, since binding looks the fields up among the
        // children just added; both constructors reach this through the three-argument one.
        inflate(context, R.layout.item_cash_state, this);
        ButterKnife.bind(this);
    }

    public void setProgressText(String str) {
        mTvWithProgress.setText(str);
    }

    public void setProgressTime(String str) {
        mTvWithTime.setText(str);
    }
}
