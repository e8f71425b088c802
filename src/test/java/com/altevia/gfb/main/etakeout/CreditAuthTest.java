/*
 * Walks the credit authorisation flow against the test server. openCreditAuth fetches the identity
 * info through the API client, stores its credit channel and builds a new ETakeActivity with that
 * info, so every call reflects the account as the server has it at that moment. Tests change the
 * account through account() and reopen the screen. step() reads the fragment in the host
 * container, which tells which step is showing. SMS codes, captchas and the bureau session are
 * read back from admin endpoints. Child screens started for a result are built by the test, and
 * their results are handed back to the host.
 */
package com.altevia.gfb.main.etakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.main.etakeout.ci.ChooseCIVerifyModeFragment;
import com.altevia.gfb.main.etakeout.ci.ciquestion.QuestionForCreditAct;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;
import com.altevia.gfb.main.etakeout.ci.report.GetCIReportFragment;
import com.altevia.gfb.main.etakeout.identity.ApproveMsgFragment;
import com.altevia.gfb.main.etakeout.infoauth.InfoAuthFragment;
import com.altevia.gfb.main.etakeout.infoauth.PhoneAuthActivity;
import com.altevia.gfb.main.etakeout.phoneauth.FindPhoneServicePasswordActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The credit authorisation (ETakeActivity, opened by the wallet's Weex page with the customer's
 * identity info): each step as the server has the customer, the carrier check, the personal
 * information, and the credit bureau's login, questions and report.
 */
public class CreditAuthTest extends SignedInTestBase {

    private ETakeActivity openCreditAuth() throws Exception {
        // The API call runs synchronously on the test thread, and the body's data is taken
        // directly.
        RespIdentityCard info = ApiProvider2.getMainApi().initIdentityInfo(new ReqCommon(UserInfoManager.getInstance().getToken(),
                UserInfoManager.getInstance().getPhone())).execute().body().getData();
        UserInfoManager.getInstance().setCreditChannel(info.getCreditChannel());  // as ETakePresenterImpl keeps it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETakeActivity.class).putExtra("info", info);
        // visible() attaches the activity's window in addition to what setup() runs.
        return Robolectric.buildActivity(ETakeActivity.class, intent).setup().visible().get();
    }

