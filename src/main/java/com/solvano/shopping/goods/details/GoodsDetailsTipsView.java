/*
 * Draws the pull indicator between two stacked pages. A drag layout reports drag distance through
 * moveUp or moveDown. The view shifts its icon by that margin, swaps between a "keep pulling" and
 * a "release" prompt once the distance passes limit, and records which case applies in state. On
 * release, isExceedLimit decides the outcome and startAnimator springs the icon back to zero
 * margin, using state to pick which margin to animate.
 */
package com.solvano.shopping.goods.details;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvano.lib.view.dragbottomtoplayout.TipsViewCallback;
import com.solvano.shopping.R;

public class GoodsDetailsTipsView extends FrameLayout implements TipsViewCallback{

    /**
     * Drag threshold in pixels, replaceable through setLimit. The state field below is 0 before
     * any drag, 1/4 while pulling up below/above limit, and 2/3 while pulling down below/above
     * limit.
     */
    private float limit = 300;

    //初始状态
    public int  state = 0;
    public TextView  pullDownView;
    private TextView indicatorIcon;
    private TextView pullUpView;
    private ValueAnimator animator;

    public GoodsDetailsTipsView(@NonNull Context context) {
        this(context,null);
    }

    public GoodsDetailsTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailsTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.shopping_view_indacator,this,true);
        pullDownView = (TextView) findViewById(R.id.tv_pull_down);
        indicatorIcon = (TextView) findViewById(R.id.tv_indicator_icon);
        pullUpView = (TextView) findViewById(R.id.tv_pull_up);
    }

    /**
     * Example with limit 300: moveUp(120) sets state 1 and bottom margin 120, while moveUp(350)
     * sets the release prompt, state 4 and bottom margin 350. Only the pull-up label stays
     * visible.
     */
    @Override
    public void moveUp(int bottomMargin) {
        if (bottomMargin<=limit){
            pullUpView.setText("上拉查看更多详情");
            state  = 1;
        }
        else {
            pullUpView.setText("释放查看更多详情");
            state = 4;
        }
        pullDownView.setVisibility(View.INVISIBLE);
        pullUpView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) indicatorIcon.getLayoutParams();
        margin.setMargins(0,0,0,bottomMargin);
        indicatorIcon.setLayoutParams(margin);
    }

    /**
     * Mirror of moveUp for downward drags: the icon gets a top margin instead, and state becomes 2
     * (at or under limit) or 3 (over it).
     */
    @Override
    public void moveDown(int topMargin) {
        if (topMargin<=limit){
            pullDownView.setText("下拉返回顶部");
            state  = 2;
        }
        else {
            pullDownView.setText("释放返回顶部");
            state = 3;
        }
        pullUpView.setVisibility(View.INVISIBLE);
        pullDownView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) indicatorIcon.getLayoutParams();
        margin.setMargins(0,topMargin,0,0);
        indicatorIcon.setLayoutParams(margin);
    }

    /**
     * True when either margin is strictly above limit, so a drag of exactly 300 with limit 300
     * does not count. Only one margin is non-zero at a time, because each move resets the other to
     * 0.
     */
    @Override
    public boolean isExceedLimit() {
        ViewGroup.LayoutParams layoutParams = indicatorIcon.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (marginLayoutParams.bottomMargin > limit || marginLayoutParams.topMargin > limit){
            return true;
        }
        return false;
    }

    /**
     * Springs the icon back to zero margin over the given duration. State 1 or 4 animates
     * bottomMargin; every other state, including the initial 0, animates topMargin.
     */
    @Override
    public void startAnimator(int duration) {
        // A call made while a previous spring-back is still running is ignored, so two animators
        // never fight over the margin.
        if (animator == null || !animator.isRunning()) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) indicatorIcon.getLayoutParams();
            if (state == 1 || state == 4){
                animator = ValueAnimator.ofInt(margin.bottomMargin,0);
            }else {
                animator = ValueAnimator.ofInt(margin.topMargin,0);
            }
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The listener rereads state on every frame, so a move call during the
                    // animation changes which margin the remaining frames write.
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) indicatorIcon.getLayoutParams();
                    int animatedValue = (int) animator.getAnimatedValue();
                    if (GoodsDetailsTipsView.this.state == 1 || GoodsDetailsTipsView.this.state == 4){
                        margin.setMargins(0,0,0,animatedValue);
                    }else {
                        margin.setMargins(0, animatedValue, 0, 0);
                    }
                    indicatorIcon.setLayoutParams(margin);
                }
            });
            animator.start();
        }
    }

    /**
     * Takes effect on the next move or isExceedLimit call. Margins already applied are not
     * rechecked.
     */
    @Override
    public void setLimit(float limit) {
        this.limit = limit;
    }
}
