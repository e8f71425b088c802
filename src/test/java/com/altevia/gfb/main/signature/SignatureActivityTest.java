/*
 * Tests the signature screen reached through the ARouter path "/main/signature", with the
 * signed-in customer's phone, token and customer id read from UserInfoManager. open() navigates
 * first, and startNext then builds the activity from the intent that navigation recorded, so the
 * two must run in that order. One test expects an error dialog that closes the screen only once
 * its positive button is tapped. The other expects an empty real name to end the screen at once.
 */
package com.altevia.gfb.main.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-signature screen ("/main/signature"). The handwriting stand-in refuses the cloud
 * authorisation, so the screen says the service is unavailable and closes, as its code says.
 */
public class SignatureActivityTest extends SignedInTestBase {

    /**
     * The extras copy what signIn stored in UserInfoManager, so signIn must run before open;
     * otherwise they hold whatever clearUserData left.
     */
    private SignatureActivity open(String realName) throws Exception {
        ARouter.getInstance().build("/main/signature")
                .withString("title", "重新签名")
                .withString("mobile", UserInfoManager.getInstance().getPhone())
                .withString("token", UserInfoManager.getInstance().getToken())
                .withString("customerId", UserInfoManager.getInstance().getUserId())
                .withString("realName", realName)
                .withString("signatureType", "1")
                .navigation(RuntimeEnvironment.getApplication());
        // Throws AssertionError unless the last started intent names SignatureActivity.
        return startNext(SignatureActivity.class);
    }

    @Test
    public void unavailableHandwritingServiceIsReportedAndClosesTheScreen() throws Exception {
        // An empty string adds no extra fields, so the default customer is registered as is.
        signIn("");
        SignatureActivity signature = open(REAL_NAME);
        assertEquals("重新签名", ((TextView) signature.findViewById(R.id.title_middle_textview)).getText().toString());

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The code may be negative or positive (both -1 and 1001 match), and the actual message
        // becomes the failure text.
        assertTrue(message, message.matches("签名服务暂不可用（错误码：-?\\d+），请稍后再试"));
        // The dialog alone does not end the screen; only its button does.
        assertFalse(signature.isFinishing());

        // click idles the main looper after the tap, so the button's handler has run before
        // isFinishing is checked.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(signature.isFinishing());
    }

    @Test
    public void withoutANameThereIsNothingToSign() throws Exception {
        signIn("");
        // With an empty realName the screen is finishing straight after setup, and no dialog is
        // checked.
        assertTrue(open("").isFinishing());
    }
}
