/*
 * Screen that shows limited-time purchase sessions as tabs, with one content fragment per session
 * and a banner image above them. initData links the ViewPager and TabLayout, registers with
 * EventBus and asks the presenter for the time lines. The presenter answers through showTimeLines,
 * which rebuilds tabs and pages in step and selects the given session. A RefreshTabEvent posted on
 * the default EventBus triggers the same reload, and onDestroy unregisters both the bus and the
 * title bar's message receiver.
 */
package com.solvano.shopping.goods.limitedTime;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.adapter.CommonFragmentPagerAdapter;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.lib.view.viewpagerhelper.BannerView;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseTimeLine;
import com.solvano.shopping.entites.BannerListItem;
import com.solvano.shopping.goods.converter.BannerConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 限时购
 */
@Route(path = "/shopping/limitTimePurchase")
public class LimitedTimePurchaseActivity extends AbsActivity implements LimitedTimePurchaseContract.TimeLineView {

    /**
     * Filled by LimitedTimePurchaseActivity_ViewBinding; package-private so that class can assign
     * it.
     */
    @BindView(R2.id.item_banner)
    BannerView mBannerView;
    @BindView(R2.id.vp_content)
    ViewPager mViewPager;
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;

    private TitleBuilder titleBuilder;
    private LayoutInflater inflater;

    /**
     * Delegates to newPresenter so a subclass can supply another TimeLinePresenter; initData and
     * the event handler cast presenter to that type.
     */
    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static void launch(Context context) {
        ARouter.getInstance().build("/shopping/limitTimePurchase").navigation(context);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_limited_time_purchase;
    }

    protected LimitedTimePurchaseContract.TimeLinePresenter newPresenter() {
        return new TimeLinePresenterImpl(this);
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .withHeadMsg()
                .setMiddleTitleText(getString(R.string.shopping_limited_time_purchase_title));
    }

    @Override
    protected void initData() {
        // Registering here and unregistering in onDestroy ties the subscription to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
        // Listeners in both directions keep the selected tab and the visible page in step,
        // whichever one the user changes.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        inflater = LayoutInflater.from(this);
        ((LimitedTimePurchaseContract.TimeLinePresenter) presenter).loadTimeLines();
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a tab whose custom view shows the session time and its activity description.
     */
    private TabLayout.Tab createTab(String time, String actDesc) {
        TabLayout.Tab tab = mTabLayout.newTab();
        View customView = getLayoutInflater().inflate(R.layout.shopping_tab_limited_time_purchase, mTabLayout, false);
        TextView timeText = customView.findViewById(R.id.tv_limited_purchase_time);
        TextView stateText = customView.findViewById(R.id.tv_limited_purchase_state);
        timeText.setText(time);
        stateText.setText(actDesc);
        tab.setCustomView(customView);
        return tab;
    }

    @Override
    public void showTimeLines(List<RespLimitedTimePurchaseTimeLine> timeLines,
                              RespLimitedTimePurchaseTimeLine limitedTimeLine, String bannerUrl) {
        // Old tabs are removed and a fresh adapter replaces the old one, so a reload never
        // appends; tab i and page i come from the same time line.
        mTabLayout.removeAllTabs();
        CommonFragmentPagerAdapter pagerAdapter
                = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        for (RespLimitedTimePurchaseTimeLine timeLine : timeLines) {
            TabLayout.Tab tab = createTab(timeLine.getTime(), timeLine.getActDesc());
            mTabLayout.addTab(tab);
            LimitedTimePurchaseContentFragment contentFragment
                    = LimitedTimePurchaseContentFragment.newInstance(timeLine.getLimitBuyActId());
            pagerAdapter.addFragment(contentFragment);
        }
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // indexOf relies on RespLimitedTimePurchaseTimeLine's equals and returns -1 when
        // limitedTimeLine is not in the list.
        int currentIndex = timeLines.indexOf(limitedTimeLine);
        mViewPager.setCurrentItem(currentIndex);

        // Wraps the single banner URL in a one-item BannerListItem and reuses BannerConverter to
        // bind it, with no adapter, onto mBannerView.
        BannerConverter converter = new BannerConverter();
        BannerListItem bannerListItem = new BannerListItem();
        Banner banner = new Banner();
        banner.setImage(bannerUrl);
        List<Banner> bannerList = new ArrayList<>();
        bannerList.add(banner);
        bannerListItem.setBannerList(bannerList);
        converter.bindBanners(null, new BaseViewHolderCompat(mBannerView), bannerListItem, 0);
    }

    /**
     * Marker event with no data; posting one makes a registered activity reload its time lines.
     */
    static class RefreshTabEvent {

    }

    @Subscribe
    public void onReceiveRefreshTabEvent(RefreshTabEvent refreshTabEvent) {
        ((LimitedTimePurchaseContract.TimeLinePresenter) presenter).loadTimeLines();
    }
}
