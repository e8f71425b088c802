/*
 * Confirms the user's identity so a forgotten trade password can be set again. It prefills a
 * masked real name and a bank-card hint from the RespMineInfo passed in "info", or from separate
 * realName and cardNoStr extras. inputCheck validates the ID number and card number, and
 * submitAuth sends them with the stored token and phone to checkTransAuth. On success it opens
 * TradePwdSetAct with no extras, which is set mode, and closes.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.ApiService2;
import com.altevia.gfb.data.remote.model.req.ReqTransAuth;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;

/**
 *  交易密码-身份验证
 */

public class VrifyIdentityAct extends AbsActivity {

    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_identity)
    EditText userIdentity;
    @BindView(R.id.bank_card)
    EditText bankCard;
    @BindView(R.id.btn_sure)
    Button btnSure;
    private InputNotNullWatcher inputWatcher;
    private final ApiService2 apiService = ApiProvider2.getApiService2();
    RespMineInfo mineInfo;

    /**
     * The extra key is the same "info" key that VerifyTradePwdAct forwards.
     */
    public static Intent buildIntent(Context context, RespMineInfo mineInfo) {
        return new Intent(context, VrifyIdentityAct.class).putExtra("info", mineInfo);
    }

    @Override
    protected int layout() {
        return R.layout.activity_vrify_identity;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        new TitleBuilder(this, R.id.title_bar).withBackIcon().setMiddleTitleText("身份验证");
    }

    @Override
    protected void initData() {
        bankCard.setFilters(new InputFilter[]{new GFBEditText.SeparatorFilter(4, 19, ' ')});
        mineInfo = (RespMineInfo) getIntent().getSerializableExtra("info");
        // Fallback when no RespMineInfo came in: a minimal one is built from the two string
        // extras, but only if realName is non-empty; otherwise mineInfo stays null and the name
        // and hint are left as in the layout.
        if (mineInfo == null) {
            String realName = getIntent().getStringExtra("realName");
            String cardNoStr = getIntent().getStringExtra("cardNoStr");
            if (!TextUtils.isEmpty(realName)) {
                mineInfo = new RespMineInfo();
                mineInfo.setRealName(realName);
                mineInfo.setCardNoStr(cardNoStr);
            }
        }
        if (mineInfo != null) {
            userName.setText(ConvertUtils.maskMiddle(mineInfo.getRealName()));
            // Example: cardNoStr "1234" gives the hint ending "(尾号1234)"; an empty or null one
            // gives the plain hint.
            bankCard.setHint(TextUtils.isEmpty(mineInfo.getCardNoStr()) ? "请输入绑定银行卡卡号" : "请输入绑定银行卡卡号(尾号" + mineInfo.getCardNoStr() + ")");
        }
        inputWatcher = new InputNotNullWatcher(btnSure);
        // The name field is watched although submitAuth never reads it; it only holds the masked
        // display name.
        inputWatcher.watchEdit(userName);
        inputWatcher.watchEdit(userIdentity, 12);
        inputWatcher.watchEdit(bankCard, 16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
    }

    @Override
    protected void dataBind() {
    }

    @Override
    protected boolean inputCheck() {
        String desc = "";
        // Checks run in order and only the first failure is shown as a toast; true is returned
        // only when both pass.
        if (!Validator.isIdCardValid(userIdentity.getText().toString())) {
            desc = "身份证格式不正确！";
        } else if (!Validator.isLuhnValid(bankCard.getText().toString().replace(" ", ""))) {
            desc = "银行卡卡号格式不正确!";
        } else {
            return true;
        }
        ToastUtils2.showToast(desc);
        return false;
    }

    @OnClick(R.id.btn_sure)
    public void onClick() {
        if (inputCheck()) {
            submitAuth();
        }
    }

    private void submitAuth() {
        ReqTransAuth reqTransAuth = new ReqTransAuth();
        reqTransAuth.setToken(UserInfoManager.getInstance().getToken());
        reqTransAuth.setMobile(UserInfoManager.getInstance().getPhone());
        reqTransAuth.setIdentityNo(userIdentity.getText().toString());
        reqTransAuth.setBankCardNo(bankCard.getText().toString().replace(" ", ""));
        // Only the success path is handled here, and the response body is not read.
        apiService.checkTransAuth(reqTransAuth).enqueue(new ResultCallback<String>(this) {
            @Override
            protected void onSuccess(GFBResponse<String> result) {
                // Launched without EXTRA_PWD or uiMode, so TradePwdSetAct starts in set mode with
                // its inline form.
                BaseActivity.launch(VrifyIdentityAct.this, TradePwdSetAct.class);
                finish();
            }
        });
    }
}
