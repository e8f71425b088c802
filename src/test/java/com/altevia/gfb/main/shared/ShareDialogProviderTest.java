/*
 * Checks the share service reached through the "/main/sharedOpener" route, shown on a bare
 * FragmentActivity. share() adds SharedListDialogFragment, whose list of scenes fills in
 * asynchronously. The test polls until both scenes are bound and laid out, checks their names, and
 * taps the first. Since no WeChat client is installed under Robolectric, it expects the
 * not-installed toast and the dialog's removal.
 */
package com.altevia.gfb.main.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.route.ShareService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a page to WeChat ("/main/sharedOpener"): the dialog lists the scenes of
 * shared_config.json; with no WeChat on the phone a tap says so and closes the dialog.
 */
public class ShareDialogProviderTest extends ServerTestBase {

    @Test
    public void listsWeChatScenesAndReportsWeChatMissing() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ARouter resolves the route to a ShareService implementation.
        ShareService share = (ShareService) ARouter.getInstance().build("/main/sharedOpener").navigation();
        share.share(page, "乐享通", "分享给好友", "https://app.example/#/invite", null, false);
        // The scenes are read from the asset on a worker thread the first time.
        waitUntil(() -> !page.getSupportFragmentManager().getFragments().isEmpty()
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null
                && ((RecyclerView) page.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.rv_shared_list)).getAdapter().getItemCount() == 2);
        // The dialog is taken to be the only fragment of the host.
        SharedListDialogFragment dialog = (SharedListDialogFragment) page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView scenes = dialog.getView().findViewById(R.id.rv_shared_list);
        // Measure and layout repeat inside the wait because rows appear only once the adapter's
        // data has arrived.
        waitUntil(() -> {
            scenes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            scenes.layout(0, 0, 1000, 600);
            return scenes.getChildCount() == 2;
        });
        assertEquals("微信", ((TextView) scenes.getChildAt(0).findViewById(R.id.tv_shared_name)).getText().toString());
        assertEquals("朋友圈", ((TextView) scenes.getChildAt(1).findViewById(R.id.tv_shared_name)).getText().toString());

        // The first scene is WeChat, as the name check above confirms.
        scenes.getChildAt(0).performClick();

        waitUntil(() -> "抱歉，您尚未安装微信客户端。".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes after the toast, leaving the host with no fragments.
        waitUntil(() -> page.getSupportFragmentManager().getFragments().isEmpty());
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
