package com.altevia.gfb.main.common;

import android.content.Intent;

import com.solvano.lib.base.AbsActivity;
import com.altevia.gfb.main.home.MainActivity;

/**
 * Base of the screens shown before the home screen; skipToMain leaves them for MainActivity.
 */
public abstract class ILoginActivity extends AbsActivity {

    protected void skipToMain() {
        startActivity(new Intent(getActivityContext(), MainActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
