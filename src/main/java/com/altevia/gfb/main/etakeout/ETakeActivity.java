/*
 * Runs the three-step E取 credit authentication: identity, then info (phone) check, then bank-card
 * or credit-report check. The identity card arrives as the "info" extra in initData or
 * onNewIntent. bindIdentityCard stores the customer's ID number and name in UserInfoManager.
 * dispatchAuthStatus then maps the customer status code to one fragment loaded into approve_host,
 * or to PhoneAuthActivity, and to a step number from 1 to 3. updateStepTitle turns that step into
 * checkbox states and the middle title. The intent, identityCard and currentStep fields are shared
 * across these calls, and onActivityResult reuses them after a result code of 101.
 */
package com.altevia.gfb.main.etakeout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.TitleBuilder;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.main.etakeout.bankauth.BankAuthFragment;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;
import com.altevia.gfb.main.etakeout.ci.report.GetCIReportFragment;
import com.altevia.gfb.main.etakeout.identity.ApproveMsgFragment;
import com.altevia.gfb.main.etakeout.infoauth.InfoAuthFragment;
import com.altevia.gfb.main.etakeout.infoauth.PhoneAuthActivity;
import com.altevia.global.App;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * E取入口的信用认证，共三个步骤
 */
public class ETakeActivity extends AbsActivity
{
    /**
     * Step-one indicator; updateStepTitle checks it for each of steps 1, 2 and 3.
     */
    @BindView(R.id.cb_mes)
    CheckBox          mCbIdentityAuth;
    @BindView(R.id.cb_credit)
    CheckBox          mCbInfoAuth;
    /**
     * Step-three indicator; bindIdentityCard sets its icon and label by credit channel, and in
     * step 3 its label becomes the page title.
     */
    @BindView(R.id.cb_bank)
    CheckBox          mCbBankAuth;
    @BindView(R.id.sv_scroll)
    ScrollView        scrollView;
    @BindView(R.id.layout_head)
    RelativeLayout         headLayout;

    private TitleBuilder          titleBuilder;
    private Intent                intent;
    public  RespIdentityCard      identityCard;
    /**
     * Step shown by updateStepTitle; most branches of dispatchAuthStatus overwrite it before the
     * title is refreshed.
     */
    private int                   currentStep               =3;

    @Override
    protected int layout()
    {
        return R.layout.activity_etake;
    }

    @Override
    protected void initData()
    {
        // Records a click event tagged with the app's channel.
        TCAgent.onEvent(this,String.format("渠道：%s - 点击E取",App.channel));
        intent = getIntent();
        // The extra must be a RespIdentityCard with a customer, because bindIdentityCard casts it
        // and reads its customer fields straight away.
        bindIdentityCard(intent.getSerializableExtra("info"));
    }

    @Override
    protected void dataBind()
    {

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the message receiver of the title builder created in initTitleBar.
        titleBuilder.unregisterMessageReceiver();
    }

