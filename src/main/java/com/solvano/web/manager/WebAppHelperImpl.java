/*
 * Opens web pages for other modules, registered with ARouter at /web/helper. Each start method
 * builds a fresh WebAppManager and calls startWebApp with a fixed numeric id, forwarding the
 * caller's bundle as given. Ids run 1 to 39, one per method with none shared, so the method name
 * is the only link between a screen and its id. When startWebApp throws WebAppNotFoundException,
 * the method prints the stack trace and returns normally. The caller gets no signal and nothing
 * opens. Twelve methods are public extras outside PageNavigator and are reachable only through
 * this concrete class.
 */
package com.solvano.web.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.PageNavigator;
import com.solvano.web.exception.WebAppNotFoundException;

/**
 *
 * <p>
 * 简述：<br/>
 * 页面切换适配器
 * </p>
 */
@Route(path = "/web/helper")
public class WebAppHelperImpl implements PageNavigator {
    /**
     * Nothing to prepare: each start method creates its own manager, and the class keeps no
     * fields.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Id 1; not declared on PageNavigator, so callers need this concrete type.
     */
    public void startChooseOrder(Context context, Bundle bundle) {
        // A new manager per call, so calls share no state through this class.
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 1, bundle);
        } catch (WebAppNotFoundException e) {
            // An unknown id ends here: the trace is printed, no page opens and the exception does
            // not reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Id 2, declared on PageNavigator.
     */
    @Override
    public void startMyOrder(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 2, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 3; an extra outside PageNavigator.
     */
    public void startSalesReturn(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 3, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 4; a failed lookup is printed, not rethrown.
     */
    @Override
    public void startSafety(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 4, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 5, through PageNavigator.
     */
    @Override
    public void startGuideline(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 5, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 6, through PageNavigator.
     */
    @Override
    public void startAboutUs(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 6, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 7, through PageNavigator.
     */
    @Override
    public void startHelpCenter(Context context, Bundle bundle) {
        WebAppManager appManager = new WebAppManager();
        try {
            appManager.startWebApp(context, 7, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 8; the bundle parameter is named b here and in most later methods, with the same
     * pass-through role.
     */
    @Override
    public void startReplaceBankCardContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 8, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 9, through PageNavigator.
     */
    @Override
    public void startQiHuaPayConfirmContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 9, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 10, through PageNavigator.
     */
    @Override
    public void startBankCardBindingContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 10, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 11, through PageNavigator.
     */
    @Override
    public void startRegisterProtocal(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 11, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 12, through PageNavigator.
     */
    @Override
    public void startSecurityLocationQuery(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 12, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 13; outside PageNavigator, like startChooseOrder.
     */
    public void startFundAgreement(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 13, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 14, behind PageNavigator's startWebActivity.
     */
    @Override
    public void startWebActivity(Context context, Bundle bundle) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 14, bundle);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 15, through PageNavigator.
     */
    @Override
    public void startPersonalInfoProtocal(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 15, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Id 16, through PageNavigator.
     */
    @Override
    public void startWithdrawCashContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 16, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 17, through PageNavigator.
     */
    @Override
    public void startBillContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 17, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 18, through PageNavigator.
     */
    @Override
    public void startUnionAgreeverify(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 18, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 19; outside PageNavigator.
     */
    public void startAdvanceLimitHandler(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 19, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 20, through PageNavigator.
     */
    @Override
    public void startReturnPolicy(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 20, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 21; outside PageNavigator.
     */
    public void startTestWebApp(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 21, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 22; outside PageNavigator.
     */
    public void startSharedWeb(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 22, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 23; outside PageNavigator, and a separate id from startSharedWeb's 22.
     */
    public void startActivityShared(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 23, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 24, through PageNavigator.
     */
    @Override
    public void startSharedContract(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 24, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 25, through PageNavigator.
     */
    @Override
    public void startShowUserVault(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 25, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 26; outside PageNavigator.
     */
    public void startSharedGoods(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 26, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 27, a separate id from startShowUserVault's 25, so the two can open different pages.
     */
    public void startShowUserVaultTest(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 27, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Id 28, through PageNavigator.
     */
    @Override
    public void startShowSignAutiding(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 28, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 29; outside PageNavigator.
     */
    public void startShowNotice(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 29, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 30; outside PageNavigator.
     */
    public void startShoppingGuide(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 30, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 31, through PageNavigator.
     */
    @Override
    public void startShowActivityGoodsList(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 31, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 32, through PageNavigator.
     */
    @Override
    public void startShowCoupon(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 32, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 33, through PageNavigator.
     */
    @Override
    public void startShowDiscountCoupons(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 33, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 34, through PageNavigator; a separate id from startShowDiscountCoupons' 33.
     */
    @Override
    public void startShowDiscountCouponsGoodsList(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 34, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 35, through PageNavigator.
     */
    @Override
    public void startShowShopCartActivitys(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 35, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 36, through PageNavigator.
     */
    @Override
    public void startShowInvoice(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 36, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 37, a separate id from startShowInvoice's 36.
     */
    @Override
    public void startShowInvoiceDesc(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 37, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 38; outside PageNavigator.
     */
    public void startShowOnlineServer(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 38, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 39 is the highest in use. A new entry would take an unused id, and if startWebApp has no
     * page for it, the call only prints a trace.
     */
    @Override
    public void startPrivacyPolicy(Context context, Bundle b) {
        WebAppManager manager = new WebAppManager();
        try {
            manager.startWebApp(context, 39, b);
        } catch (WebAppNotFoundException e) {
            e.printStackTrace();
        }
    }
}
