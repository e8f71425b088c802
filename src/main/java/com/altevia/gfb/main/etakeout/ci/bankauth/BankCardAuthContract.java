/*
 * Defines the bank-card authentication contract: the view adds callbacks for showing an auth code,
 * for an SMS code being sent and for submit success, while the presenter adds nothing to the base
 * contract.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

public interface BankCardAuthContract {
    interface BankCardAuthView extends BankAuthContract.BankAuthView {

        void showAuthCodeDialog(String authCode);

        void onSmsCodeSent();

        void onSubmitSuccess();

    }
    interface BankCardAuthPresenter extends BankAuthContract.BankAuthPresenter{
    }

}
