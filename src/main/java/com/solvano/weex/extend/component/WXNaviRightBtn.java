package com.solvano.weex.extend.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.view.HaveMessageEvent;
import com.solvano.lib.view.LabelImageView;
import com.solvano.lib.view.MessageOverflow;
import com.solvano.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXNaviRightBtn extends WXComponent {

    private LabelImageView labelImageView;
    private MessageOverflow mMessageOverflow;

    private int screenWidth;

    public WXNaviRightBtn(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        screenWidth = ScreenUtils2.getScreenSize(getContext(),false)[0];
        labelImageView = new LabelImageView(getContext());

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        labelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                WXNaviRightBtn.startHeadMessageAnim(labelImageView);


                if(mMessageOverflow == null){

                    mMessageOverflow = new MessageOverflow((Activity) getContext());
                    mMessageOverflow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WXNaviRightBtn.startHeadMessageAnim(labelImageView);
                        }
                    });
                }

                mMessageOverflow.showAsDropDown(view, screenWidth, -CommonUtils.dpToPx(getContext(),4));
            }
        });
    }


    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();

        labelImageView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelImageView.getLayoutParams();
                layoutParams.width = CommonUtils.dpToPx(getContext(),33);
                layoutParams.height = CommonUtils.dpToPx(getContext(),33);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = CommonUtils.dpToPx(getContext(), 7 );
                labelImageView.setImageResource(R.drawable.rotate_head_message_gray);
                labelImageView.setLayoutParams(layoutParams);

                labelImageView.setPadding(
                        CommonUtils.dpToPx(getContext(), 6),
                        CommonUtils.dpToPx(getContext(), 6),
                        CommonUtils.dpToPx(getContext(), 6),
                        CommonUtils.dpToPx(getContext(), 6)
                );

            }
        });



    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        return labelImageView;
    }

    /**
     * 开启旋转动画
     */
    public static void startHeadMessageAnim(final ImageView view){

        if (view.getDrawable() != null) {

            if (view.getDrawable() instanceof RotateDrawable) {

                final RotateDrawable drawable = (RotateDrawable) view.getDrawable();
                int toLevel = drawable.getLevel() + 1250 == 10000 ? 10000 : (drawable.getLevel() + 1250) % 10000;

                int fromlevel = drawable.getLevel() == 10000 ? 0 : drawable.getLevel();

                ValueAnimator valueAnimator = ValueAnimator.ofInt(fromlevel, toLevel);
                valueAnimator.setDuration(50);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentLevel = (int) animation.getAnimatedValue();
                        drawable.setLevel(currentLevel);
                    }
                });
                valueAnimator.start();
            }
        }
    }


    @JSMethod
    public void checkIsHaveNewMessage() {

    }

    @JSMethod
    public void viewWillAppear(){
    }

    @JSMethod
    public void viewWillDisappear(){
    }



    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveUnreadMessage(HaveMessageEvent event) {
        labelImageView.setLabelRigth(event.hasUnread ? com.solvano.lib.R.drawable.head_msg_unread_red : 0);
    }

    @Override
    public void destroy() {
        super.destroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
