/*
 * Forwards a click on the title bar's close icon to LoginActivity.onTitleBack, passing the clicked
 * view.
 */
package com.solvano.account.login;

import android.view.View;

/**
 * The login title bar's close icon.
 */
class TitleBackListener implements View.OnClickListener {

    private final LoginActivity activity;

    TitleBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleBack(v);
    }
}
