/*
 * Drives MainActivity with Robolectric against the test server and checks which fragment each of
 * its five bottom tabs puts in the main container. A guest starts on the wallet tab, is sent to
 * login on tapping the loan tab, and lands on that tab once the login event and a new intent with
 * flag 0 arrive. A signed-in start must fill the user info singleton from the server before the
 * tabs are walked. With the server stopped, the retry screen must appear inside the tab's own
 * child fragments, so the tab bar keeps working.
 */
package com.altevia.gfb.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.altevia.gfb.R;
import com.altevia.gfb.main.mine.PersonalCenterFragment;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;
import com.solvano.shopping.goods.list.ShopMainFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The home screen: its five tabs, the login they ask of guests, and the customer's data it loads. */
public class MainActivityTest extends ServerTestBase {
    private Application app;

    @Before
    public void guest() {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The fragment the home screen shows now. */
    private static Fragment shown(MainActivity home) {
        // Idling first commits pending fragment transactions, so the list reflects the last tap.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Several fragments can sit in the container at once; only an added, unhidden one with
            // the container id counts. If several qualify the last one wins, and the result is
            // null if none does.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_fragment_container) {
                shown = f;
            }
        }
        return shown;
    }

    private static void tap(MainActivity home, int tabId) {
        ((RadioButton) home.findViewById(tabId)).performClick();
        // Runs what the click posted, including the fragment switch, before the caller inspects
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestSeesTheHomeTabAndIsSentToLoginForTheLoanTabWhichOpensAfterLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        RadioGroup tabs = home.findViewById(R.id.rg_tab);
        assertEquals(5, tabs.getChildCount());
        // The wallet tab is checked at start and its fragment is given the router_home page.
        assertEquals(R.id.tab_wallet, tabs.getCheckedRadioButtonId());
        assertEquals("router_home", shown(home).getArguments().getString("url"));

        tap(home, R.id.tab_fyd);
        // A guest's tap does not check the loan tab; the wallet tab stays selected and only login
        // starts.
        assertEquals(R.id.tab_wallet, tabs.getCheckedRadioButtonId());
        Intent[] login = new Intent[1];
        waitUntil(() -> login[0] != null || (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.solvano.account.login.LoginActivity", login[0].getComponent().getClassName());

        // The login screen signs the customer in, tells everyone and goes back to "/main/home".
        SignIn.registerAndLogin(this, "13800000002", "");
        EventBus.getDefault().post(new LoginSuccessEvent());
        // After the login event and the flag-0 intent, the tab the guest asked for is checked and
        // shows router_loanmarket.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("flag", 0));
        assertEquals(R.id.tab_fyd, tabs.getCheckedRadioButtonId());
        assertEquals("router_loanmarket", shown(home).getArguments().getString("url"));
    }

    @Test
    public void signedInStartLoadsTheCustomerAndEveryTabShowsItsPage() throws Exception {
        // The extra JSON fields give the account a real name and an identity number that the start
        // must load.
        SignIn.registerAndLogin(this, "13800000003", "\"realName\":\"张三\",\"identityNo\":\"110101199001011234\"");
        String customerId = UserInfoManager.getInstance().getUserId();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Waits until the identity number from the server reaches the user info, then checks that
        // the id, uid and real name came with it.
        waitUntil(() -> "110101199001011234".equals(UserInfoManager.getInstance().getIdCardNum()));
        assertEquals(customerId, UserInfoManager.getInstance().getUserId());
        // The uid is the customer id with a U in front, e.g. id 42 gives U42.
        assertEquals("U" + customerId, UserInfoManager.getInstance().getUid());
        assertEquals("张三", UserInfoManager.getInstance().getRealName());

        tap(home, R.id.tab_shopcart);
        assertEquals("router_vip", shown(home).getArguments().getString("url"));
        assertEquals("fydvip", shown(home).getArguments().getString("jsId"));
        // The shopcart tab's fragment receives its page parameters as a HashMap under params, with
        // activityType set to home.
        assertEquals("home", ((HashMap<?, ?>) shown(home).getArguments().getSerializable("params")).get("activityType"));
        tap(home, R.id.tab_personal);
        assertTrue(shown(home) instanceof PersonalCenterFragment);
        tap(home, R.id.tab_fyd);
        assertEquals("router_loanmarket", shown(home).getArguments().getString("url"));
        tap(home, R.id.tab_shopping);
        assertTrue(shown(home) instanceof ShopMainFragment);
        tap(home, R.id.tab_wallet);
        assertEquals("router_home", shown(home).getArguments().getString("url"));
    }

    /** A tab whose page can't load (server out of reach, nothing cached) offers retry inside the tab; the tab bar stays usable. */
    @Test
    public void tabPageThatCannotLoadKeepsItsRetryInsideTheTab() throws Exception {
        // With the server down before the home screen starts, the wallet tab's page cannot load.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment wallet = shown(home);
        // The retry fragment is found by its class name used as a tag; it must be a child of the
        // wallet fragment and absent from the activity's own manager.
        waitUntil(() -> wallet.getChildFragmentManager().findFragmentByTag(RetryFragment.class.getName()) != null);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RetryFragment.class.getName()));

        // Switching tabs still works while the wallet tab shows its retry.
        tap(home, R.id.tab_shopping);
        assertTrue(shown(home) instanceof ShopMainFragment);
    }
}
