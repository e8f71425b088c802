/*
 * Checks that the change-card page reflects the customer's signature state and validates the card
 * number before it opens the contract. Each test signs in, binds a card through the admin
 * interface and walks from the home screen's personal tab to the card list. change() then opens a
 * new change page from that list, so each state is read on a page opened after the admin call that
 * set it.
 */
package com.altevia.gfb.main.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound card (personal tab > 我的银行卡 > 更换银行卡): the page follows the customer's signature. */
public class ChangeBankCardTest extends SignedInTestBase {

    /** A signed-in customer with a bound card opens 我的银行卡 from the personal tab. */
    private BankCardListActivity openBankCards() throws Exception {
        signIn("");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_personal));
        // Waiting for the masked name in the header makes sure the profile answer has arrived
        // before the bank entry is tapped.
        waitUntil(() -> "*三丰".contentEquals(((TextView) main.findViewById(R.id.tv_head_name)).getText()));
        click(main.findViewById(R.id.tv_bank_manager));
        return startNext(BankCardListActivity.class);
    }

    private ChangeBankCard change(BankCardListActivity cards) throws Exception {
        click(cards.findViewById(R.id.btn_change_bank_card));
        // peek only looks, so the started intent stays queued for startNext.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(ChangeBankCard.class);
    }

    @Test
    public void cardChangeFollowsTheSignature() throws Exception {
        BankCardListActivity cards = openBankCards();

        // never signed: the authorisation is to sign
        ChangeBankCard page = change(cards);
        assertEquals(View.GONE, page.findViewById(R.id.viewclick).getVisibility());
        assertFalse(((CheckBox) page.findViewById(R.id.iv_check_box)).isChecked());

        // signed (the signature screen's call): in review, the page is covered
        admin("/appwebv2/data/ws/rest/agreement/saveContract", "{\"token\":\"" + UserInfoManager.getInstance().getToken()
                + "\",\"signature64\":\"data:image/png;base64,iVBORw0KGgo=\",\"signatureType\":\"3\"}");
        assertEquals(View.VISIBLE, change(cards).findViewById(R.id.viewclick).getVisibility());

        // the signature passed: the authorisation stands signed
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"signatureAudit\":2}");
        page = change(cards);
        assertEquals(View.GONE, page.findViewById(R.id.viewclick).getVisibility());
        assertTrue(((CheckBox) page.findViewById(R.id.iv_check_box)).isChecked());
    }

    @Test
    public void tenDigitCardOpensNoContract() throws Exception {
        ChangeBankCard page = change(openBankCards());
        click(page.findViewById(R.id.choose_bank));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent banks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivers the bank picker's answer as if the picker had returned, with request code 1 and
        // the bank in extra name, so a bank is chosen before the card is checked.
        shadowOf(page).receiveResult(banks, 1, new Intent().putExtra("name", "CCB"));
        // Clears the picker launch, so any activity started later can only come from the contract
        // link.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        EditText card = page.findViewById(R.id.bank_card);
        card.setText("1234567890");
        // The field groups digits in fours as they are typed: 1234567890 becomes 1234 5678 90.
        assertEquals("1234 5678 90", card.getText().toString());
        click(page.findViewById(R.id.click_contract));
        // Running 100 ms of the main looper lets the toast be posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("请您先完成银行卡绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A nineteen-digit number passes the check, and the contract page's data string carries
        // it.
        card.setText("6217000000000000004");
        click(page.findViewById(R.id.click_contract));
        Intent contract = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(contract.getDataString().contains("6217000000000000004"));
    }
}
