/*
 * Shows the user's account page: when the fragment becomes visible it asks the WalletPresenter for
 * the account summary, and the presenter calls back `showMineInfo`, which stores it in `mineInfo`
 * and redraws the labels through `refreshView`. Taps on the bound rows go through `onClick`, which
 * reads the same `mineInfo` to decide whether to open another screen or show a toast. In
 * `onResume`, Glide loads a round avatar and a background image from the paths in UserInfoManager.
 * When either path is missing, a local "head" image is loaded instead; `headPhotoTarget` and
 * `headHandler` then save it, blur it, and record both paths so later resumes use them.
 */
package com.altevia.gfb.main.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.provider.WebHelperProvider;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.BitmapBlur;
import com.solvano.lib.utils.CircleTransformation;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ImageFileUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.utils.loading.LoadingHelper;
import com.solvano.lib.view.HaveMessageEvent;
import com.solvano.lib.view.TitleBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiFactory;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.RespOrdersBadge;
import com.altevia.gfb.main.bank.BankCardListActivity;
import com.altevia.gfb.main.bill.BillActivity;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.wallet.WalletContract;
import com.altevia.gfb.main.wallet.WalletPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的页面
 */
@Deprecated
public class MineFragment extends AbsFragment implements WalletContract.View {

    /**
     * The view fields below are assigned by MineFragment_ViewBinding from these ids and set back
     * to null by its unbind, so they can only be touched between those two calls.
     */
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.iv_real_tag)
    ImageView ivRealTag;
    @BindView(R.id.mine_head_photo)
    ImageView myPhoto;
    @BindView(R.id.tv_lend_num)
    TextView mTvLendNum;
    @BindView(R.id.tv_repay_num)
    TextView mTvRepayNum;
    @BindView(R.id.tv_card_count)
    TextView mTvCardCount;
    @BindView(R.id.tv_available_amount)
    TextView mTvAvailableAmount;
    @BindView(R.id.tv_schedule_amount)
    TextView mTvScheduleAmount;
    @BindView(R.id.my_bank_count)
    TextView mTvBankCount;
    @BindView(R.id.my_bank_card)
    RelativeLayout mBankCard;
    @BindView(R.id.layout_askfor)
    RelativeLayout layoutAskfor;
    @BindView(R.id.layout_deposit_record)
    RelativeLayout layoutDepositRecord;
    @BindView(R.id.pause_service)
    RelativeLayout pauseService;
    @BindView(R.id.limit)
    Button limit;
    @BindView(R.id.tv_bill_date)
    TextView tvBillDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.my_head_back)
    ImageView myHeadBack;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.iv_act)
    ImageView ivAct;
    TitleBuilder titleBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.main_mine_fragment;
    }

    @Override
    protected BasePresenter providePresenter() {
        // `onHiddenChanged` casts `mPresenter` to `WalletContract.Presenter`, so this must keep
        // returning that type.
        return createPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in `onStop`, so the fragment only receives
        // main-thread events while it is started; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The left icon opens the bill screen through `openBill`, which does nothing until
        // `mineInfo` is set.
        titleBuilder = new TitleBuilder(mContext)
                            .setMode(1)
                            .setMiddleTitleText(getString(R.string.tab_mine_title))
                            .isBackgroundTransparent()
                            .setLeftIcon(R.mipmap.bill)
                            .setRightIcon(R.drawable.head_message_white)
                            .setRightIconListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .setLeftIconListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openBill();
                                }
                            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasMessageEvent(HaveMessageEvent event){
        EventBus.getDefault().getStickyEvent(HaveMessageEvent.class);
    }

    protected WalletContract.Presenter createPresenter() {
        return new WalletPresenter(this, ApiFactory.getApiService());
    }

    @Override
    protected void initData() {
        loadingHelper = LoadingHelper.create(getActivity());
        // Android only calls `onHiddenChanged` when hide or show changes, so the first load of
        // account data is started here by calling it with false.
        onHiddenChanged(false);
    }

    @Override
    protected void refreshView() {

        // Shows a default greeting when the real name is empty. A bind flag that is empty or "0"
        // shows the "not bound" text, and any other flag such as "2" is shown as is. A schedule
        // amount of 0 shows "0.00", and other amounts are shown by plain string concatenation with
        // no fixed decimals.
        if (mineInfo != null) {
            userName.setText(TextUtils.isEmpty(mineInfo.getRealName()) ? "亲爱的用户,您好" : mineInfo.getRealName());
            ivRealTag.setVisibility(TextUtils.isEmpty(mineInfo.getIdentityNo()) ? View.GONE : View.VISIBLE);
            String bindNum = mineInfo.getBindCardFlag();
            mTvBankCount.setText(TextUtils.isEmpty(bindNum) || TextUtils.equals("0", bindNum) ? "未绑定" : bindNum);
            mTvLendNum.setText(String.valueOf(mineInfo.getSltAccountInfoNumber()));
            mTvRepayNum.setText(String.valueOf(mineInfo.getSltAccountInfoRepaymentNumber()));
            mTvCardCount.setText(String.valueOf(0));
            mTvScheduleAmount.setText(mineInfo.getScheduleAmount() == 0 ? "0.00" : mineInfo.getScheduleAmount() + "");
        }
    }

    /**
     * 加载个人头像
     */
    @Override
    public void onResume() {
        super.onResume();
        // When both the head and back paths are cached, the avatar is cropped to a circle from the
        // head path. The back path goes as a bitmap to `headPhotoTarget`, which in this case only
        // shows it.
        if (AppUtils.isNotEmpty(UserInfoManager.getInstance().getHeadPhotoPath())
                && AppUtils.isNotEmpty(UserInfoManager.getInstance().getBackPhotoPath())) {
            Glide.with(this).load(UserInfoManager.getInstance().getHeadPhotoPath()).dontAnimate()
                    .error(R.mipmap.head_photo).transform(new BitmapTransformation[]{new CircleTransformation(getActivity())}).into(myPhoto);
            Glide.with(this).load(UserInfoManager.getInstance().getBackPhotoPath()).asBitmap().into(headPhotoTarget);

        } else {
            AppUtils.log(getClass(), "++++++++" + UserInfoManager.getInstance().getHeadPhotoPath() + "//"
                    + AppUtils.isNotEmpty(UserInfoManager.getInstance().getHeadPhotoPath()));
            // Disk and memory caching are both skipped, so a replaced local "head" file is read
            // fresh each time instead of being served from an older cached copy.
            Glide.with(this).load(ImageFileUtils.getImageFile(getActivity(), "head")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()
                    .error(R.mipmap.head_photo).transform(new BitmapTransformation[]{new CircleTransformation(getActivity())}).into(myPhoto);
            Glide.with(this).load(ImageFileUtils.getImageFile(getActivity(), "head")).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(headPhotoTarget);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // An empty `RespMineInfo` is installed before the request so that `onClick` and
            // `openBill` pass their null checks while the response is still pending. Until
            // `showMineInfo` replaces it, they read default values.
            loadingHelper = LoadingHelper.create(getActivity());
            if (mineInfo == null) {
                mineInfo = new RespMineInfo();
            }
            ((WalletContract.Presenter) mPresenter).loadMineInfo();
        }
    }

    @OnClick({R.id.my_bank_card, R.id.layout_deposit_record, R.id.iv_act,
            R.id.limit, R.id.my_msg_layout, R.id.wait_repay, R.id.help_center,
        R.id.my_pwd_manager, R.id.layout_repay, R.id.layout_loan, R.id.layout_my_card})
    public void onClick(View view) {
        // Every case reads `mineInfo`, so when it is null every tap is ignored.
        if (null != mineInfo) {
            switch (view.getId()) {

                case R.id.my_msg_layout://个人信息
                    // The account info is passed under the key "info", the same key
                    // `onActivityResult` reads back.
                    BaseActivity.launch(getActivity(), "info", mineInfo, MyMessage.class);
                    break;
                case R.id.my_pwd_manager://密码管理
                    BaseActivity.launch(getActivity(), "info", mineInfo, PwdManagerActivity.class);
                    break;
                case R.id.my_bank_card://我的银行卡
                    // The list opens only when both the bind flag and the bank code are non-empty.
                    // Otherwise the toast asks the user to bind a card when the available amount
                    // is above 0, and asks them to apply for a quota first when it is 0 or less.
                    if (TextUtils.isEmpty(mineInfo.getBindCardFlag()) || TextUtils.isEmpty(mineInfo.getBankCode())) {
                        ToastUtils2.showToast(mineInfo.getAvailableAmount() > 0 ? "请绑卡" : "请完成申请额度并绑卡");
                    } else {
                        BaseActivity.launchWithResult(this, "info", mineInfo, BankCardListActivity.class, 1);
                    }
                    break;
                case R.id.layout_repay://申请借款
                    // The bill screen opens only when the loan count is nonzero; a count of 0
                    // shows a toast instead.
                    if (mineInfo.getSltAccountInfoNumber() != 0) {
                        openBill();
                    } else {
                        ToastUtils2.showToast("暂无申请借款");
                    }
                    break;
                case R.id.layout_loan://待还借款
                    if (mineInfo.getSltAccountInfoRepaymentNumber() != 0) {

                        openBill();
                    } else {
                        ToastUtils2.showToast("暂无待还借款");
                    }
                    break;
                case R.id.layout_deposit_record:
                    openBill();
                    break;
                case R.id.limit://提升额度
                    startActivity(new android.content.Intent(getActivity(), MainActivity.class));

                    break;
                case R.id.iv_act://活动
                    // The router resolves "/web/helper" to a provider. If it returns null or
                    // another type, the tap does nothing.
                    Object object = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/helper").navigation();
                    if (object != null && object instanceof WebHelperProvider) {
                        ((WebHelperProvider) object).startWebActivity(getActivityContext(), null);
                    }
                    break;
                case R.id.help_center://帮助中心
                    Object objectCenter = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/helper").navigation();
                    if (objectCenter != null && objectCenter instanceof WebHelperProvider) {
                        ((WebHelperProvider) objectCenter).startHelpCenter(getActivityContext(), null);
                    }
                    break;
                case R.id.layout_my_card://我的卡券
                    BaseActivity.launch(getActivity(), MyCardAct.class);
                    break;
                default:
                    break;
            }
        }
    }

    private void openBill() {
        if (mineInfo != null) {
            // The bill screen receives the current available amount, so it shows whatever
            // `mineInfo` held at the time of the tap.
            BillActivity.start(getActivityContext(), mineInfo.getAvailableAmount());
        }
    }

    @Override
    public void showMineInfo(Object list) {
        // Any object that is not a `RespMineInfo` throws ClassCastException here, before the views
        // are touched.
        mineInfo = (RespMineInfo) list;
        refreshView();
    }

    @Override
    public void showOrdersBadge(RespOrdersBadge badge) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 with a non-null intent is accepted, whatever the request code. The
        // returned info replaces `mineInfo`, but the labels are not redrawn until the next
        // `refreshView`.
        if (intent != null && resultCode == 1) {
            mineInfo = (RespMineInfo) intent.getSerializableExtra("info");
        }

    }

    /**
     * Shared state: written by `onHiddenChanged`, `showMineInfo` and `onActivityResult`, and read
     * by `refreshView`, `onClick` and `openBill`.
     */
    private RespMineInfo mineInfo;
    private LoadingHelper loadingHelper;

    private SimpleTarget headPhotoTarget
            = new SimpleTarget() {
        @Override
        public void onResourceReady(Object resource, GlideAnimation transition) {
            setHeadBitmap((Bitmap) resource, transition);
        }

        public void setHeadBitmap(Bitmap bitmap, GlideAnimation transition) {
            if (bitmap != null) {

                // When both paths are cached, the bitmap is the stored background and is shown
                // directly. Otherwise it is the raw local head image: it is saved, its file path
                // becomes the head path, and it is blurred off the main thread, with the result
                // delivered to `headHandler`.
                if (AppUtils.isNotEmpty(UserInfoManager.getInstance().getBackPhotoPath())
                        && AppUtils.isNotEmpty(UserInfoManager.getInstance().getHeadPhotoPath())) {
                    myHeadBack.setImageBitmap(bitmap);
                } else {
                    String headUrl = BitmapUtils.saveBitmap(bitmap);
                    if (!TextUtils.isEmpty(headUrl)) {
                        UserInfoManager.getInstance().setHeadPhotoPath(headUrl);
                    }
                    BitmapBlur.blurAsync(bitmap, headHandler);
                }

            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment. It shows the blurred bitmap from `msg.obj` and saves it as the back path, so
     * that on the next resume both paths are set and `onResume` takes its first branch.
     */
    private Handler headHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap != null) {
                myHeadBack.setImageBitmap(bitmap);
            }
            String blueBit = BitmapUtils.saveBitmap(bitmap);
            if (!TextUtils.isEmpty(blueBit)) {
                UserInfoManager.getInstance().setBackPhotoPath(blueBit);
            }

        }
    };
}
