/*
 * Pairs a view that displays bank entries as strings with a presenter that loads them on request.
 */
package com.altevia.gfb.main.etakeout.getcash;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface BankListContract {

    interface BankListView extends BaseView<BankListPresenter>{
        void showBankList(String[] items);
    }

    interface BankListPresenter extends LifecyclePresenter{
        void loadBankList();
    }
}
