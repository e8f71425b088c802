/*
 * Shows a drop-down popup with a vertical list of four menu actions (messages, help center,
 * feedback and phone support) and keeps the icon of the first entry in step with unread-message
 * events. The constructor inflates the layout, sets up the RecyclerView and adapter, and fills the
 * adapter from getMenuItems. Each row is an ActionBean, and its Runnable runs after the popup is
 * dismissed when the row is tapped. showAsDropDown registers the popup with the default EventBus
 * and dismiss unregisters it, so events reach the popup only while it is shown. Because the
 * subscription is sticky, the last HaveMessageEvent posted is delivered as soon as the popup
 * registers.
 */
package com.solvano.lib.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.R;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.CallAndSmsHelper;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.OnItemClickListener;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageOverflow extends PopupWindow {

    private Activity mActivity;
    private RecyclerView mRecyclerView;

    /**
     * WRAP_CONTENT sizes the popup to its content. mActivity must be assigned before
     * initContentView runs, because initContentView inflates the layout and builds the list with
     * it.
     */
    public MessageOverflow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        View contentView = initContentView();
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0));
        // A focusable popup takes window focus while shown, so it receives key input such as back.
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Runs on the main thread. When the event is not flagged as opening the message screen, the
     * icon of item 0 is switched between the has-news icon and the plain news icon, and
     * adapter.update re-binds that row. Item 0 is the messages entry because getMenuItems adds it
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveUnreadMessage(HaveMessageEvent event) {
        if (!event.isOpenMessageActivity) {
            BaseAdapterCompat adapter = (BaseAdapterCompat) mRecyclerView.getAdapter();
            ActionBean actionBean = (ActionBean)adapter.getDataSource().get(0);
            actionBean.iconRes = event.hasUnread ? R.mipmap.icon_action_has_news : R.mipmap.icon_action_news;
            adapter.update(actionBean, 0);
        }
    }

    public void onReceiveVersion()
    {
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The registration check comes first because EventBus throws when the same subscriber
        // registers twice, so showing the popup again must not register it again.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this))
        {
            eventBus.register(this);
        }
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // Stops event delivery once the popup closes. onItemClick calls this method before it runs
        // a row's action.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    private View initContentView() {

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.popu_message_over_flow, null);
        // Takes the first child of the inflated root as the list, so the layout must keep the
        // RecyclerView at child index 0.
        mRecyclerView = (RecyclerView) contentView.getChildAt(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        BaseAdapterCompat adapter = new BaseAdapterCompat();
        adapter.registerViewType(R.layout.item_home_action_provider, ActionBean.class,
                new SimpleConverter<ActionBean>() {
                    @Override
                    public void convert(BaseAdapterCompat adapterCompat, BaseViewHolderCompat viewHolder, ActionBean actionBean,  int i) {
                        TextView textView = viewHolder.getView(R.id.tv_menu);
                        Drawable[] drawables = textView.getCompoundDrawables();
                        // Only the left compound drawable is replaced by the item's icon. The top,
                        // right and bottom drawables from the item layout are passed back
                        // unchanged.
                        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textView.getContext(), actionBean.iconRes), drawables[1], drawables[2],drawables[3]);
                        textView.setText(actionBean.menuText);
                    }
                },
                new OnItemClickListener<ActionBean>() {
                    @Override
                    public void onItemClick(BaseAdapterCompat baseAdapterCompat, ActionBean actionBean, int i) {
                        // A row whose action is null, as built by the two-argument ActionBean
                        // constructor, ignores taps. Otherwise the popup is dismissed first and
                        // then the action runs, so the popup is gone before the action opens a
                        // page or another popup.
                        Runnable runnable = actionBean.action;
                        if (runnable != null) {
                            MessageOverflow.this.dismiss();
                            runnable.run();
                        }
                    }
                });
        mRecyclerView.setAdapter(adapter);
        adapter.set(getMenuItems());
        return contentView;
    }

    private List<Item> getMenuItems()
    {
        List<Item> menuItems = new ArrayList<>();

        // A logged-in user is routed to the notification center page with fixed url and jsId
        // extras. Otherwise the one-key login route is resolved, and authenticate is started only
        // if that route returns an AuthService.
        menuItems.add(new ActionBean(R.mipmap.icon_action_news, "我的消息", new Runnable() {
            @Override
            public void run() {
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    ARouter.getInstance().build("/weex/common").withString("url","router_notificationCenter").withString("jsId","home").navigation();
                } else {
                    Object objOneKeyLoginService = ARouter.getInstance().build("/main/onekeylogin").navigation();
                    if (objOneKeyLoginService != null && objOneKeyLoginService instanceof AuthService)
                    {
                        AuthService authServiceOneKeyLoginService = (AuthService)objOneKeyLoginService;
                        authServiceOneKeyLoginService.authenticate(mActivity,null,null,null);
                    }
                }
            }
        }));

        menuItems.add(new ActionBean(R.mipmap.help, "帮助中心", new Runnable() {
            @Override
            public void run() {
                Object objHelperService = ARouter.getInstance().build("/web/helper").navigation();
                // If the help route returns anything other than a PageNavigator, including null,
                // the tap does nothing beyond closing this popup.
                if (objHelperService != null && objHelperService instanceof PageNavigator)
                {
                    PageNavigator helperService = (PageNavigator)objHelperService;
                    helperService.startHelpCenter(mActivity,null);
                }


            }
        }));
        menuItems.add(new ActionBean(R.mipmap.icon_feedback, mActivity.getString(R.string.activity_feedback_title), new Runnable() {
            @Override
            public void run() {
                // The activity is passed to navigation so the feedback page is started from it.
                ARouter.getInstance().build("/main/feedback").navigation(mActivity);
            }
        }));
        menuItems.add(new ActionBean(R.mipmap.icon_action_service, "电话客服", new Runnable() {
            @Override
            public void run() {
                // The hotline and the work time each fall back to a string resource when they are
                // empty. The work time is then formatted into the service_work_time template, and
                // a choice popup offers to call the number or cancel.
                String servicePhone = UserInfoManager.getInstance().getCustomerServiceHotLine();
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = mActivity.getString(R.string.def_service_phone);
                }

                String workTime = UserInfoManager.getInstance().getWorkTime();
                workTime = String.format(mActivity.getString(R.string.service_work_time), TextUtils.isEmpty(workTime) ? mActivity.getString(R.string.def_service_work_time) : workTime);
                // Copied into a final local variable so the anonymous click listener can capture
                // it.
                final String phoneToCall = servicePhone;
                AppUtils.showChoicePopup(mActivity, mActivity.getWindow().getDecorView(), servicePhone, workTime, mActivity.getString(R.string.call), "取消",
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                CallAndSmsHelper.callPhone(mActivity, phoneToCall);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Cancel closes the popup returned by AppUtils.getPopupWindow().
                                AppUtils.getPopupWindow().dismiss();
                            }
                        });
                // 避免PopWindow默认宽度为父容器宽度
                TextView textView = (TextView) AppUtils.getPopupWindow().getContentView().findViewById(R.id.choose_content);
                // This depends on showChoicePopup having just created the popup that
                // AppUtils.getPopupWindow() returns. The choose_content view inside it is switched
                // to WRAP_CONTENT width.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
            }
        }));

        return menuItems;
    }

    /**
     * Row model for the list. iconRes is changed in place by onReceiveUnreadMessage, and action
     * may be null, in which case taps on the row are ignored.
     */
    private class ActionBean implements Item {
        @DrawableRes
        int iconRes;
        String menuText;
        Runnable action;

        public ActionBean(int iconRes, String menuText, Runnable action) {
            this.iconRes = iconRes;
            this.menuText = menuText;
            this.action = action;
        }

        public ActionBean(int iconRes, String menuText) {
            this(iconRes, menuText, null);
        }
    }
}
