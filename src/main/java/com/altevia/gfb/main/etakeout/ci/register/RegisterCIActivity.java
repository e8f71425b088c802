/*
 * Hosts a three-step registration flow. It places StartRegisterFragment in the host container and
 * keeps a row of step checkboxes in sync with the fragments through EventBus. Fragments post a
 * checkbox view id as an Integer, and checked ticks the matching box. The activity listens only
 * between onStart and onStop, so ids posted while it is stopped are not received.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterCIActivity extends AbsActivity {

    @BindView(R.id.cb_input_info)
    CheckBox mCbInputInfo;
    @BindView(R.id.cb_replenish)
    CheckBox mCbReplenish;
    @BindView(R.id.cb_caeate_account)
    CheckBox mCbCaeateAccount;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.sv_scroll)
    ScrollView mSv;

    /**
     * Builds the explicit intent used to launch this screen. No extras are needed because the
     * first fragment reads the user's identity from UserInfoManager itself.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterCIActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this).setMiddleTitleText("开通征信查询").withBackIcon().
                withServiceHelp();
    }

    @Override
    protected int layout() {
        return R.layout.activity_register_ci;
    }

    @Override
    protected void initData() {
        loadRootFragment(R.id.ll_register_host, StartRegisterFragment.newInstance());
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ticks the checkbox whose id was posted, and ignores an id that matches no case. Reaching the
     * account step also hides the tips text. Boxes are only ever set here, never cleared.
     */
    @Subscribe
    public void checked(@IdRes Integer resId) {
        switch (resId) {
            case R.id.cb_input_info:
                mCbInputInfo.setChecked(true);
                break;
            case R.id.cb_replenish:
                mCbReplenish.setChecked(true);
                break;
            case R.id.cb_caeate_account:
                mCbCaeateAccount.setChecked(true);
                mTvTips.setVisibility(View.GONE);
                break;
        }
    }

}
