/*
 * Finishes the host activity with a result: on success it sets result code 1, posts a
 * PhoneAuthResult on the default EventBus and finishes. A back press marks the result cancelled
 * before normal back handling.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import android.app.Activity;
import android.os.Bundle;

import com.solvano.lib.entity.PhoneAuthResult;
import com.altevia.gfb.main.etakeout.phoneauth.PhoneAuthFragment;

import org.greenrobot.eventbus.EventBus;

public class PhoneAuthFragmentOrg extends PhoneAuthFragment{

    public static PhoneAuthFragmentOrg newInstance(String repeatFlag){
        Bundle bundle = new Bundle();
        bundle.putString("repeatFlag", repeatFlag);
        PhoneAuthFragmentOrg mAuthFragment = new PhoneAuthFragmentOrg();
        mAuthFragment.setArguments(bundle);
        return mAuthFragment;
    }


    @Override
    public void onAuthSuccess() {
        // setResult has to precede finish for the code to reach the activity that started this
        // one.
        getActivityContext().setResult(1);
        EventBus.getDefault().post(new PhoneAuthResult());
        getActivityContext().finish();
    }
    @Override
    public boolean onBackPressedSupport() {
        // Set before delegating, so if the superclass back handling closes the activity, the
        // caller sees RESULT_CANCELED.
        getActivityContext().setResult(Activity.RESULT_CANCELED);
        return super.onBackPressedSupport();
    }
}
