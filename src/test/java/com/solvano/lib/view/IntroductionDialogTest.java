/*
 * Shows an IntroductionDialog built with newFragment over a settings screen and checks that its
 * title and body views carry the two strings passed in, in that order. The main looper is idled so
 * the transaction from show commits and the dialog's view exists before it is read.
 */
package com.solvano.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.mine.SettingActivity;
import com.altevia.gfb.testsupport.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroductionDialogTest extends AppTestBase {

    @Test
    public void sheetFromItsRouteShowsItsTitleAndText() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IntroductionDialog sheet = IntroductionDialog.newFragment("首付说明", "首付款在下单时支付");
        sheet.show(screen.getSupportFragmentManager(), IntroductionDialog.class.getName());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.getDialog().isShowing());
        View content = sheet.getView();
        assertEquals("首付说明", ((TextView) content.findViewById(R.id.tv_introduction_title)).getText().toString());
        assertEquals("首付款在下单时支付", ((TextView) content.findViewById(R.id.tv_introduction)).getText().toString());
    }
}
