/*
 * Runs the bank-card step of a credit inquiry authorization as two chained requests, and also
 * fetches the question-based alternative. requestAuthPage sends the session token, user id and CI
 * token to getAuthPage. On success, initUnion posts the returned page and token to
 * initAuthentication, and that call's success hands the new token plus the first response's
 * verification image to the view. One loading indicator spans both requests: it is raised before
 * the first and cleared by the second's callbacks or by the first's error and message paths. Error
 * results turn into either a "report already exists" prompt or the no-credit-info screen.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqGetAuthPage;
import com.altevia.gfb.data.remote.model.req.ReqQuestion;
import com.altevia.gfb.data.remote.model.req.ReqUnionInit;
import com.altevia.gfb.data.remote.model.resp.RespQuestion;
import com.altevia.gfb.data.remote.model.resp.RespUnion;
import com.altevia.gfb.main.etakeout.ci.ChooseCIVerifyModeFragment;

import retrofit2.Call;

public class BankAuthBasePresenter extends BasePresenter<BankAuthContract.BankAuthView> implements BankAuthContract.BankAuthPresenter{
    /**
     * Shared with subclasses, which build their own requests on the same service and session.
     */
    protected final ApiService api;
    protected final UserInfoManager session;

    public BankAuthBasePresenter(BankAuthContract.BankAuthView baseView,ApiService api,UserInfoManager session) {
        super(baseView);
        this.api = api;
        this.session = session;
    }

    @Override
    public void requestAuthPage(String ciToken) {
        ReqGetAuthPage req = new ReqGetAuthPage();
        req.setGfbToken(session.getToken());
        req.setCustomerId(session.getUserId());
        // The CI token travels in the request's token field; the session token goes in
        // gfbToken.
        req.setToken(ciToken);
        Call<GFBResponse<RespUnion>> call = api.getAuthPage(req);
        baseView.loading();
        call.enqueue(new ResultCallback<RespUnion>(baseView,false) {
            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {
                // Loading stays up here on purpose; initUnion's callbacks clear it when the second
                // request ends.
                initUnion(result.getData());
            }

            @Override
            protected void onError(GFBResponse<RespUnion> result) {
                baseView.disLoading();
                super.onError(result);
                // ofDataString gives the error code carried in data; when it is the literal text
                // "null" there is no code, so the message text is matched instead.
                String errCode = result.ofDataString();
                if(!TextUtils.equals("null",errCode)){
                    // report_exist and credit_blank need the view to also be a BankAuthResultView;
                    // any other code shows nothing beyond what super.onError shows.
                    switch (errCode){
                        case "report_exist":
                            // Tells the user the credit report already exists and to enter the
                            // identity verification code to activate it.
                            String msg = "您的个人信用信息报告已存在，请直接输入身份验证码进行激活";
                            ConvertUtils.cast(baseView,BankAuthContract.BankAuthResultView.class).showMessage(msg);
                            break;
                        case "credit_blank":
                            ConvertUtils.cast(baseView,BankAuthContract.BankAuthResultView.class).showNoCreditInfo();
                            break;
                        default:break;
                    }
                }else {
                    String msg = result.getMsg();
                    if(!TextUtils.isEmpty(msg)){
                        // Text containing "already exists" or "already submitted" becomes the
                        // report-exists prompt, and "not yet recorded" or "credit blank" opens the
                        // no-credit screen. Any other non-empty text adds nothing, and an empty
                        // message goes straight to the no-credit screen.
                        if(msg.contains("已存在") || msg.contains("已提交")){
                            msg = "您的个人信用信息报告已存在，请直接输入身份验证码进行激活";
                            ConvertUtils.cast(baseView,BankAuthContract.BankAuthResultView.class).showMessage(msg);
                        }else if(msg.contains("尚未收录") || msg.contains("征信空白")){
                            ConvertUtils.cast(baseView,BankAuthContract.BankAuthResultView.class).showNoCreditInfo();
                        }
                    }else{
                        ConvertUtils.cast(baseView,BankAuthContract.BankAuthResultView.class).showNoCreditInfo();
                    }
                }
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                baseView.disLoading();
            }
        });
    }

    /**
     * Takes the getAuthPage data: its result becomes the union HTML and its token value the union
     * token. resp is kept final so the inner callback can read its verification image.
     */
    private void initUnion(RespUnion union){
        final RespUnion resp = union;
        ReqUnionInit init = new ReqUnionInit();
        init.setToken(session.getToken());
        init.setUnionHtml(resp.getResult());
        init.setUnionToken(resp.getTokenValue());
        api.initAuthentication(init).enqueue(new ResultCallback<RespUnion>(baseView,false) {
            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {
                baseView.disLoading();
                RespUnion result1 = result.getData();
                // The token comes from the second response and the image from the first;
                // String.valueOf turns a null image into the text "null".
                baseView.showUnionVerify(result1.getTokenValue(),String.valueOf(resp.getVerCodeBase64()));
            }

            @Override
            protected void onError(GFBResponse<RespUnion> result) {
                super.onError(result);
                baseView.disLoading();
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                baseView.disLoading();
            }
        });
    }

    /**
     * Asks for the identity questionnaire with the session token, CI token and user id, through
     * ApiProvider2's service rather than the api field. Success opens the question screen. A
     * report_exist error instead shows the exists prompt and opens the credit report. Both paths
     * need the view to be a ChooseCIVerifyModeFragment.
     */
    public void queryQuestion(String token) {
        ReqQuestion reqQuestion = new ReqQuestion();
        reqQuestion.setToken(session.getToken());
        reqQuestion.setCItoken(token);
        reqQuestion.setCustomerId(session.getUserId());
        ApiProvider2.getApiService().getQuestions(reqQuestion).enqueue(new ResultCallback<RespQuestion>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespQuestion> result) {
                super.onSuccess(result);
                ConvertUtils.cast(baseView,ChooseCIVerifyModeFragment.class).openQuestionAuth(result.getData());
            }

            @Override
            protected void onError(GFBResponse<RespQuestion> result) {
                super.onError(result);
                if("report_exist".equals(result.ofDataString())){
                    String msg = "您的个人信用信息报告已存在，请直接输入身份验证码进行激活";
                    showMessage(msg);
                    ConvertUtils.cast(baseView,ChooseCIVerifyModeFragment.class).openCIReport();
                }
            }
        });
    }

}
