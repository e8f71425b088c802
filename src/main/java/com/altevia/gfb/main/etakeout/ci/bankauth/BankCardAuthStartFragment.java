/*
 * First step of bank-card authentication: the user types a card number and may open the dialog
 * that lists supported banks. Submitting sends that number, the union token and the signed-in
 * user's token to getBankCodeInfo. The reply's result string is parsed as JSON, and its
 * display-card info plus the three tokens from the arguments build BankCardAuthFragment, which
 * replaces this fragment. The tokens reach this screen only through the arguments set in
 * newInstance.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqCIGetBankCardInfo;
import com.altevia.gfb.data.remote.model.resp.RespUnion;

public class BankCardAuthStartFragment extends AbsFragment {
    @BindView(R.id.tv_support_banks)
    TextView mTvSupportBanks;
    @BindView(R.id.gfb_et_bank_card_num)
    GFBEditText mGfbBankCardNum;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;
    @BindView(R.id.sv_scroll)
    ScrollView mSvScroll;

    /**
     * Created on the first tap and reused afterwards, so every tap shows the same dialog instance.
     */
    private SupportBankListDialog bankListDialog;
    /**
     * Given the submit view and attached to the card-number field in initData; destroyView removes
     * its listener.
     */
    private InputNotNullWatcher inputWatcher;

    /**
     * These argument keys must match the ones read back in toInputInfo.
     */
    public static BankCardAuthStartFragment newInstance(String unionToken,String ciVerifyCodeBase64,String ciToken){
        Bundle bundle = new Bundle();

        bundle.putString("unionToken",unionToken);
        bundle.putString("ciVerifyCodeBase64",ciVerifyCodeBase64);
        bundle.putString("ciToken",ciToken);
        BankCardAuthStartFragment fragment = new BankCardAuthStartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(getView())
                .setMiddleTitleText("\u9a8c\u8bc1\u8eab\u4efd\u4fe1\u606f")
                .setLeftIcon(R.mipmap.back)
                .setRightIcon(R.mipmap.service_help)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getActivityContext().onBackPressed();
                    }
                });
    }

    @Override
    protected int layout() {
        return R.layout.fragment_back_card_start;
    }

    @Override
    protected void initData() {
        // The watcher is created with the submit view and then watches the card-number field's
        // inner EditText.
        inputWatcher = new InputNotNullWatcher(mTvSubmit);
        inputWatcher.watchEdit(mGfbBankCardNum.getEtText());
        mGfbBankCardNum.getEtText().setFilters(new InputFilter[]{new GFBEditText.SeparatorFilter(4,20,' ')});
        // Html.fromHtml turns the markup held in the string resource into styled text, so the tags
        // are not shown as literal text.
        mTvSupportBanks.setText(Html.fromHtml(getString(R.string.see_support_banks)));
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.tv_support_banks)
    void seeSupportBanks(){
        // The dialog is built lazily on the first tap, so its layout is inflated only if the user
        // asks for the list.
        if (null == bankListDialog) {
            bankListDialog = new SupportBankListDialog(getActivityContext());
        }
        SupportBankListDialog dialog = bankListDialog;
        dialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // Each isRightClass check asks the GrowingIO agent whether show on this class matches the
        // given base class. The first match reports the display and sets tracked, so the later
        // checks are skipped.
        if (VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/SupportBankListDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/SupportBankListDialog", "show",
                "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/SupportBankListDialog", "show",
                "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/SupportBankListDialog", "show",
                "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    @OnClick(R.id.btn_submit)
    void toInputInfo(){
        // The three tokens come only from the arguments set in newInstance. unionToken is final so
        // that the callback below can use it.
        final Bundle arguments = getArguments();
        final String unionToken = arguments.getString("unionToken");


        ReqCIGetBankCardInfo req = new ReqCIGetBankCardInfo();

        req.setCreditcardNo(mGfbBankCardNum.getText().toString());
        req.setToken(unionToken);
        req.setGfbToken(UserInfoManager.getInstance().getToken());

        // enqueue sends the request asynchronously, so the fragment is replaced later, inside
        // onSuccess, and not during this click.
        ApiProvider2.getApiService().getBankCodeInfo(req).enqueue(new ResultCallback<RespUnion>(this){
            @Override
            protected void onSuccess(GFBResponse<RespUnion> response) {
                super.onSuccess(response);

                RespUnion data = response.getData();

                // The card details arrive as a JSON string inside the response data. They are
                // parsed a second time, with the shared Gson from ExtraParser, into
                // RespUnion.Result.
                String s = data.getResult();

                Gson gson = ExtraParser.getGson();

                RespUnion.Result result = gson.fromJson(s, RespUnion.Result.class);

                RespUnion.Result.PBean.DisplayCardInfoBean bean = result.getP().getDisplayCardInfo();

                // The credit-card flag and the display number come from the parsed reply. The
                // other three values are forwarded unchanged from this fragment's arguments.
                replaceFragment(BankCardAuthFragment.newInstance(bean.isCreditCard(),
                        bean.getCardNumberDisplay(),
                        unionToken,
                        arguments.getString("ciVerifyCodeBase64"),
                        arguments.getString("ciToken")
                ),false);
            }
        });

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Detaches the watcher's listener from the card field when the view is torn down, after
        // the base class's own teardown.
        inputWatcher.removeTextChangedListener();
    }
}
