/*
 * Shows an account screen whose exit area asks for confirmation and then logs out: it refreshes
 * the reserved cache, clears user data, finishes all activities and starts MainActivity on the
 * shopping tab. The title bar receiver created in initTitleBar is unregistered in onDestroy.
 */
package com.altevia.gfb.main.more;

import android.content.DialogInterface;
import android.view.View;

import butterknife.OnClick;

import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.reserved.ReservedCache;

public class UserExitActivity extends AbsActivity{

    private TitleBuilder titleBuilder;

    @Override
    protected int layout() {
        return R.layout.activity_user_exit;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, R.id.title_bar)
                .withBackIcon()
                .setMiddleTitleText("账号管理")
                .withHeadMsg();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.layout_exit)
    public void onClick(View v){
        // The logout steps run only from the dialog's click callback.
        DialogUtils.showConfirmDialog(getActivityContext(), String.format("您将安全退出%s是否确认退出?",
                getString(R.string.app_lable)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReservedCache.getInstance().refresh();

                UserInfoManager.getInstance().clearUserData();
                AppManager.getInstance().finishAllActivities();
                // Started after finishAllActivities, so this new activity is not among those
                // finished.
                startActivity(MainActivity.newIntent(UserExitActivity.this, R.id.tab_shopping));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
    }
}
