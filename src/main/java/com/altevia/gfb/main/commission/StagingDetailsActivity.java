/*
 * Shows the commission installment details reached through the /main/commissiondetails route. It
 * asks the presenter for stage info when data is initialised and when the refresh button is
 * tapped. It then fills in bank details, the amount and a four-step progress list according to the
 * page value. On the final page it offers a WeChat share of a snapshot of the scroll view, and the
 * share outcome comes back as an EventBus event. Back returns to the home route with the wallet
 * tab selected.
 */
package com.altevia.gfb.main.commission;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.altevia.ajqh.wxapi.WxHolder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;
import com.altevia.gfb.main.shared.SceneItem;
import com.altevia.gfb.main.shared.SceneMapListener;
import com.altevia.gfb.main.shared.SharedParams;
import com.altevia.gfb.main.shared.SharedSceneManager;
import com.altevia.gfb.main.shared.api.WeChatSharedApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/commissiondetails")
public class StagingDetailsActivity extends AbsActivity implements StagingContract.StagingView {

    @BindView(R.id.tv_bank_info)
    TextView bankInfo;
    @BindView(R.id.tv_withdraw_amount)
    TextView withdrawAmount;
    @BindView(R.id.tv_bank_logo)
    ImageView bankLogo;
    @BindView(R.id.iv_bank_backgroud)
    ImageView bankBg;
    @BindView(R.id.stage_progress_0)
    StageProgressView mProgress0;
    @BindView(R.id.stage_progress_1)
    StageProgressView mProgress1;
    @BindView(R.id.stage_progress_2)
    StageProgressView mProgress2;
    @BindView(R.id.stage_progress_3)
    StageProgressView mProgress3;
    @BindView(R.id.btn_refresh)
    Button mButton;
    @BindView(R.id.layout_house_info)
    View mLayoutHouseInfo;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.layout_share_wx)
    RelativeLayout shareWx;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    private TitleBuilder titleBuilder;
    /**
     * Built on the first share tap and reused afterwards, so later shares send the same snapshot
     * even after a refresh.
     */
    private Bitmap shareBitmap = null;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).withBackIcon().setMiddleTitleText("佣金分期详情").withHeadMsg();
    }

    @Override
    protected int layout() {
        return R.layout.activity_commission_stage_details;
    }

    protected StagingContract.StagingPresenterContract newPresenter() {
        return new StagingPresenter(this);
    }

    @Override
    protected void initData() {
        // Registration must happen before any WxHolder is posted, and onDestroy undoes it so
        // events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);

        ((StagingContract.StagingPresenterContract) presenter).loadStageInfo();
        bankInfo.setTextColor(ContextCompat.getColor(this, R.color.font_ff303030));
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        // The title bar's message receiver is released before the superclass tears the activity
        // down.
        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.btn_refresh})
    void clickRefresh() {
        ((StagingContract.StagingPresenterContract) presenter).loadStageInfo();
    }

    @OnClick(R.id.layout_share_wx)
    void sharedToWX() {

        if (shareBitmap == null) {
            // The drawing cache is enabled only for the capture. The bitmap covers the scroll
            // view's current width and height from its top-left corner.
            scrollview.setDrawingCacheEnabled(true);
            scrollview.buildDrawingCache();
            shareBitmap = Bitmap.createBitmap(scrollview.getDrawingCache(), 0, 0, scrollview.getWidth(), scrollview.getHeight());
            scrollview.setDrawingCacheEnabled(false);
        }

        // The loading indicator covers the asynchronous scene load and is dismissed as soon as the
        // scene map arrives, before the install check.
        loading();

        SharedSceneManager.getInstance().loadScenes(new SceneMapListener() {
            @Override
            public void onSceneMapLoaded(Map<String, SceneItem> map) {
                disLoading();
                // The share target is looked up among the loaded scenes by the label "微信" and cast
                // to WeChatSharedApi.
                WeChatSharedApi weChat = (WeChatSharedApi) SharedSceneManager.getInstance().findTarget("微信");
                if (weChat.getApi().isWXAppInstalled()) {
                    SharedParams params = new SharedParams();
                    params.setPreviewImage(shareBitmap);
                    weChat.sharedImageToSession(getActivityContext(), params);
                } else {
                    toast("抱歉，您尚未安装微信客户端。");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSharedResult(WxHolder holder) {

        // Any result code other than ERR_OK, errors included, is reported as a cancelled share.
        if (holder.value == BaseResp.ErrCode.ERR_OK) {
            toast("分享成功");
        } else {
            toast("取消分享");
        }
    }

    /**
     * Colours the text from index start to its end. Called with the index of the full-width colon,
     * it colours the colon and the value after it, while the label before it keeps its default
     * colour.
     */
    private SpannableString colorizeText(String text, int start) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_ff303030)), start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void showStageInfo(RespStageInfo stageInfo) {

        // One formatter serves every timestamp below; each date value is turned into a Date
        // through new Date(long), as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        /**
         * 请根据respStageInfo的page来显示,分别为1/2/3
         */

        scrollview.setVisibility(View.VISIBLE);
        // Only the last four characters of the card number are shown, so a number ending in 5678
        // displays as 5678.
        bankInfo.setText(String.format("还款银行：%s（%s）",
                stageInfo.getCardBank(),
                stageInfo.getCardNo().substring(stageInfo.getCardNo().length() - 4, stageInfo.getCardNo().length())));


        withdrawAmount.setText(String.format("分期金额：%s", ConvertUtils.toSmartAmount(stageInfo.getWithdrawAmt())));


        // Steps 0 and 1 get times on every call; steps 2 and 3 are filled only by pages 2 and 3.
        mProgress0.setProgressTime(dateFormat.format(new Date(stageInfo.getApplyDate())));
        mProgress1.setProgressTime(dateFormat.format(new Date(stageInfo.getTransComplateDate())));

        // The bank code selects both the logo and the card background from BankIconConfig.
        BankIconConfig.Bank bank = BankIconConfig.getInstance(this).getBank(stageInfo.getBankCode());
        bankLogo.setImageResource(bank.iconRes);
        bankBg.setImageResource(bank.backgroundNewRes);

        // Page 1 shows only refresh. Page 2 hides both buttons and checks step 2. Page 3 hides
        // refresh, shows the share entry and the house section, and checks steps 2 and 3. Any
        // other page value leaves these views as they were.
        if ("1".equals(stageInfo.getPage())) {
            mButton.setVisibility(View.VISIBLE);
            shareWx.setVisibility(View.GONE);
        } else if ("2".equals(stageInfo.getPage())) {
            mButton.setVisibility(View.GONE);
            shareWx.setVisibility(View.GONE);
            mProgress2.setChecked(true);

            mProgress2.setProgressTime(dateFormat.format(new Date(stageInfo.getLoanApplyDate())));
        } else if ("3".equals(stageInfo.getPage())) {
            mButton.setVisibility(View.GONE);
            shareWx.setVisibility(View.VISIBLE);

            mLayoutHouseInfo.setVisibility(View.VISIBLE);

            // colorizeText starts at the first full-width colon in each formatted string, so only
            // the part from the colon onward is recoloured.
            String userNamer = String.format(getString(R.string.commission_name), stageInfo.getName());
            String address = String.format(getString(R.string.commission_address), stageInfo.getHouseHoldAddress());

            mName.setText(colorizeText(userNamer, userNamer.indexOf("：")));
            mAddress.setText(colorizeText(address, address.indexOf("：")));

            mProgress2.setChecked(true);
            mProgress3.setChecked(true);

            mProgress2.setProgressTime(dateFormat.format(new Date(stageInfo.getLoanApplyDate())));
            mProgress3.setProgressText(getString(R.string.commission_success));
            mProgress3.setProgressTime(dateFormat.format(new Date(stageInfo.getLoanSuccessDate())));
        }
    }

    /**
     * This screen never submits a scene, so it has no scene message to show.
     */
    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onBackPressedSupport() {
        // Opens the home route and then posts ChangeHomeTabEvent to switch home to the wallet tab;
        // the superclass back handling is not called.
        ARouter.getInstance().build("/main/home").navigation();
        EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_wallet));
    }
}
