/*
 * Shows a settings screen as a RecyclerView list: a version header followed by the entries
 * SettingsManager loads from settings.json, with each settings row bound by itemConverter. Tapping
 * a row passes its action string to SettingsManager.invokeNoArgMethod, which calls the private
 * no-argument method of that name on this fragment, so the @Keep methods below are the targets of
 * that lookup. initData builds the adapter and list, and dataBind then reads that list by position
 * to fill in the header version text and the cache size. The fragment is registered with EventBus
 * from onViewCreated to onDestroy, and its only event handler hides the loading indicator.
 */
package com.altevia.gfb.main.more;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.route.ContractService;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.route.TextReceiver;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.FileUtils;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.recyclerview.decration.CommonItemDecoration;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.appupdater.DownloadService;
import com.altevia.gfb.main.appupdater.VersionUpdateChecker;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.mine.PwdManagerActivity;
import com.altevia.gfb.main.reserved.ReservedCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends AbsFragment{

    /***
     * 我的信息
     */
    private RespMineInfo mineInfo;
    /**
     * 标题栏
     */
    private TitleBuilder titleBuilder;
    /**
     * Assigned by SettingsFragment_ViewBinding from R.id.rv_settings, which sets the field
     * directly from another class, so it cannot be private.
     */
    @BindView(R.id.rv_settings)
    RecyclerView mRvSettings;
    /**
     * Holds the header at index 0 and the settings items after it; dataBind, showCacheSize,
     * clearCache and the divider overrider all index into its data source by position.
     */
    private BaseAdapterCompat adapter;

    /**
     * The user info travels in the arguments as a Serializable under "info"; initData reads it
     * back with the same key, and startPwdManager forwards it.
     */
    public static SettingsFragment newInstance(RespMineInfo info){
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",info);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroy; onReceiveCheckVersion receives events only while
        // the fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(rootView)
                .withBackIcon()
                .setMiddleTitleText("系统设置")
                .withHeadMsg();
    }

    @Override
    protected void initData() {
        // getArguments is null unless the fragment was created through newInstance, so this line
        // needs that factory.
        mineInfo = (RespMineInfo) getArguments().getSerializable("info");
        adapter = new BaseAdapterCompat();

        // Header rows only display versionName, which dataBind sets after the list has been
        // loaded.
        adapter.registerViewType(R.layout.item_settings_header, Settings.HeaderBean.class, new SimpleConverter<Settings.HeaderBean>() {
            @Override
            public void convert(BaseAdapterCompat adapterCompat, BaseViewHolderCompat holderCompat, Settings.HeaderBean item, int position) {
                holderCompat.setText(R.id.app_version_name,item.versionName);
            }
        });

        // Every ItemsBean row is bound by itemConverter, which also attaches the click handler
        // that runs the row's action.
        adapter.registerViewType(R.layout.item_setting,Settings.ItemsBean.class,itemConverter);

        //分隔线
        mRvSettings.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        CommonItemDecoration decoration = new CommonItemDecoration(getActivityContext(),1);
        // The left-inset line is the default divider, and the overrider replaces it for chosen
        // positions.
        decoration.setDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.divider_ver_left_12));
        decoration.setOverrider(createDividerOverrider());

        mRvSettings.addItemDecoration(decoration);
        mRvSettings.setAdapter(adapter);

        //加载数据
        Settings settings = SettingsManager.getInstance().loadSettings(getActivityContext());
        // The list holds the Settings objects that SettingsManager caches after its first parse,
        // so the versionName and subTitle edits below stay in that shared instance for later
        // visits.
        List<Item> list = new ArrayList<>();
        // The header is always position 0. dataBind, showCacheSize and the divider overrider all rely
        // on this order.
        list.add(settings.header);
        list.addAll(settings.items);

        adapter.set(list);
    }

    @Override
    protected void dataBind() {
        showCacheSize();
        // The header object is changed in place, and update(bean, 0) redraws that row.
        Settings.HeaderBean bean = (Settings.HeaderBean) adapter.getDataSource().get(0);
        // The text comes from a fixed string, for example "版本号 v2.1.0", and is not read from the
        // package.
        bean.versionName = String.format("版本号 v%s", "2.1.0");
        adapter.update(bean,0);
    }

    private void showCacheSize(){
        // Adds up the sizes in the app cache directory, and formatFileSize turns that byte count
        // into the row's subtitle.
        long cacheSize = FileUtils.getFolderSize(getActivityContext().getCacheDir());
        // Position 3 is taken to be the cache row, the third settings item after the header, so
        // reordering settings.json moves this text to another row or makes the cast fail.
        Settings.ItemsBean bean = (Settings.ItemsBean) adapter.getDataSource().get(3);
        bean.subTitle = ConvertUtils.formatFileSize(cacheSize);
        adapter.update(bean,3);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCheckVersion(ContractService.ContractInfo contractInfo){
        // Only hides the loading indicator that updateVersion shows; the event contents are not
        // used.
        disLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // titleBuilder is created in initTitleBar, so that method must have run before onDestroy.
        titleBuilder.unregisterMessageReceiver();
    }

    //--------------------------------------------------------------------------------
    // 以下方法通过反射按名称调用(名称见settings.json中的action), 请勿随意改名
    //--------------------------------------------------------------------------------

    /**
     * 设置
     * 1. 设备解绑
     */
    @Keep
    private void unBundleDeviceId(){
        // Resolves the unbind-device route and passes it the current phone number.
        Object service = ARouter.getInstance()
                .build("/account/unBindDeviceProxy")
                .withString("mobile", UserInfoManager.getInstance().getPhone())
                .navigation();

        // Only a fragment result is handled, and its class name serves as the fragment tag. If a
        // fragment already under that tag is a TextReceiver, it gets the phone number again;
        // otherwise the routed fragment is added.
        if (service != null && service instanceof AbsFragment) {

            String tag = service.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof TextReceiver) {
                ((TextReceiver) fragment).receive(UserInfoManager.getInstance().getPhone());

            }else{
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction().add((AbsFragment)service, tag).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 设置
     * 1. 安全保障
     */
    @Keep
    private void startSafeguard(){
        // If the web helper route resolves to a PageNavigator, it opens the safety page; the next
        // two methods open the guideline and about pages the same way.
        Object service = ARouter.getInstance().build("/web/helper").navigation();

        if (service != null && service instanceof PageNavigator) {

            ((PageNavigator) service).startSafety(getActivityContext(), null);
        }
    }

    /**
     * 设置
     * 1. 知识要点
     */
    @Keep
    private void startNewsPoint(){
        Object service = ARouter.getInstance().build("/web/helper").navigation();

        if (service != null && service instanceof PageNavigator) {

            ((PageNavigator) service).startGuideline(getActivityContext(), null);
        }
    }

    /**
     * 设置
     * 1. 关于我们
     */
    @Keep
    private void startAbortUs(){
        Object service = ARouter.getInstance().build("/web/helper").navigation();

        if (service != null && service instanceof PageNavigator) {

            ((PageNavigator) service).startAboutUs(getActivityContext(), null);
        }
    }

    @Keep
    private void updateVersion(){
        // The indicator stays up until a ContractInfo event reaches onReceiveCheckVersion.
        loading();
        final VersionUpdateChecker checker = VersionUpdateChecker.newInstance(getFragmentManager(),false);

        checker.setUpdateListener(new ContractService.ContractInfoCallback() {
            @Override
            public void onLoaded(ContractService.ContractInfo contractInfo) {
                // If the package at this URL is already downloading, only a toast is shown;
                // otherwise the checker opens its update dialog.
                if (DownloadService.isDownloading(getActivityContext(), contractInfo.url)) {

                    toast("新版本正在下载哦...");

                } else {

                    checker.showUpdateDialog(contractInfo);

                }
            }
        });
    }

    @Keep
    private void startPwdManager(){
        // Opens the password screen with the same user info under the "info" key.
        BaseActivity.launch(getActivity(),"info",mineInfo, PwdManagerActivity.class);
    }

    @Keep
    private void logout(){
        // On confirm it refreshes the reserved cache, clears user data and finishes all
        // activities, then starts MainActivity on the shopping tab. UserExitActivity runs the same
        // sequence. The new activity is started after the others are finished, so it is not among
        // them.
        DialogUtils.showConfirmDialog(getActivityContext(), String.format("您将安全退出%s是否确认退出?", getString(R.string.app_lable)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReservedCache.getInstance().refresh();

                UserInfoManager.getInstance().clearUserData();
                AppManager.getInstance().finishAllActivities();
                // 注销之后，切换到商店首页
                startActivity(MainActivity.newIntent(getActivityContext(), R.id.tab_shopping));
            }
        });
    }

    @Keep
    private void clearCache(){

        // Deletes the contents of the cache directory, then sets the cache row at position 3 to
        // "0M" directly instead of measuring again.
        FileUtils.deleteFolderFile(getActivityContext().getCacheDir().getAbsolutePath(),false);
        Settings.ItemsBean bean = (Settings.ItemsBean) adapter.getDataSource().get(3);
        bean.subTitle = "0M";
        adapter.update(bean,3);
        toast("清除成功");
    }

    @Keep
    private void setEnvs(){
        // Opens the environment settings page through the router.
        ARouter.getInstance().build("/base/envSettings").navigation(getActivityContext());
    }

    /**
     * 为设置了分隔高度的条目使用透明分隔线
     */
    @NonNull
    private FinalOverrider createDividerOverrider() {
        // On each decoration pass, an ItemsBean row whose dividerHeight is above zero
        // (SettingsManager has already converted it to pixels) gets a transparent 10dp-margin
        // drawable at its position in place of the line. The header and the other rows keep the
        // default divider.
        return new FinalOverrider() {
            @Override
            public void shouldOverrideDefaultItemDecoration(Rect outRect, View view,
                                                            RecyclerView parent, RecyclerView.State state,
                                                            @Nullable SparseArrayCompat<Drawable> drawables) {
                int currentPosition = parent.getChildAdapterPosition(view);
                BaseAdapterCompat adapter = (BaseAdapterCompat) parent.getAdapter();
                Item item = (Item) adapter.getDataSource().get(currentPosition);
                if (item instanceof Settings.ItemsBean) {
                    Settings.ItemsBean ext = (Settings.ItemsBean) item;
                    if (ext.dividerHeight > 0) {
                        drawables.put(currentPosition, ContextCompat.getDrawable
                                (getActivity(), R.drawable.shape_transparent_margin_ver_10dp));
                    }
                }
            }
        };
    }

    /**
     * Binds every settings row: the title, an optional subtitle, the icon and arrow, the
     * alignment, and a click handler that runs the action by reflection.
     */
    private SimpleConverter<Settings.ItemsBean> itemConverter = new SimpleConverter<Settings.ItemsBean>() {
        @Override
        public void convert(BaseAdapterCompat adapterCompat, BaseViewHolderCompat holderCompat, final Settings.ItemsBean item, int position) {
            // item icon and title
            SelectableItemView itemView = (SelectableItemView) holderCompat.getView(R.id.tv_setting);
            itemView.setText(item.title);
            String subTitle = item.subTitle;
            // A null or empty subtitle is skipped, so only rows that have one get sub text.
            if (!TextUtils.isEmpty(subTitle)) {

                itemView.setSubText(subTitle);
            }


            // With a header and 8 items the data source size is 9, so position 8, the last row,
            // gets no arrow and is centred. The row titled 清除缓存 also loses its arrow but stays
            // left-aligned.
            if (position == (adapterCompat.getDataSource().size() - 1) || TextUtils.equals(item.title,"清除缓存")) {

                //最后一项和清除缓存不显示右箭头
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                itemView.setCompoundDrawablePadding(0);
            } else {

                //显示右箭头
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.icon
                        , 0, R.mipmap.ic_arrow_right_new, 0);
                //角标前补齐
                itemView.setCompoundDrawablePadding(CommonUtils.dpToPx(getActivityContext(), 12f));
            }

            if (position == (adapterCompat.getDataSource().size() - 1)){
                itemView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            }else{
                itemView.setGravity(Gravity.CENTER_VERTICAL);
            }

            // A click calls the private method named by the item's action, so action "clearCache"
            // runs clearCache(); an action with no matching method does nothing.
            holderCompat.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = item.action;
                    //反射调起指定的方法
                    SettingsManager.getInstance().invokeNoArgMethod(SettingsFragment.this,action);
                }
            });
        }
    };
}