    @Override
    protected void initTitleBar()
    {
        // bindIdentityCard and dispatchAuthStatus both use titleBuilder, so it must exist before
        // either of them runs.
        titleBuilder = new TitleBuilder(this).withBackIcon().withHeadMsg();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up by its class-name tag, so it receives results from activities
        // started through this activity; if it is not attached, nothing is forwarded.
        Fragment infoFragment = getSupportFragmentManager().findFragmentByTag(InfoAuthFragment.class.getName());
        if (infoFragment != null) {
            infoFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Result code 101 sets the cached customer status to "02" and swaps in the status screen,
        // reading unlockedDate from the newest intent.
        if(resultCode == 101){
            if (identityCard != null) {
                identityCard.getCustomer().setStatus("02");
            }
            SupportFragment statusFragment = buildStatusFragment(intent.getIntExtra("unlockedDate", 0));
            loadRootFragment(R.id.approve_host,statusFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the field matters because dispatchAuthStatus and onActivityResult read
        // "unlockedDate" from this field, not from getIntent().
        this.intent = intent;
        bindIdentityCard(this.intent.getSerializableExtra("info"));
    }

    public void bindIdentityCard(Object cardObj)
    {
        identityCard = (RespIdentityCard)cardObj;
        // The credit channel decides the third step's label and icon. The same check picks the
        // fragments in showBankAuthFragment and buildStatusFragment, and the "02" branch.
        if (RespIdentityCard.isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel())){
            mCbBankAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_bank_card_auth, 0, 0);
            mCbBankAuth.setText("银行卡认证");
        }else{
            mCbBankAuth.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.selector_zxin_auth,0,0);
            mCbBankAuth.setText("征信认证");
        }
        //存储用户信息
        UserInfoManager.getInstance().setIdCardNum(identityCard.getCustomer().getIdentityNo());
        UserInfoManager.getInstance().setRealName(identityCard.getCustomer().getRealName());
        // The header and the title view are made visible only once a card has been bound.
        headLayout.setVisibility(View.VISIBLE);
        titleBuilder.getTitleView().setVisibility(View.VISIBLE);
        String state = intent.getStringExtra("state");
        dispatchAuthStatus(identityCard.getCustomer().getStatus());
        // The scroll is posted so it runs after the new content is laid out, which leaves the page
        // at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run()
            {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Maps the status code to a screen and a step. For example, status "03" with unlockedDate 5
     * shows the retry-after-5-days screen at step 3, while unlockedDate 0 restarts at step 1.
     */
    public void dispatchAuthStatus(String status)
    {
        int unlockedDate = intent.getIntExtra("unlockedDate",0);
        switch (status){
            case "00":
                currentStep = 1;
                showApproveMsgFragment();
                break;
            case "01":
                // Without an info check (mobileAuthStatus empty or "0") the user is sent to step
                // 2. Otherwise there is no break, so control falls through to the "0001"/"0102"
                // case and the bank step is shown.
                if (TextUtils.isEmpty(identityCard.getCustomer().getMobileAuthStatus()) || identityCard.getCustomer().getMobileAuthStatus().equals("0")){
                    currentStep = 2;
                    showInfoAuthFragment();
                    break;
                }
            case "0001":
            case "0102":
                currentStep = 3;
                showBankAuthFragment();
                break;
            case "0101":
                currentStep = 2;
                showInfoAuthFragment();
                break;
            case "02":
                currentStep = 3;
				// On the organisation channel the mobile-auth flag can override the status screen.
				// "noauth" shows the failure screen without a button. "fail" restarts phone
				// authentication in mode "1" and closes this activity.
				if (RespIdentityCard.isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel())){
                    String mobileAuthFlag = identityCard.getCustomer().getMobileAuthFlag();
                    if (TextUtils.equals(mobileAuthFlag,"noauth")){
                        loadRootFragment(R.id.approve_host,CIAuthStatusFragment.applyFailedWithButton(false),false,false);
                        break;
                    }
                    else if (TextUtils.equals(mobileAuthFlag,"fail")){
                        currentStep = 2;
                        startActivity(PhoneAuthActivity.newIntent(getActivityContext(),"1"));
                        finish();
                        break;
                    }
                }
                // Any other flag, or the other channel, gets the screen from buildStatusFragment.
                SupportFragment supportFragment = buildStatusFragment(unlockedDate);
                loadRootFragment(R.id.approve_host,supportFragment,false,false);
                break;
            case "0201":
                // The flag is dereferenced here, so it must be non-null for status "0201". A flag
                // other than fail, wait, auth or noauth loads nothing and leaves currentStep
                // unchanged.
                String mobileAuthFlag = identityCard.getCustomer().getMobileAuthFlag();
                if(mobileAuthFlag.equals("fail")){
                    currentStep = 2;
                    startActivity(PhoneAuthActivity.newIntent(getActivityContext(),"0"));
                    finish();
                }else if("wait".equals(mobileAuthFlag) || "auth".equals(mobileAuthFlag)){
                    currentStep = 3;
                    loadRootFragment(R.id.approve_host,CIAuthStatusFragment.inReviewInstance(),false,false);
                }else if("noauth".equals(mobileAuthFlag)){
                    currentStep = 3;
                    loadRootFragment(R.id.approve_host,CIAuthStatusFragment.applyFailedWithButton(false),false,false);
                }
                break;
            case "03":
                if (unlockedDate <= 0){
                   currentStep = 1;
                    showApproveMsgFragment();
                }else{
                    currentStep = 3;
                   loadRootFragment(R.id.approve_host,CIAuthStatusFragment.retryAfterDaysInstance(unlockedDate),false,false);
                }
                break;
            case "-99":
                currentStep = 1;
                showApproveMsgFragment();
                break;
            case "04":
                currentStep = 3;
                loadRootFragment(R.id.approve_host,CIAuthStatusFragment.inReviewInstance(),false,false);
                break;
            case "05":
                currentStep = 3;
                CIAuthStatusFragment inReviewFragment = CIAuthStatusFragment.inReviewInstance();
                // Reuses the arguments bundle created by inReviewInstance and adds
                // isShowBtn=false, giving the in-review screen with no button.
                Bundle args = inReviewFragment.getArguments();
                args.putBoolean("isShowBtn",false);
                inReviewFragment.setArguments(args);
                loadRootFragment(R.id.approve_host,inReviewFragment,false,false);
                break;
            case "0501":
                currentStep = 3;
                loadRootFragment(R.id.approve_host,CIAuthStatusFragment.instanceForDays(unlockedDate),false,false);
                ToastUtils2.showLongToast("征信姓名和手机实名认证姓名不匹配");
                break;
            case "06":
                if (unlockedDate <= 0){
                    currentStep = 1;
                    showApproveMsgFragment();
                }else{
                    currentStep = 3;
                    loadRootFragment(R.id.approve_host,CIAuthStatusFragment.retryAfterDaysInstance(unlockedDate),false,false);
                }
                break;
            default:
                currentStep = 1;
                showApproveMsgFragment();
        }
        // updateStepTitle already sets the middle title; this call sets it again to the same
        // returned text.
        titleBuilder.setMiddleTitleText(updateStepTitle(currentStep));
    }

    /**
     * Step 1 ticks only the identity box and keeps the title "身份认证". Step 2 ticks two boxes and
     * uses the info box's label. Step 3 ticks all three and uses the bank box's label. Any other
     * value leaves the boxes as they are and returns the default title.
     */
    public String updateStepTitle(int currentStep){
        String title = "身份认证";
        switch (currentStep){
            case 1:
                mCbIdentityAuth.setChecked(true);
                mCbInfoAuth.setChecked(false);
                mCbBankAuth.setChecked(false);
                break;
            case 2:
                mCbIdentityAuth.setChecked(true);
                mCbInfoAuth.setChecked(true);
                mCbBankAuth.setChecked(false);
                title = mCbInfoAuth.getText().toString();
                break;
            case 3:
                mCbIdentityAuth.setChecked(true);
                mCbInfoAuth.setChecked(true);
                mCbBankAuth.setChecked(true);
                title = mCbBankAuth.getText().toString();
                break;
        }
        titleBuilder.setMiddleTitleText(title);
        return title;
    }

    private void showApproveMsgFragment(){
        // Each helper replaces the root fragment of approve_host rather than stacking on top of
        // it.
        ApproveMsgFragment approveMsgFragment = ApproveMsgFragment.newInstance();
        loadRootFragment(R.id.approve_host,approveMsgFragment,false,false);
    }

    private void showInfoAuthFragment(){
        // Passes the customer's mobile-auth flag so the info screen can reflect it.
        InfoAuthFragment infoAuthFragment = InfoAuthFragment.newInstance(identityCard.getCustomer().getMobileAuthFlag());
        loadRootFragment(R.id.approve_host,infoAuthFragment,false,false);
    }

    private void showBankAuthFragment(){
        SupportFragment supportFragment;
        // The organisation channel gets bank-card authentication; every other channel gets the
        // credit-report login.
        if (RespIdentityCard.isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel())){
            supportFragment = BankAuthFragment.newInstance();
        }else{
            supportFragment = CILoginFragment.newInstance();
        }
        loadRootFragment(R.id.approve_host,supportFragment,false,false);
    }

    /**
     * On the organisation channel, unlockedDate 0 gives the in-review screen. Any other value,
     * negatives included, gives a retry-after-days screen; for example, 7 gives retry after 7
     * days. Other channels always get the credit-report fragment with a null argument.
     */
    private SupportFragment buildStatusFragment(int unlockedDate){
        SupportFragment supportFragment;
        if (RespIdentityCard.isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel())){
            if(unlockedDate == 0){
                supportFragment =  CIAuthStatusFragment.inReviewInstance();
            }else{
                supportFragment = CIAuthStatusFragment.retryAfterDaysInstance(unlockedDate);
            }
        }else{
            supportFragment = GetCIReportFragment.newInstance(null);
        }
        return supportFragment;
    }

    public void showProxyFragment()
    {
        // Adds the view-less ETakeProxyFragment, which routes the user on from the presenter's
        // home-page result.
        ETakeProxyFragment.launchProxy(this);
    }

    /**
     * Gives hosted fragments access to the page's scroll container.
     */
    public ScrollView getScrollView()
    {
        return scrollView;
    }
}
