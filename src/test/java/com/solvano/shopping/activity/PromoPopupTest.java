/*
 * Checks the home screen's promotion popup from start to finish. A popup is configured on the
 * replacement server, MainActivity is built, and the test waits until the dialog fragment found by
 * popup is showing. Tapping the first child of its banner must start a page whose url and title
 * extras are the configured contentLink and popupName. The popup must then close.
 */
package com.solvano.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.altevia.gfb.main.home.MainActivity;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The promotion popup of the home screen (/shopping/activityconfig): shown, then opened. */
@Config(qualifiers = "w360dp-h1600dp")
public class PromoPopupTest extends ShopTestBase {

    @Test
    public void configuredPromotionIsShownAndOpened() throws Exception {
        login(10000);
        // The picture URL points under the test server's root URL. contentLink and popupName are
        // the exact values the started page's extras are later compared with.
        admin("/admin/popup", "{\"type\":\"NORMAL\",\"popups\":[{\"popupName\":\"双十一\",\"pictureUrl\":\"" + server.getRootUrl()
                + "files/promo.png\",\"contentLink\":\"https://example.com/promo\",\"productId\":\"P1\"}]}");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each step of the condition guards against null: popup answers null until both fragments
        // exist, and getDialog stays null until the dialog has been made.
        waitUntil(() -> popup(main) != null && popup(main).getDialog() != null && popup(main).getDialog().isShowing());
        DialogFragment popup = popup(main);
        // Taps the first child of the popup's banner view; tap waits until that child is shown and
        // has a size before it clicks.
        tap(((ViewGroup) popup.getView().findViewById(R.id.banner)).getChildAt(0));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/promo", page.getStringExtra("url"));
        assertEquals("双十一", page.getStringExtra("title"));
        // The popup is expected to go away once the page is opened; a null dialog and a dialog no
        // longer showing both count as closed.
        waitUntil(() -> popup.getDialog() == null || !popup.getDialog().isShowing());
    }

    /**
     * Finds the popup two levels deep: first the fragment tagged activityconfig in the activity's
     * manager, then the DialogFragment tagged ActivityDialog in that fragment's child manager. It
     * answers null while either one is missing.
     */
    private static DialogFragment popup(MainActivity main) {
        Fragment config = main.getSupportFragmentManager().findFragmentByTag("activityconfig");
        return config == null ? null : (DialogFragment) config.getChildFragmentManager().findFragmentByTag("ActivityDialog");
    }
}
