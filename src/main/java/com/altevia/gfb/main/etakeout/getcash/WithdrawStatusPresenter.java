/*
 * Shows the state of one withdrawal. requestCreditAuth resets the view and checks credit
 * authorization, taking the server's sltAccountId when one comes back. loadSingleWithdrawInfo then
 * fetches that record, maps its transStatus and auditFlag to a code through mapStatus, and the
 * code picks which view methods run. If the record request fails, a retry view restarts the whole
 * chain from requestCreditAuth. requestLimit runs on its own, asks for the credit limit to be
 * restored, and calls showLimit on success.
 */
package com.altevia.gfb.main.etakeout.getcash;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.CashApi;
import com.altevia.gfb.data.remote.model.req.ReqCreditAuth;
import com.altevia.gfb.data.remote.model.req.ReqLimit;
import com.altevia.gfb.data.remote.model.req.ReqSingleWithdrawInfo;
import com.altevia.gfb.data.remote.model.resp.RespCreditAuth;
import com.altevia.gfb.data.remote.model.resp.RespLimit;
import com.altevia.gfb.data.remote.model.resp.RespSingleWithdrawInfo;
import com.altevia.gfb.main.etakeout.getcash.WithdrawInfoContract.Presenter;
import com.altevia.gfb.main.etakeout.getcash.WithdrawInfoContract.View;

import retrofit2.Call;

public class WithdrawStatusPresenter extends BasePresenter<View> implements Presenter {

  private final UserInfoManager userManager;
  private final CashApi loanApi;
  private final boolean autoLoan;
  /**
   * Not final, because a successful credit-auth response replaces it, and loadSingleWithdrawInfo
   * then sends the new value as a string.
   */
  private long sltAccountId;

  public WithdrawStatusPresenter(View view, CashApi api, UserInfoManager userManager,
      long sltAccountId, boolean autoLoan) {
    super(view);
    this.loanApi = api;
    this.userManager = userManager;
    this.sltAccountId = sltAccountId;
    this.autoLoan = autoLoan;
  }

  @Override
  public void requestCreditAuth() {
    // The view is reset before each request, including retries, so a state shown earlier does not
    // stay next to the new one.
    baseView.resetView();
    ReqCreditAuth creditAuth = new ReqCreditAuth();
    creditAuth.setCustomerId(UserInfoManager.getInstance().getUserId());
    creditAuth.setToken(UserInfoManager.getInstance().getToken());
    Call<GFBResponse<RespCreditAuth>> call = loanApi.validateCreditAuth(creditAuth);
    baseView.loading();
    call.enqueue(new ResultCallback<RespCreditAuth>(baseView, false) {
      @Override
      protected void onSuccess(GFBResponse<RespCreditAuth> response) {
        super.onSuccess(response);
        // When the data is absent, the constructor's id is kept and null goes on to
        // loadSingleWithdrawInfo. The code-4 branch then skips the credit-expiry check.
        if (response != null && response.getData() != null) {
          sltAccountId = response.getData().getSltAccountId();
        }
        loadSingleWithdrawInfo(response.getData());
      }

      @Override
      protected void showMessage(String s) {
        super.showMessage(s);
        baseView.disLoading();
      }

      @Override
      protected void onError(GFBResponse<RespCreditAuth> response) {
        super.onError(response);
        baseView.disLoading();
      }
    });

  }

  private void loadSingleWithdrawInfo(final RespCreditAuth creditAuth) {
    ReqSingleWithdrawInfo req = new ReqSingleWithdrawInfo();
    req.setMobile(userManager.getPhone());
    req.setSltAccountId(String.valueOf(sltAccountId));
    req.setToken(UserInfoManager.getInstance().getToken());
    Call<GFBResponse<RespSingleWithdrawInfo>> call = loanApi.querySingleWithdrawInfo(req);
    call.enqueue(new ResultCallback<RespSingleWithdrawInfo>(baseView, false) {
      @Override
      protected void onSuccess(GFBResponse<RespSingleWithdrawInfo> response) {
        baseView.disLoading();
        baseView.closeRetry();
        RespSingleWithdrawInfo data = response.getData();
        baseView.showCardInfo(data.getCardNoStr(), data.getBankCode(), data.getLoanAmount());
        final int lockDate = data.getLockDate();
        // Code 3 shows only the closed info. Every other code first shows the progress and the
        // created date, then its own details.
        final int code = mapStatus(data.getTransStatus(),data.getAuditFlag());
        if (code == 3) {
          baseView.showClosedInfo((String) data.getLoanDate(), data.getOrderClosedDate());
        } else {
          baseView.showProgress();
          baseView.showCreatedDate(data.getCreatedDate());
          if (code  == 1) {
            baseView.showPending();
          } else if(code == 5){
            baseView.showSurrenderInfo(data.getSurrenderDate(), sltAccountId);

          }else if (code == 2) {
            baseView.showLoanDate((String) data.getLoanDate());
            baseView.showNext();
          } else if (code  == 4) {
            baseView.showSurrenderDate(data.getSurrenderDate());
            // The checks go in order: a positive lockDate wins over credit expiry, which wins over
            // the reject time limit. For example, lockDate 2 shows status code 2 even if the
            // credit has expired.
            if(lockDate > 0){
              baseView.showStatusCode(lockDate);
            }else if(creditAuth != null && creditAuth.isCreditExpire()){
              baseView.showCreditExpired();
            }else {
              baseView.showRejectTimeLimit(data.getRejectTimeLimit());
            }

          } 
        }
      }

      @Override
      protected void showMessage(String s) {
        // The showMessage and onError paths both show the retry view and skip the default message
        // handling.
        showRetry();
      }

      @Override
      protected void onError(GFBResponse<RespSingleWithdrawInfo> response) {
        showRetry();
      }
    });
  }

  private void showRetry() {
    baseView.disLoading();
    baseView.showRetryView(new RetryFragment.RetryListener() {
      @Override
      public void onRetry() {
        requestCreditAuth();
      }
    });
  }

  @Override
  public void requestLimit() {
    ReqLimit req = new ReqLimit();
    req.setToken(UserInfoManager.getInstance().getToken());
    req.setCustomerId(UserInfoManager.getInstance().getUserId());
    req.setMobile(UserInfoManager.getInstance().getPhone());
    // This uses the main API from ApiProvider2, not the injected loanApi, and handles only success
    // here.
    Call<GFBResponse<RespLimit>> call = ApiProvider2.getMainApi().recreditLimit(req);
    call.enqueue(new ResultCallback<RespLimit>(baseView) {
      @Override
      protected void onSuccess(GFBResponse<RespLimit> response) {
        // 额度恢复
        baseView.showLimit();
      }
    });
  }

  /**
   * 状态码：
   * 1，审核中，待放款
   * 2，放款成功,去提现
   * 3，还款中/已清算
   * 4，审核拒绝
   * 5，放款失败
   */
  private int mapStatus(int transStatus, int auditFlag) {
    // It starts at 1, so status 0 and -2 leave it pending. Only -3 looks at auditFlag: (-3, 1)
    // gives 5 and (-3, 0) gives 1. Any status not listed, such as 2, falls to the default and
    // gives 2.
    int rsp = 1;
    switch (transStatus) {
      case 0:
      case -2:
        break;
      case-1:
        rsp = 4;
        break;
      case 4:
        rsp = 3;
        break;
      case -3:
        rsp = auditFlag == 1 ? 5 : 1;
        break;
      default: rsp = 2;
    }
    return rsp;
  }
}
