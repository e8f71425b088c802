/*
 * Hosts the scanner and the exclusive-code screen in one container, switched by two tab icons.
 * initData reads its options from a params map extra when present, otherwise from separate extras,
 * shows or hides the tab bar, then builds both tabs and selects the starting one. Switching loads
 * the tab's fragment as the root of main_fragment_container and swaps the icon images; tapping the
 * current tab again refreshes a Refreshable fragment instead.
 */
package com.altevia.gfb.main.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.base.AbsActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.solvano.lib.route.Refreshable;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 二维码容器界面
 */
@Route(path = "/main/scan")
public class ZxingActivity extends AbsActivity {


    @BindView(R.id.tablayout)
    View tablayout;

    private boolean showTab;//是否显示【扫描】、【专属】 模块
    private boolean needHelp;
    private String scanTitle;
    private String scanHandlerRoute;

    private String desc;
    /**
     * When present it replaces all separate extras; needHelp and showTab are unboxed from it, so
     * both must be Boolean values.
     */
    HashMap<String, Object> params;
    private TabItem currentTab;//当前选中的tab
    private HashMap<Integer, TabItem> tabs;//两个模块[扫描、专属]
    private boolean startOnExclusive;//是否在专属码页面开启
    @Override
    protected int layout() {
        return R.layout.activity_zxing;
    }

    @Override
    protected void initData() {
        // Read once here and cleared by selectDefaultTab after its first use.
        startOnExclusive = getIntent().getBooleanExtra("tag",false);
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
        if (params != null) {
            scanTitle = (String) params.get("scanTitle");
            needHelp = (Boolean) params.get("needHelp");
            desc = (String)params.get("desc");
            showTab = (Boolean) params.get("showTab");
            scanHandlerRoute = (String) params.get("scanHandlerRoute");
        } else {
            // The separate extra key is scantitle in lower case, unlike the map key scanTitle.
            scanTitle = getIntent().getStringExtra("scantitle");
            needHelp = getIntent().getBooleanExtra("needHelp",false);
            desc = getIntent().getStringExtra("desc");
            // The tab bar is shown unless an extra turns it off.
            showTab = getIntent().getBooleanExtra("showTab",true);
            scanHandlerRoute = getIntent().getStringExtra("scanHandlerRoute");
        }
        tablayout.setVisibility(showTab ? View.VISIBLE : View.GONE);
        // Must follow the reads above, since the scanning fragment receives them as arguments when
        // it is created.
        initTabs();
    }

    @Override
    protected void dataBind() {

    }

    @OnClick({R.id.iv_exclusive_zxing, R.id.iv_scanning})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        switch (id) {
            case R.id.iv_exclusive_zxing:
                switchTab(tabs.get(id));
                break;
            case R.id.iv_scanning:
                // Once the start flag is spent, this switches to the scanning tab with refresh
                // allowed.
                selectDefaultTab(true);
                break;
        }
    }

    /**
     * 切换Tab时刷新页面
     * @param tab
     */
    private void switchTab(TabItem tab) {
        switchTab(tab, true);
    }

    /**
     * 初始化【扫描】、【专属】两个tab
     */
    protected void initTabs() {
        // Keyed by icon view id, which is how onClick finds a tab.
        tabs = new HashMap<>();

        // Icon arrays hold the unselected image at index 0 and the selected one at index 1.
        tabs.put(R.id.iv_scanning, new TabItem((ImageView) findViewById(R.id.iv_scanning),
                new int[]{R.mipmap.scanning_zxing_off, R.mipmap.scanning_zxing_on},
                ScanningFragment.newInstance(scanTitle, needHelp, desc, scanHandlerRoute)));

        tabs.put(R.id.iv_exclusive_zxing, new TabItem((ImageView) findViewById(R.id.iv_exclusive_zxing),
                new int[]{R.mipmap.exclusive_zxing_off, R.mipmap.exclusive_zxing_on},
                new ExclusiveFragment()));
        // No refresh on the first selection, as no tab is current yet.
        selectDefaultTab(false);
    }

    /**
     * 选择默认tab
     */
    private void selectDefaultTab(boolean needRefresh) {
        // When starting on the exclusive tab, the scanning icon is explicitly set to its off image
        // and the flag is cleared so later calls pick the scanning tab; for example a tag extra of
        // true shows the exclusive code first, and a later tap on the scanning icon switches to
        // scanning.
        if (!startOnExclusive) {
            switchTab(tabs.get(R.id.iv_scanning), needRefresh);
        } else {
            switchTab(tabs.get(R.id.iv_exclusive_zxing));
            tabs.get(R.id.iv_scanning).setSelected(false);
            startOnExclusive = false;
        }
    }


    /**
     * tab的功能：1.展示fragment 2.选中 和未选中状态切换
     */
    private class TabItem {
        private ImageView icon;//图标
        private int[] iconResIds;
        public SupportFragment fragment;//缓存切换layout

        public TabItem(ImageView icon, int[] id, SupportFragment fragment) {
            this.icon = icon;
            this.iconResIds = id;
            this.fragment = fragment;
        }

        public void setSelected(boolean selected) {
            icon.setImageResource(selected ? iconResIds[1] : iconResIds[0]);
        }
    }

    /**
     * A null tab changes nothing. Tapping the current tab with refresh allowed calls refresh on a
     * Refreshable fragment and returns, leaving the fragment and icons as they are; any other case
     * loads the tab's fragment and moves the selected icon.
     */
    private void switchTab(TabItem tab, boolean needRefresh) {
        if (tab != null) {
            if (tab.fragment != null) {
                if (currentTab == tab && needRefresh && tab.fragment instanceof Refreshable) {//相同页面切换才刷新
                    ((Refreshable) tab.fragment).refresh();
                    return;//已经在该页面【退出】
                }
                loadRootFragment(R.id.main_fragment_container, tab.fragment, false, false);
            }

            if (currentTab != null) {
                currentTab.setSelected(false);
            }
            tab.setSelected(true);
            currentTab = tab;
        }
    }

}
