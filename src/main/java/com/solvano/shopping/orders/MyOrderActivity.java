/*
 * Hosts an order list screen with five tabs, and each tab is backed by one OrderFragment that is
 * created up front and kept in a sparse array keyed by tab index. The starting tab comes from the
 * "orderType" intent extra. Later intents, button clicks and refresh events all go through
 * showTab, which swaps the visible fragment with show/hide transactions, recolors the tab buttons
 * and slides an indicator. currentFragment is the shared state that decides whether a switch is
 * needed at all. The activity registers with EventBus in initData and unregisters in onDestroy.
 */
package com.solvano.shopping.orders;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.entites.OrderRefresh;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
@Route(path = "/shopping/myOrders")
public class MyOrderActivity extends AbsActivity{

    @BindView(R2.id.btn_all)
    Button typeAll;

    @BindView(R2.id.btn_wait_payment)
    Button typeWaitPayment;

    @BindView(R2.id.btn_wait_send)
    Button typeWaitSend;

    @BindView(R2.id.btn_wait_receive)
    Button typeWaitReceive;

    @BindView(R2.id.btn_return)
    Button typeReturn;

    @BindView(R2.id.indicator)
    View indicator;

    @BindView(R2.id.layout_tab_group)
    LinearLayout mTabGroup;

    /**
     * One fifth of the screen width in pixels, used both as the indicator width and as the step of
     * its translation per tab.
     */
    private int tabWidth;

    /**
     * Null until the first showTab call, and afterwards the fragment currently shown.
     */
    private OrderFragment currentFragment;
    /**
     * Keys 0 to 4 match the tab indices, which clicks derive from each button's tag.
     */
    private SparseArrayCompat<OrderFragment> fragments = new SparseArrayCompat<>(5);

    private TitleBuilder titleBuilder;

    /**
     * The orderType extra picks the initial tab index, and initData falls back to 0 when it is
     * absent.
     */
    public static void start(Context context, int orderType) {
        context.startActivity(new Intent(context, MyOrderActivity.class).putExtra("orderType", orderType));
    }

    @Override
    protected void initTitleBar() {
        titleBuilder  = new TitleBuilder(this).withBackIcon().setMiddleTitleText("我的订单").withHeadMsg();
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_my_order;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Must run before showTab, which multiplies tabWidth by the index; for example, a screen
        // 1080 px wide gives 216 px per tab.
        tabWidth = ScreenUtils2.getScreenSize(this, false)[0] / 5;
        setIndicatorWidth(tabWidth);
        // The fragments must exist before showTab looks them up.
        initFragments();
        showTab(getIntent().getIntExtra("orderType",0));
    }

    private void initFragments() {
        fragments.put(0, OrderFragment.newInstance(""));
        fragments.put(1, OrderFragment.newInstance("D00"));
        fragments.put(2, OrderFragment.newInstance("D02"));
        fragments.put(3, OrderFragment.newInstance("D03"));
        fragments.put(4, OrderFragment.newInstance("D05"));
    }

    @Override
    protected void dataBind() {
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        int orderType = intent.getIntExtra("orderType", 0);
        OrderFragment orderFragment = fragments.get(orderType);
        // showTab does nothing when the requested tab is already showing, so the current fragment
        // is reloaded here instead.
        if (currentFragment == orderFragment) {
            currentFragment.reloadOrders();
        }
        showTab(orderType);
    }

    private void setIndicatorWidth(int width) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = width;
        indicator.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Balances the EventBus registration made in initData.
        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // Goes to the home route and posts an event that switches its tab to the personal one,
        // then closes this screen.
        ARouter.getInstance().build("/main/home").navigation(this);
        EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_personal));
        finish();
    }

    @OnClick({R2.id.btn_all, R2.id.btn_wait_payment, R2.id.btn_wait_send, R2.id.btn_wait_receive, R2.id.btn_return
           })
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The button's tag string is parsed into the tab index that is used as the fragments key.
        showTab(ConvertUtils.parseInt((String) v.getTag()));
    }

    public void showTab(int tabIndex) {
        OrderFragment fragment = fragments.get(tabIndex);
        if (currentFragment != fragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Fragments are added to the container only on first use and afterwards only shown or
            // hidden, never replaced; on first use the previous fragment is hidden if there is
            // one.
            if (fragment.isAdded()) {
                ft.show(fragment).hide(currentFragment).commit();
            } else {
                ft.add(R.id.fl_order_container, fragment);
                if (currentFragment != null) ft.hide(currentFragment);
                ft.commit();
            }
            currentFragment = fragment;

            int n = mTabGroup.getChildCount();
            // Treats every child of the tab group as a Button in tab order, and child i turns red
            // only when i equals the selected index.
            for (int i = 0; i < n; i++) {
                ((Button)mTabGroup.getChildAt(i)).setTextColor(ContextCompat.getColor(this, tabIndex == i ? R.color.common_red :
                        R.color.font_ff303030));
            }

            // Slides the indicator to tabIndex * tabWidth over 200 ms; for example, index 3 with
            // 216 px tabs lands at 648 px.
            indicator.animate().translationX(tabWidth * tabIndex).setDuration(200).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderRefresh eventRefreshOrder){
        // Only events that carry no activity names and are countdown refreshes switch to tab index
        // 3.
        if (eventRefreshOrder.getActivityNames() == null && eventRefreshOrder.isCountDownRefresh()) {
            showTab(3);
        }
    }
}