    private void account(String fields) throws Exception {
        // Fields are spliced into the JSON body after mobile, so callers pass name-value pairs
        // that are already quoted, with commas between several pairs.
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\"," + fields + "}");
    }

    private static Fragment step(ETakeActivity auth) {
        // Returns null while no step fragment is in the container.
        return auth.getSupportFragmentManager().findFragmentById(R.id.approve_host);
    }

    private static String title(ETakeActivity auth) {
        return ((TextView) auth.findViewById(R.id.title_middle_textview)).getText().toString();
    }

    private String sms(String type) throws Exception {
        return sms(MOBILE, type);
    }

    private String sms(String mobile, String type) throws Exception {
        // Pulls the digits that follow code in the admin answer. If the answer has no such field,
        // replaceAll returns it unchanged, so callers that wait test the result against six
        // digits.
        return admin("/admin/sms", "{\"mobile\":\"" + mobile + "\",\"smsType\":\"" + type + "\"}").replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    private String captcha() throws Exception {
        // Same extraction for the bureau captcha; without a match, the whole answer comes back.
        return admin("/admin/ci", "{\"mobile\":\"" + MOBILE + "\"}").replaceAll(".*\"captcha\":\"(\\d+)\".*", "$1");
    }

    private static void type(View root, int fieldId, String text) {
        View field = root.findViewById(fieldId);
        (field instanceof GFBEditText ? ((GFBEditText) field).getEtText() : (EditText) field).setText(text);
    }

    @Test
    public void eachStepFollowsTheServer() throws Exception {
        signIn("");
        ETakeActivity auth = openCreditAuth();
        assertTrue(step(auth) instanceof ApproveMsgFragment);
        assertEquals("身份认证", title(auth));

        // A bare account opens on identity. Each field added after that moves the first step on:
        // identityCert to information, profession to bureau login, the ORG channel to bank card.
        account("\"identityCert\":true");
        auth = openCreditAuth();
        assertTrue(step(auth) instanceof InfoAuthFragment);
        assertEquals("信息认证", title(auth));

        account("\"profession\":\"职员\"");
        auth = openCreditAuth();
        assertTrue(step(auth) instanceof CILoginFragment);
        assertEquals("征信认证", title(auth));

        account("\"creditChannel\":\"ORG\"");
        auth = openCreditAuth();
        assertTrue(step(auth) instanceof com.altevia.gfb.main.etakeout.bankauth.BankAuthFragment);
        assertEquals("银行卡认证", title(auth));
    }

    @Test
    public void bankStepShowsTheSavedCardNumber() throws Exception {
        signIn("");
        account("\"identityCert\":true,\"profession\":\"职员\",\"creditChannel\":\"ORG\","
                + "\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\",\"cardBank\":\"中国工商银行\"");
        ETakeActivity auth = openCreditAuth();
        // The saved card number arrives asynchronously, and the field may show it with spaces,
        // which are removed before comparing.
        waitUntil(() -> ((TextView) step(auth).getView().findViewById(R.id.et_bank_card_num)).length() > 0);
        assertEquals("6222021000000000017", ((TextView) step(auth).getView().findViewById(R.id.et_bank_card_num))
                .getText().toString().replace(" ", ""));
    }

    /** Picks the option in the wheel dialog the tap opened. */
    private static void choose(View item, int index) {
        click(item);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView)).setCurrentItem(index);
        click(wheel.findViewById(R.id.btn_confirm));
    }

    @Test
    public void carrierCheckAndPersonalInformationLeadToTheBureau() throws Exception {
        signIn("");
        account("\"identityCert\":true");
        ETakeActivity auth = openCreditAuth();
        InfoAuthFragment info = (InfoAuthFragment) step(auth);
        // The carrier entry becomes usable only after the step has loaded, so the click waits for
        // it.
        waitUntil(() -> info.getView().findViewById(R.id.tv_phone_auth).isEnabled());

        // the carrier's real-name check: service password, then the SMS code it sends
        click(info.getView().findViewById(R.id.tv_phone_auth));
        // The host starts the carrier check for a result, and the test builds that activity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult phoneStart = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(PhoneAuthActivity.class.getName(), phoneStart.intent.getComponent().getClassName());
        PhoneAuthActivity phone = Robolectric.buildActivity(PhoneAuthActivity.class, phoneStart.intent).setup().get();
        type(phone.getWindow().getDecorView(), R.id.gfb_et_pwd, "820417");
        click(phone.findViewById(R.id.btn_submit));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        VerifyCodeDialog code = (VerifyCodeDialog) ShadowDialog.getLatestDialog();
        // The code is read from the server's SMS record of type carrier.
        type(code.getWindow().getDecorView(), R.id.gfb_dialog_edit, sms("carrier"));
        click(code.findViewById(R.id.tv_dialog_positive));
        waitUntil(phone::isFinishing);
        // The finished child's result code goes back to the host without a data intent.
        shadowOf(auth).receiveResult(phoneStart.intent, shadowOf(phone).getResultCode(), null);
        waitUntil(() -> "已认证".equals(((com.solvano.lib.view.SelectableItemView) info.getView().findViewById(R.id.tv_phone_auth)).getSubText()));
        // left and opened again before saving: still the personal step
        assertTrue(step(openCreditAuth()) instanceof InfoAuthFragment);

        // Wheel indexes 1, 2 and 0 fill profession, loan use and marriage state; with all three
        // set, the submit button is enabled.
        choose(info.getView().findViewById(R.id.tv_of_profession), 1);
        choose(info.getView().findViewById(R.id.tv_life_loan), 2);
        choose(info.getView().findViewById(R.id.tv_marry_state), 0);
        assertTrue(info.getView().findViewById(R.id.btn_login).isEnabled());
        click(info.getView().findViewById(R.id.btn_login));
        // Submitting asks for confirmation in a CommonDialog, and its positive button sends the
        // information.
        click(((com.solvano.lib.view.CommonDialog) ShadowDialog.getLatestDialog()).getPositiveButton());

        waitUntil(() -> step(auth) instanceof CILoginFragment);
        assertEquals("征信认证", title(auth));
        // The server now records the carrier check as done for this customer.
        assertTrue(admin("/appwebv2/data/ws/rest/customer/initInformationAuth", "{\"token\":\"" + UserInfoManager.getInstance().getToken()
                + "\"}").contains("\"mobileAuthFlag\":\"auth\""));
    }

    /** The carrier check's "forgot the service password" page helps with the customer's own carrier. */
    @Test
    public void servicePasswordHelpIsForTheCustomersCarrier() {
        // Numbers starting with 138 and 133 must give different hotlines in the help text.
        assertEquals("拨打中国移动客服电话10086，按语音提示重置服务密码", servicePasswordHelp("13800000001"));
        assertEquals("拨打中国电信客服电话10001，按语音提示重置服务密码", servicePasswordHelp("13300000001"));
        assertEquals("拨打中国移动客服电话10086，按语音提示重置服务密码", servicePasswordHelp("13800000001"));
    }

    private static String servicePasswordHelp(String mobile) {
        // Sets the stored phone before the screen is built; the help text is expected to match
        // this number.
        UserInfoManager.getInstance().setPhone(mobile);
        PhoneAuthActivity phone = Robolectric.buildActivity(PhoneAuthActivity.class,
                PhoneAuthActivity.newIntent(RuntimeEnvironment.getApplication(), "0")).setup().get();
        click(phone.findViewById(R.id.tv_forget_pwd));
        FindPhoneServicePasswordActivity help = startNext(FindPhoneServicePasswordActivity.class);
        // The help text is the subtitle of the call row.
        return ((OptionsItemView) help.findViewById(R.id.rl_call_phone)).getSubTitle().getText().toString();
    }

    /** Logs in to the bureau on the login step, as the customer types it. */
    private void bureauLogin(Fragment login, String password) throws Exception {
        // The username is fixed; only the password varies between tests.
        type(login.getView(), R.id.gfb_et_username, "zhangsf");
        type(login.getView(), R.id.gfb_et_ci_pwd, password);
        submitWithCaptcha(login.getView());
    }

    /** Types the captcha the step shows (once the bureau's session has reached it) and submits. */
    private void submitWithCaptcha(View step) throws Exception {
        View submit = step.findViewById(R.id.btn_submit);
        // Each time the condition is evaluated, the captcha is read again and typed, so the field
        // catches up once the bureau session has produced one. Submit is clicked only after it is
        // enabled.
        waitUntil(() -> {
            type(step, R.id.gfb_et_verify_code, captchaOrEmpty());
            return submit.isEnabled();
        });
        click(submit);
    }

    private String captchaOrEmpty() {
        try {
            // Anything other than exactly four digits, including a whole unmatched answer, becomes
            // empty text, so no wrong value stays in the field.
            return captcha().matches("\\d{4}") ? captcha() : "";
        } catch (Exception e) {
            // Admin errors count as no captcha yet, so the wait does not fail on them.
            return "";
        }
    }

    @Test
    public void bureauLoginQuestionsAndReportSubmitTheApplication() throws Exception {
        signIn("");
        account("\"identityCert\":true,\"profession\":\"职员\",\"mobileAuthFlag\":\"auth\",\"ciUsername\":\"zhangsf\",\"ciPassword\":\"ci123456\"");
        ETakeActivity auth = openCreditAuth();
        // The account already holds these bureau credentials, so the matching password is
        // accepted.
        bureauLogin(step(auth), "ci123456");
        // The mode chooser is found by its class-name tag, not by the container.
        waitUntil(() -> auth.getSupportFragmentManager().findFragmentByTag(ChooseCIVerifyModeFragment.class.getName()) != null);
        Fragment mode = auth.getSupportFragmentManager().findFragmentByTag(ChooseCIVerifyModeFragment.class.getName());

        // the questions on what the bureau knows of him (mobile 13800138000, born 1990-03-07, 张三丰)
        click(mode.getView().findViewById(R.id.tiv_question_auth));
        waitUntil(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult questionsStart = shadowOf(auth).getNextStartedActivityForResult();
        QuestionForCreditAct questions = Robolectric.buildActivity(QuestionForCreditAct.class, questionsStart.intent).setup().visible().get();
        ListView list = questions.findViewById(R.id.lv);
        // The expected answers, in question order, matched against the option text.
        String[] answers = {"8000", "1990", "3", "7", "张"};
        for (int q = 0; q < answers.length; q++) {
            // setSelection followed by a measure and layout at 1080 × 6000 brings row q into view
            // and creates its views.
            list.setSelection(q);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            // Row views are indexed from the first visible position: if that is 2, question 3 is
            // child 1.
            View row = list.getChildAt(q - list.getFirstVisiblePosition());
            for (int o = 1; o <= 5; o++) {
                // Options are looked up by the id names option1 to option5, and the one whose text
                // equals the answer is clicked.
                RadioButton option = row.findViewById(questions.getResources().getIdentifier("option" + o, "id", questions.getPackageName()));
                if (answers[q].contentEquals(option.getText())) {
                    click(option);
                }
            }
        }
        assertTrue(questions.findViewById(R.id.btn_feed_commit).isEnabled());
        click(questions.findViewById(R.id.btn_feed_commit));
        // The result dialog is the latest dialog that is showing and has a content_msg view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_msg) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_msg)).getText().toString().startsWith("您的申请已提交"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertTrue(questions.isFinishing());
        // Passes back both the result code and the data intent from the questions screen.
        shadowOf(auth).receiveResult(questionsStart.intent, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        waitUntil(() -> auth.getSupportFragmentManager().findFragmentByTag(CIAuthStatusFragment.class.getName()) != null);

        // next day: the report, with the code the bureau sent
        ETakeActivity report = openCreditAuth();
        Fragment reportStep = step(report);
        // A fresh host now opens on the report step.
        assertTrue(reportStep instanceof GetCIReportFragment);
        // The report code is the SMS of type ciActive.
        type(reportStep.getView(), R.id.gfb_et_info_code, sms("ciActive"));
        submitWithCaptcha(reportStep.getView());
        waitUntil(() -> step(report) instanceof CIAuthStatusFragment);
        // The home index answer must now carry customerStatus 04.
        assertTrue(admin("/appwebv2/data/ws/rest/home/index", "{\"token\":\"" + UserInfoManager.getInstance().getToken()
                + "\"}").contains("\"customerStatus\":\"04\""));
    }

    /** The image of the ID card side the camera (a device) hands back, as CameraActivity reports it. */
    private Intent photo(ETakeActivity auth, int side) throws Exception {
        // Writes a blank 320 × 200 JPEG at quality 90 into the app's files folder, named by the
        // side code, for example 4011.jpg.
        java.io.File file = new java.io.File(auth.getFilesDir(), side + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(320, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Type carries the side code and ImgPath the file path.
        return new Intent().putExtra("Type", side).putExtra("ImgPath", file.getPath());
    }

    private static View cardSide(View root, String side) {
        // Depth-first search by the tag stored under etake_msg_picture. The first match in
        // pre-order wins, and null means no such view exists.
        if (side.equals(root.getTag(R.id.etake_msg_picture))) {
            return root;
        }
        // Leaf views fail the ViewGroup test, so the loop does not run for them.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = cardSide(((ViewGroup) root).getChildAt(i), side);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Takes the card side with the camera and confirms what the server read from it. */
    private void takeCardSide(ETakeActivity auth, String side, int code) throws Exception {
        click(cardSide(step(auth).getView(), side));
        // The first dialog is a prompt that must be confirmed before the camera starts.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(com.altevia.gfb.main.common.CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Delivers result code 40002 with the photo as the camera's answer.
        shadowOf(auth).receiveResult(camera.intent, 40002, photo(auth, code));
        // After the upload, the server's reading is shown in a dialog with a positive button,
        // which accepts it.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
    }

    private static boolean showsText(View root, String text) {
        // contentEquals compares the shown text whatever CharSequence type holds it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void identityCardIsReadButTheStepWaitsForTheSignature() throws Exception {
        signIn("");
        // Both permissions are granted up front, so the camera path can proceed in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ETakeActivity auth = openCreditAuth();

        // Front and back use side codes 4011 and 4012, which also name the photo files.
        takeCardSide(auth, "FRONT", 4011);
        takeCardSide(auth, "BACK", 4012);

        View step = step(auth).getView();
        assertTrue(showsText(step, "身份证号:" + IDENTITY_NO));
        assertTrue(showsText(step, "身份证有效期:2016.01.01-2036.01.01"));
        // the personal-information contract is signed by hand on its web page: without it the
        // step asks for the signature and does not go on
        click(step.findViewById(R.id.btn_login));
        com.solvano.lib.view.CommonDialog sign = (com.solvano.lib.view.CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(auth.getString(R.string.etake_approve_msg_sign), sign.getMessageView().getText().toString());
        assertTrue(step(auth) instanceof ApproveMsgFragment);
        // The server still reports status 00 after the refused submit.
        assertTrue(admin("/appwebv2/data/ws/rest/customer/initIdentityInfo", "{\"token\":\"" + UserInfoManager.getInstance().getToken()
                + "\"}").contains("\"status\":\"00\""));
    }

    @Test
    public void bureauAccountIsOpenedForTheCustomer() throws Exception {
        signIn("");
        account("\"identityCert\":true,\"profession\":\"职员\",\"mobileAuthFlag\":\"auth\"");
        // ID number and real name are stored locally before the host opens.
        UserInfoManager.getInstance().setIdCardNum(IDENTITY_NO);
        UserInfoManager.getInstance().setRealName(REAL_NAME);
        ETakeActivity auth = openCreditAuth();
        click(step(auth).getView().findViewById(R.id.tv_tips));
        com.altevia.gfb.main.etakeout.ci.register.RegisterCIActivity register =
                startNext(com.altevia.gfb.main.etakeout.ci.register.RegisterCIActivity.class);

        Fragment start = register.getSupportFragmentManager().findFragmentById(R.id.ll_register_host);
        // The registration's first step needs only the captcha.
        submitWithCaptcha(start.getView());
        waitUntil(() -> register.getSupportFragmentManager().findFragmentById(R.id.ll_register_host)
                instanceof com.altevia.gfb.main.etakeout.ci.register.ReplenishRegisterInfoFragment);
        View details = register.getSupportFragmentManager().findFragmentById(R.id.ll_register_host).getView();
        type(details, R.id.gfb_et_phone, MOBILE);
        click(((GFBEditText) details.findViewById(R.id.gfb_et_sms_code)).getTvRightButton());
        // Waits until the server holds a six-digit ciRegister code, which shows that the code
        // request went through.
        waitUntil(() -> {
            try {
                return sms("ciRegister").matches("\\d{6}");
            } catch (Exception e) {
                return false;
            }
        });
        type(details, R.id.gfb_et_username, "zhangsf");
        type(details, R.id.gfb_et_password, "abc12345");
        type(details, R.id.gfb_et_confirm_password, "abc12345");
        type(details, R.id.gfb_et_sms_code, sms("ciRegister"));
        click(details.findViewById(R.id.btn_submit));

        // The success view appears in the same details layout once registration completes.
        waitUntil(() -> details.findViewById(R.id.rl_success) != null);
        // the new account logs in to the bureau
        ETakeActivity again = openCreditAuth();
        // Logging in with the new password reaches the mode chooser, which shows the account
        // exists.
        bureauLogin(step(again), "abc12345");
        waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag(ChooseCIVerifyModeFragment.class.getName()) != null);
    }

    @Test
    public void bankCardCheckInsteadOfQuestionsSubmitsTheApplication() throws Exception {
        signIn("");
        account("\"identityCert\":true,\"profession\":\"职员\",\"mobileAuthFlag\":\"auth\",\"ciUsername\":\"zhangsf\",\"ciPassword\":\"ci123456\"");
        UserInfoManager.getInstance().setIdCardNum(IDENTITY_NO);
        UserInfoManager.getInstance().setRealName(REAL_NAME);
        ETakeActivity auth = openCreditAuth();
        bureauLogin(step(auth), "ci123456");
        waitUntil(() -> auth.getSupportFragmentManager().findFragmentByTag(ChooseCIVerifyModeFragment.class.getName()) != null);
        Fragment mode = auth.getSupportFragmentManager().findFragmentByTag(ChooseCIVerifyModeFragment.class.getName());

        click(mode.getView().findViewById(R.id.tiv_bank_card_auth));
        waitUntil(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        // The bank card check runs in its own host activity, started for a result.
        ShadowActivity.IntentForResult hostStart = shadowOf(auth).getNextStartedActivityForResult();
        com.altevia.gfb.main.etakeout.ci.bankauth.BankCardAuthHostActivity card = Robolectric.buildActivity(
                com.altevia.gfb.main.etakeout.ci.bankauth.BankCardAuthHostActivity.class, hostStart.intent).setup().get();
        type(card.getWindow().getDecorView(), R.id.gfb_et_bank_card_num, "6222021000000000017");
        click(card.findViewById(R.id.btn_submit));
        // The card form is on top once the number has been accepted.
        waitUntil(() -> card.getTopFragment() instanceof com.altevia.gfb.main.etakeout.ci.bankauth.BankCardAuthFragment);

        // a 19-digit card is a debit card: its password is asked, and the SMS code its bank sends to
        // the card's mobile (not the login's)
        View form = ((Fragment) card.getTopFragment()).getView();
        type(form, R.id.gfb_et_phone_num, "13900139000");
        click(((GFBEditText) form.findViewById(R.id.gfb_et_verify_code)).getTvRightButton());
        waitUntil(() -> {
            try {
                // The code is looked up for the card's mobile, 13900139000, with type union, not
                // for the login mobile.
                return sms("13900139000", "union").matches("\\d{6}");
            } catch (Exception e) {
                return false;
            }
        });
        type(form, R.id.gfb_et_cvn2, "135790");
        type(form, R.id.gfb_et_verify_code, sms("13900139000", "union"));
        click(form.findViewById(R.id.cb_agreement));
        click(form.findViewById(R.id.btn_submit));

        // the check's code comes back in a dialog, confirmed with the captcha of the card check
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.altevia.gfb.main.etakeout.ci.bankauth.UnionAuthCodeDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        // The value typed is unionCaptcha from the admin answer, extracted the same way as the
        // other captchas.
        type(code.getWindow().getDecorView(), R.id.gfb_et_verify_code,
                admin("/admin/ci", "{\"mobile\":\"" + MOBILE + "\"}").replaceAll(".*\"unionCaptcha\":\"(\\d+)\".*", "$1"));
        click(code.findViewById(R.id.tv_dialog_negative));
        // Success is shown in a popup held by AppUtils, and confirming it closes the host.
        waitUntil(() -> AppUtils.getPopupWindow() != null && AppUtils.getPopupWindow().isShowing());
        click(AppUtils.getPopupWindow().getContentView().findViewById(R.id.btn_sure));
        assertTrue(card.isFinishing());

        shadowOf(auth).receiveResult(hostStart.intent, shadowOf(card).getResultCode(), null);
        waitUntil(() -> step(auth) instanceof CIAuthStatusFragment);
        // A six-digit ciActive SMS shows that the bureau sent the report code.
        assertTrue(sms("ciActive").matches("\\d{6}"));
    }

    @Test
    public void wrongBureauPasswordIsRefusedWithANewCaptcha() throws Exception {
        signIn("");
        account("\"identityCert\":true,\"profession\":\"职员\",\"mobileAuthFlag\":\"auth\",\"ciUsername\":\"zhangsf\",\"ciPassword\":\"ci123456\"");
        ETakeActivity auth = openCreditAuth();
        // Waits until the bureau has a captcha and the step shows its field, so the session read
        // next is the current one.
        waitUntil(() -> !captchaOrEmpty().isEmpty() && step(auth).getView().findViewById(R.id.gfb_et_verify_code) != null);
        // The session token before the failed login, compared with the one read afterwards.
        String session = bureauSession();
        bureauLogin(step(auth), "wrong999");
        waitUntil(() -> "登录名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // the login step asks the bureau for a new session and captcha
        waitUntil(() -> !session.equals(bureauSession()));
        assertTrue(step(auth) instanceof CILoginFragment);
    }

    private String bureauSession() {
        // Wraps the checked exception from admin in an AssertionError, so the method can run
        // inside a lambda. Without a ciToken match, the whole answer is returned.
        try {
            return admin("/admin/ci", "{\"mobile\":\"" + MOBILE + "\"}").replaceAll(".*\"ciToken\":\"(\\w+)\".*", "$1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
