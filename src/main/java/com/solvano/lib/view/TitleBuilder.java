/*
 * Builds and configures a title bar found by id inside an activity or layout, through chainable
 * setters that each return this builder. Construction finds the status-bar strip, the bar
 * container and the left, middle and right text and image views, then paints a black strip and a
 * white bar. The mode field is read by the back-icon and head-message methods to pick gray or
 * white artwork, so setMode should come before them. withHeadMsg subscribes the builder to the
 * default EventBus so sticky unread events update the right icon's label, and
 * unregisterMessageReceiver removes that subscription.
 */
package com.solvano.lib.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.CallAndSmsHelper;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitleBuilder {

    /**
     * Mode values: the white style uses dark text and gray icons, and the red style uses white
     * text on a red bar.
     */
    public static final int MODE_DEFAUTE_WHITE = 0;
    public static final int MODE_RED = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DEFAUTE_WHITE, MODE_RED})
    public @interface Mode {
    }

    /**
     * Starts in the white style. Icons chosen later in withBackIcon and withHeadMsg read this
     * value, but setMode does not redraw icons that are already set.
     */
    private int mode = MODE_DEFAUTE_WHITE;

    /**
     * Restricts setBottomLineVisiable to View.VISIBLE, 4 (the value of View.INVISIBLE) and
     * View.GONE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({View.VISIBLE, 4, View.GONE})
    public @interface Visibility {

    }

    protected int titleBarId;

    protected Activity _activity;
    /**
     * Popup for the head-message button, created on the first click and reused for every later
     * click.
     */
    private MessageOverflow mMessageOverflow;
    /**
     * Element 0 of ScreenUtils2.getScreenSize, read once in instanceObjects and later used as the
     * popup's horizontal offset.
     */
    private int screenWidth;
    protected View titleView;
    protected ViewGroup rlLayout;
    public StatusBarLayout llStatusBar;
    protected TextView tvLeft;
    protected TextView tvRight;
    protected TextView tvMiddle;

    protected ImageView ivLeft;
    protected LabelImageView ivRight;

    protected ImageView ivWebClose;

    protected ImageView sdvMiddleImg;
    protected View bottomLine;

    public TitleBuilder(Activity activity) {
        this(activity, R.id.title_bar);
    }

    /**
     * Finds the title bar in the activity by id, then binds every child view through
     * instanceObjects.
     */
    public TitleBuilder(Activity activity, int titleBarId) {
        this._activity = activity;
        this.titleBarId = titleBarId;
        titleView = _activity.findViewById(getTitleBarId());
        if (_activity == null) {
            _activity = (Activity) titleView.getContext();
        }
        instanceObjects(titleView);
    }

    protected int getTitleBarId() {
        return this.titleBarId;
    }

    public TitleBuilder(View layout) {
        this(layout, R.id.title_bar);
    }

    /**
     * Takes the activity from the title view's context, so that context must be an Activity or the
     * cast throws ClassCastException.
     */
    public TitleBuilder(View layout, int titleBarId) {
        this.titleBarId = titleBarId;
        titleView = layout.findViewById(getTitleBarId());
        _activity = (Activity) titleView.getContext();
        instanceObjects(titleView);
    }

    /**
     * Looks up the fixed R.id.title_bar id and leaves titleBarId at 0, so getTitleBarId returns 0
     * for builders made this way.
     */
    public TitleBuilder(View layout, Activity activity) {
        this._activity = activity;
        this.titleView = layout.findViewById(R.id.title_bar);
        instanceObjects(titleView);
    }

    /**
     * The status strip and container must be bound before the default colours are applied, because
     * both colour setters use them directly.
     */
    protected void instanceObjects(View layout) {
        screenWidth = ScreenUtils2.getScreenSize(_activity, false)[0];
        this.llStatusBar = (StatusBarLayout) layout.findViewById(R.id.title_statusBar);
        this.rlLayout = (ViewGroup) layout.findViewById(R.id.title_rlContainer);

        setStatusBarBackgroudColor(ContextCompat.getColor(_activity, R.color.black));
        setLayoutBackgroudColor(ContextCompat.getColor(_activity, R.color.white));

        this.tvLeft = (TextView) layout.findViewById(R.id.title_left_textview);
        this.tvRight = (TextView) layout.findViewById(R.id.title_right_textview);
        this.tvMiddle = (TextView) layout.findViewById(R.id.title_middle_textview);
        this.ivLeft = (ImageView) layout.findViewById(R.id.title_left);
        this.ivRight = (LabelImageView) layout.findViewById(R.id.title_right);
        this.sdvMiddleImg = (ImageView) layout.findViewById(R.id.title_middle_img_sdv);
        this.bottomLine = layout.findViewById(R.id.bottom_line);
        this.ivWebClose = (ImageView) layout.findViewById(R.id.iv_web_close);
    }

    public View getMiddleView() {
        return tvMiddle;
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Uses the gray arrow in white mode and the other arrow in any other mode, then wires up the
     * default back action.
     */
    public TitleBuilder withBackIcon() {
        return withBackIcon(this.mode == MODE_DEFAUTE_WHITE ? R.mipmap.back_gray : R.mipmap.back);
    }

    /**
     * Finishes the activity outright, whereas the back icon goes through onBackPressed.
     */
    public TitleBuilder withWebCloseButton() {
        ivWebClose.setVisibility(View.VISIBLE);
        ivWebClose.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                _activity.finish();
            }
        });
        return this;
    }

    public TitleBuilder withWebCloseButton(OnClickListener onClickListener) {
        ivWebClose.setVisibility(View.VISIBLE);
        ivWebClose.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * The icon is set before the listener because setLeftIconListener attaches only to views that
     * are visible at that moment. A non-positive icon hides the view, which is then left without
     * this listener.
     */
    public TitleBuilder withBackIcon(@DrawableRes int icon) {
        setLeftIcon(icon);
        setLeftIconListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the soft keyboard from the clicked view before handing off to the
                // activity's back handling.
                InputUtils.hideSoftInput(v);
                _activity.onBackPressed();
            }
        });
        return this;
    }

    public TitleBuilder withBackIcon(OnClickListener clickListerer) {
        setLeftIcon(this.mode == MODE_DEFAUTE_WHITE ? R.mipmap.back_gray : R.mipmap.back);
        setLeftIconListener(clickListerer);
        return this;
    }

    /**
     * The right icon opens a two-button confirmation popup anchored to itself, and confirming
     * dials the customer-service hotline.
     */
    public TitleBuilder withServiceHelp() {
        setRightIcon(R.mipmap.service_help);
        setRightIconListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppUtils.showTwoButtonPopup(_activity, ivRight, "是否拨打客服电话", new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String hotLine = UserInfoManager.getInstance().getCustomerServiceHotLine();
                        // Falls back to the def_service_phone string resource when the stored
                        // hotline is null or empty.
                        CallAndSmsHelper.callPhone(v.getContext(), TextUtils.isEmpty(hotLine) ? _activity.getString(R.string.def_service_phone) : hotLine);
                    }
                }, null);
            }
        });
        return this;
    }

    public TitleBuilder withHeadMsg() {
        // Uses a default right margin of 8dp.
        return withHeadMsg(8);
    }

    /**
     * Turns the right image into a 33dp-square rotating message button, with the right margin
     * given in dp, and subscribes this builder to unread-message events.
     */
    public TitleBuilder withHeadMsg(int rightMargin) {

        ViewGroup.LayoutParams layoutParams = ivRight.getLayoutParams();
        layoutParams.height = CommonUtils.dpToPx(_activity, 33f);
        layoutParams.width = CommonUtils.dpToPx(_activity, 33f);
        // Only RelativeLayout, LinearLayout and FrameLayout params get the margin. Any other
        // params type keeps its old margin but still takes the new size.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).rightMargin = CommonUtils.dpToPx(_activity, (float) rightMargin);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = CommonUtils.dpToPx(_activity, (float) rightMargin);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = CommonUtils.dpToPx(_activity, (float) rightMargin);
        }
        ivRight.setLayoutParams(layoutParams);

        // startHeadMessageAnim animates only when the icon set here is a RotateDrawable. Otherwise
        // clicks still open the popup, but nothing rotates.
        setRightIcon(this.mode == MODE_DEFAUTE_WHITE ? R.drawable.rotate_head_message_gray : R.drawable.rotate_head_message_white);
        ivRight.setPadding(CommonUtils.dpToPx(_activity, 4f), CommonUtils.dpToPx(_activity, 4f), CommonUtils.dpToPx(_activity, 4f), CommonUtils.dpToPx(_activity, 4f));

        // 已经注册就不再注册了
        if (!EventBus.getDefault().isRegistered(this)) {
            // Because the subscriber is sticky, registering delivers the last posted
            // HaveMessageEvent at once, so the label is right before any new event arrives.
            EventBus.getDefault().register(this);
        }
        setRightIconListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each click turns the icon one step, and dismissing the popup turns it one more
                // step.
                startHeadMessageAnim(ivRight);
                if (mMessageOverflow == null) {
                    mMessageOverflow = new MessageOverflow(_activity);
                    mMessageOverflow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            startHeadMessageAnim(ivRight);
                        }
                    });
                }
                MessageOverflow overflow = mMessageOverflow;
                // The x offset is the whole screenWidth value, and the negative y offset lifts the
                // popup 4dp above the anchor's bottom edge.
                int offsetX = screenWidth;
                int offsetY = -CommonUtils.dpToPx(_activity, 4f);
                overflow.showAsDropDown(v, offsetX, offsetY);
                // VdsAgent.showAsDropDown is called in addition to the real showAsDropDown only
                // when VdsAgent.isRightClass accepts MessageOverflow's
                // showAsDropDown(View,int,int) signature against PopupWindow.
                if (VdsAgent.isRightClass("com/solvano/lib/view/MessageOverflow", "showAsDropDown",
                        "(Landroid/view/View;II)V", "android/widget/PopupWindow")) {
                    VdsAgent.showAsDropDown((PopupWindow) overflow, v, offsetX, offsetY);
                }
            }
        });
        return this;
    }

    /**
     * Turns a RotateDrawable icon one eighth of its 0..10000 level range (1250) over 50 ms. A null
     * or non-rotate drawable is ignored.
     */
    public static void startHeadMessageAnim(ImageView ivRight) {
        if (ivRight.getDrawable() == null || !(ivRight.getDrawable() instanceof RotateDrawable)) {
            return;
        }

        final RotateDrawable rotateDrawable = (RotateDrawable) ivRight.getDrawable();
        // At level 8750 the sum is exactly 10000, so the target stays at 10000 instead of wrapping
        // to 0. At level 3750 the target is 5000.
        int toLevel = rotateDrawable.getLevel() + 1250 == 10000 ? 10000 : (rotateDrawable.getLevel() + 1250) % 10000;
        // A level of 10000 restarts from 0, so from 10000 the animation runs from 0 to 1250 rather
        // than backwards.
        ValueAnimator animator = ValueAnimator.ofInt(rotateDrawable.getLevel() == 10000 ? 0 : rotateDrawable.getLevel(), toLevel);
        animator.setDuration(50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (int) animation.getAnimatedValue();
                rotateDrawable.setLevel(now);
            }
        });
        animator.start();
    }

    /**
     * Runs on the main thread and ignores events that report the message screen as open. Otherwise
     * the label is the white dot in red mode and the red dot in any other mode, and 0 removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveUnreadMessage(HaveMessageEvent event) {
        if (!event.isOpenMessageActivity) {
            if (this.mode == MODE_RED){
                ivRight.setLabelRigth(event.hasUnread ? R.drawable.head_msg_unread_white : 0);
            }else {
                ivRight.setLabelRigth(event.hasUnread ? R.drawable.head_msg_unread_red : 0);

            }
        }
    }

    /**
     * The default EventBus keeps this builder subscribed after withHeadMsg until this runs.
     * Calling it when the builder is not registered does nothing.
     */
    public void unregisterMessageReceiver() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Hides only the bar container; the status-bar strip stays as it is.
     */
    public TitleBuilder hideTitleBar() {
        rlLayout.setVisibility(View.GONE);
        return this;
    }

    public TitleBuilder showTitleBar() {
        if (rlLayout.getVisibility() != View.VISIBLE)
            rlLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置header值
     *
     * @param text 标题文字
     */
    public TitleBuilder setMiddleTitleText(String text) {
        // Null or empty text removes the title entirely (GONE), whereas setLeftText and
        // setRightText keep the space.
        tvMiddle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tvMiddle.setText(text);
        return this;
    }

    public TitleBuilder setMiddleTitleTextColor(@ColorInt int color) {
        tvMiddle.setTextColor(color);
        return this;
    }

    public TitleBuilder setMiddleTitleClickListener(OnClickListener clickListener) {
        tvMiddle.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Makes the image visible whatever the uri is.
     */
    public TitleBuilder setMiddleTitleImg(Uri uri) {
        sdvMiddleImg.setImageURI(uri);
        sdvMiddleImg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 左键图标是否显示、值
     *
     * @param right_icon 左键图标
     */
    public TitleBuilder setLeftIcon(int right_icon) {
        // A non-positive id hides the view and keeps the previous image, so passing 0 is how to
        // remove the left icon.
        if (right_icon > 0)
            ivLeft.setImageResource(right_icon);
        ivLeft.setVisibility(right_icon <= 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 右键图标是否显示、值
     *
     * @param right_icon 右键图标
     */
    public TitleBuilder setRightIcon(int right_icon) {
        if (right_icon > 0) {
            ivRight.setImageResource(right_icon);
        }
        ivRight.setVisibility(right_icon <= 0 ? View.GONE : View.VISIBLE);
        return this;
    }


    public TitleBuilder setLeftIconListener(OnClickListener leftListener) {
        // Attaches only to views that are visible right now, so call this after setLeftIcon or
        // setLeftText. A hidden view keeps whatever listener it had.
        if (ivLeft != null && ivLeft.getVisibility() == View.VISIBLE)
            ivLeft.setOnClickListener(leftListener);
        if (null != tvLeft && tvLeft.getVisibility() == View.VISIBLE) {
            tvLeft.setOnClickListener(leftListener);
        }
        return this;
    }

    /**
     * 设置右键监听
     *
     * @param rightListener 右键点击监听回调
     */
    public TitleBuilder setRightIconListener(OnClickListener rightListener) {
        // A null listener leaves the image's old listener in place, while a visible text view has
        // its listener cleared by that same null.
        if (ivRight != null && rightListener != null) {
            if (ivRight.getVisibility() == View.VISIBLE) {
                ivRight.setOnClickListener(rightListener);
            }
        }
        if (null != tvRight && tvRight.getVisibility() == View.VISIBLE) {
            tvRight.setOnClickListener(rightListener);
        }
        return this;
    }

    /**
     * 设置右键是否可见
     *
     * @param rightVisibility 右键图片的可见性
     */
    public TitleBuilder setRightIconVisibility(int rightVisibility) {
        ivRight.setVisibility(rightVisibility);
        return this;
    }

    /**
     * 左键是否可见
     *
     * @param leftVisibility 左键图片的可见性
     */
    public TitleBuilder setLeftIconVisibility(int leftVisibility) {
        ivLeft.setVisibility(leftVisibility);
        return this;
    }

    /**
     * Icons are set before their listeners so the visibility checks pass. A null left listener is
     * replaced by one that finishes the activity.
     */
    public TitleBuilder setTitlebar(int left_icon, OnClickListener leftListener, String title, int right_icon, OnClickListener rightListener) {
        if (leftListener == null) {
            leftListener = new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    _activity.finish();
                }
            };
        }
        return setLeftIcon(left_icon).setLeftIconListener(leftListener).setMiddleTitleText(title)
                .setRightIcon(right_icon).setRightIconListener(rightListener);
    }

    /**
     * Replaces the container's params with new LinearLayout.LayoutParams of the given size, and
     * applies one background resource to both the status strip and the bar.
     */
    public TitleBuilder setTitlebar(int width, int height, int bg) {
        rlLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        llStatusBar.setBackgroundResource(bg);
        rlLayout.setBackgroundResource(bg);
        return this;
    }

    public TitleBuilder setTitlebar(String title) {
        // Shows the back icon and the title with no right icon: the null left listener becomes a
        // finish action, and the 0 right icon hides the right image.
        return setTitlebar(R.mipmap.titlebar_back, null, title, 0, null);
    }

    public TitleBuilder isBackgroundTransparent(){
        this.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 设置title背景色
     *
     * @param color color
     */
    public TitleBuilder setBackgroundColor(int color) {
        llStatusBar.setBackgroundColor(color);
        rlLayout.setBackgroundColor(color);
        return this;
    }

    public TitleBuilder setBackgroundResource(int res) {
        llStatusBar.setBackgroundResource(res);
        rlLayout.setBackgroundResource(res);
        return this;
    }

    /**
     * 设置Statusbar的背景色
     */
    public TitleBuilder setStatusBarBackgroudColor(int color) {
        llStatusBar.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置标题背景色
     */
    public TitleBuilder setLayoutBackgroudColor(int color) {
        rlLayout.setBackgroundColor(color);
        return this;
    }

    public TitleBuilder setLeftText(String text) {
        // Empty text makes the view INVISIBLE, keeping both its space and its old text, and
        // setLeftIconListener then skips it.
        if (TextUtils.isEmpty(text)) {
            tvLeft.setVisibility(View.INVISIBLE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(text);
        }
        return this;
    }

    public TitleBuilder setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
        return this;
    }

    public TitleBuilder setBottomLineVisiable(@Visibility int visiable) {
        bottomLine.setVisibility(visiable);
        return this;
    }


    public TextView getRightTextView() {
        return tvRight;
    }

    public LabelImageView getRightImageView() {
        return ivRight;
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }

    public TitleBuilder setMode(@Mode int mode) {
        this.mode = mode;
        // Red mode sets white text and a red background on both the strip and the bar, and removes
        // the bottom line. White mode restores dark text, a black strip, a white bar and the line.
        // Any other value is stored but changes no view.
        if (mode == MODE_RED) {
            tvLeft.setTextColor(ContextCompat.getColor(_activity, R.color.white));
            tvRight.setTextColor(ContextCompat.getColor(_activity, R.color.white));
            tvMiddle.setTextColor(ContextCompat.getColor(_activity, R.color.white));
            setBackgroundColor(ContextCompat.getColor(_activity, R.color.common_red));
            bottomLine.setVisibility(View.GONE);
        } else if (mode == MODE_DEFAUTE_WHITE) {
            tvLeft.setTextColor(ContextCompat.getColor(_activity, R.color.font_ff303030));
            tvRight.setTextColor(ContextCompat.getColor(_activity, R.color.font_ff303030));
            tvMiddle.setTextColor(ContextCompat.getColor(_activity, R.color.font_ff303030));
            setStatusBarBackgroudColor(ContextCompat.getColor(_activity, R.color.black));
            setLayoutBackgroudColor(Color.WHITE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
