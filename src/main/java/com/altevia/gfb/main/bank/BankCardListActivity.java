/*
 * Shows the user's bound bank card, or an empty-state prompt, from a RespMineInfo passed in under
 * the "info" extra, and starts a card change. initData reads that extra, and dataBind fills the
 * card row from BankIconConfig and enables the change button from the account's change flag. The
 * change button fetches card data from the main API and opens ChangeBankCard for a result with
 * request code 1. A result code of 1 that carries a new "info" replaces the held account and
 * rebinds. Back returns the current account to MainActivity with result 1, so the caller sees any
 * change made here.
 */
package com.altevia.gfb.main.bank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.ResqCardInfo;
import com.altevia.gfb.main.home.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡管理页面
 */

public class BankCardListActivity extends AbsActivity {

    @BindView(R.id.iv_bank_icon)
    ImageView mIvIcon;
    @BindView(R.id.ll_bank_bg)
    LinearLayout mLlItem;
    @BindView(R.id.tv_null_prompt)
    TextView mTvNullPrompt;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_bank_num)
    TextView mTvBankNum;
    @BindView(R.id.btn_change_bank_card)
    Button btnChanggeCard;
    private TitleBuilder titleBuilder;
    /**
     * Account state on screen: set from the launching intent, replaced after a successful change
     * and handed back on back press. dataBind dereferences it, so it must be non-null when binding
     * runs.
     */
    private RespMineInfo bankInfo;

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, R.id.title_bar)
                .withBackIcon()
                .setMiddleTitleText("银行卡管理")
                .withHeadMsg();
    }

    @Override
    protected int layout() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initData() {
        bankInfo = (RespMineInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void dataBind() {
        BankIconConfig bankIconConfig = BankIconConfig.getInstance(this);
        // A card counts as bound only when both the bind flag and the bank code are non-empty;
        // either one empty shows the prompt and hides the card row.
        if (TextUtils.isEmpty(bankInfo.getBindCardFlag()) || TextUtils.isEmpty(bankInfo.getBankCode())) {
            //没有卡
            showNoCardState();
        } else {
            // 有卡
            showCardState();
            String bankCode = bankInfo.getBankCode();
            // The same bank code is looked up three times in BankIconConfig, for the display name,
            // the icon and the row background.
            mTvBankName.setText(bankIconConfig.getBank(bankCode).name);
            // Only the tail of the number is shown after a fixed mask; ChangeBankCard stores the
            // last four digits in cardNoStr, so "6222021234567890" shows as "*** **** **** 7890".
            mTvBankNum.setText("*** **** **** "+bankInfo.getCardNoStr());
            mIvIcon.setImageResource(bankIconConfig.getBank(bankCode).iconRes);
            mLlItem.setBackgroundResource(bankIconConfig.getBank(bankCode).backgroundRes);
        }
        // A change flag of exactly "0" disables the button and grays its text; any other value
        // enables it with the title-bar color.
        btnChanggeCard.setEnabled(!bankInfo.getIsChangeBankCard().equals("0"));
        btnChanggeCard.setTextColor(bankInfo.getIsChangeBankCard().equals("0") ? getResources().getColor(R.color.font_gray_b6) : getResources().getColor(R.color.bg_titlbar));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what ChangeBankCard sends through finishWithResult after a successful
        // change; other codes leave the shown card unchanged, and a missing "info" extra is
        // ignored.
        if(resultCode == 1){
            RespMineInfo respMineInfo = (RespMineInfo) data.getSerializableExtra("info");
            if(respMineInfo != null){
                bankInfo = respMineInfo;
                ToastUtils2.showResultToast(this,true,"换卡成功");
                dataBind();
            }
        }
    }

    @Override
    protected void onDestroy() {
        titleBuilder.unregisterMessageReceiver();
        super.onDestroy();
    }

    /**
     * 无银行卡
     */
    private void showNoCardState() {
        mTvNullPrompt.setVisibility(View.VISIBLE);
        mLlItem.setVisibility(View.GONE);
    }

    /**
     * 有银行卡
     */
    private void showCardState(){
        mTvNullPrompt.setVisibility(View.GONE);
        mLlItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressedSupport() {
        // Passes bankInfo back with result code 1, so a card changed on this screen reaches
        // MainActivity even though the user leaves with the back key.
        finishWithResult(this ,"info",bankInfo, MainActivity.class, 1);
    }

    @OnClick(R.id.btn_change_bank_card)
    void changeBankCard(){
        // The change screen needs the signing state from initCardData before it opens, so it is
        // launched only from the success callback.
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        params.put("customerId",UserInfoManager.getInstance().getUserId());
        params.put("signatureType", "3");
        params.put("x-auth-token", UserInfoManager.getInstance().getToken());
        ApiProvider2.getMainApi().initCardData(params).enqueue(new ResultCallback<ResqCardInfo>(BankCardListActivity.this) {
            @Override
            protected void onSuccess(GFBResponse<ResqCardInfo> response) {
                Intent intent = ChangeBankCard.buildCardInfoIntent(BankCardListActivity.this, bankInfo,
                        response.getData());
                // An audit flag of 1 adds the "sltAccountId" extra, which ChangeBankCard reads and
                // sends with its change request.
                if(bankInfo.getAuditFlag() ==1){
                    intent.putExtra("sltAccountId",bankInfo.getSuppleSltAccountId());
                }
                startActivityForResult(intent, 1);
            }
        });
    }
}
