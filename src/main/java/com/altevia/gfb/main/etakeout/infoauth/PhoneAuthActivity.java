/*
 * Hosts the phone-authentication fragment under a titled bar. The repeat flag handed to the
 * fragment comes from the launch intent, unless a serialized params map supplies mobileAuthFlag.
 * In that case it also stores name and identity number for later requests.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

import java.util.HashMap;

/**
 *手机认证
 */
public class PhoneAuthActivity extends AbsActivity {

    /**
     * Intents built here carry only repeatFlag; the params map read in onCreate must be added by
     * whoever builds the intent another way.
     */
    public static Intent newIntent(Context context, String repeatFlag){
        Intent intent = new Intent(context, PhoneAuthActivity.class);
        intent.putExtra("repeatFlag", repeatFlag);
        return intent;
    }

    private TitleBuilder titleBuilder;

    @Override
    protected int layout() {
        return R.layout.activity_phone_auth;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is loaded only on first creation; a recreated activity skips this block,
        // and with it the params handling.
        if(savedInstanceState == null){
            String repeatFlag = getIntent().getStringExtra("repeatFlag");
            HashMap params = (HashMap)getIntent().getSerializableExtra("params");
            // With mobileAuthFlag present, its value replaces repeatFlag. realName and identityNo
            // are stored only when non-empty, so a missing or empty value keeps what
            // UserInfoManager already holds. The casts expect String values.
            if(params != null && params.containsKey("mobileAuthFlag")){
                repeatFlag = (String) params.get("mobileAuthFlag");
                String realName = (String) params.get("realName");
                String identityNo = (String) params.get("identityNo");
                if (!TextUtils.isEmpty(realName)) {
                    UserInfoManager.getInstance().setRealName(realName);
                }
                if (!TextUtils.isEmpty(identityNo)) {
                    UserInfoManager.getInstance().setIdCardNum(identityNo);
                }
            }
            loadRootFragment(R.id.fl_group, PhoneAuthFragmentOrg.newInstance(repeatFlag));
        }
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .setMiddleTitleText("手机认证")
                .withHeadMsg();
    }


    /**
     * titleBuilder is created in initTitleBar, and its message receiver is released here after the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
    }
}
