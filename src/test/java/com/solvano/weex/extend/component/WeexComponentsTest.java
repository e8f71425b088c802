package com.solvano.weex.extend.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.MessageOverflow;
import com.solvano.liveness.LivenessActivity;
import com.solvano.weex.R;
import com.solvano.weex.ui.WeexCommonActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/**
 * J30, J31: the app's own Weex components, made as the Weex engine makes them for a page's node
 * and called as the page's script calls their @JSMethods (the renderer stand-in runs no script).
 */
public class WeexComponentsTest extends ServerTestBase {

    private WeexCommonActivity page() {
        return Robolectric.buildActivity(WeexCommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexCommonActivity.class)
                        .putExtra("url", "router_auth").putExtra("jsId", "home")).setup().get();
    }

    /** J30: the ID-card card starts the face check, and for a card side the sample, then the camera. */
    @Test
    public void idCardCardOpensLivenessAndTheCameraForACardSide() {
        WeexCommonActivity page = page();
        WXIdAuthCard card = new WXIdAuthCard(new WXSDKInstance(page), new WXDomObject("1"), null);
        card.getHostView();

        card.receiverClickEvent(0, false);
        assertEquals(LivenessActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        card.receiverClickEvent(1, false);
        Dialog sample = ShadowDialog.getLatestDialog();
        TextView tip = sample.findViewById(R.id.tv_dialog_message);
        assertEquals("请按示例拍摄身份证照片\n请保持身份证号码清晰完整可见", tip.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sample.findViewById(R.id.tv_dialog_confirm).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1002, camera.requestCode);
        assertEquals(4011, camera.intent.getIntExtra("type", 0));
    }

    /** J31: the navigation bar's message button opens the menu whose first entry is the message center. */
    @Test
    public void naviButtonOpensTheMenuOfMessages() {
        UserInfoManager.getInstance().setToken("t-1");
        WeexCommonActivity page = page();
        WXNaviRightBtn button = new WXNaviRightBtn(new WXSDKInstance(page), new WXDomObject("2"), null);
        ((ViewGroup) page.findViewById(R.id.fl_weex_container)).addView(button.getHostView());

        button.getHostView().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof MessageOverflow && menu.isShowing());
        RecyclerView rows = (RecyclerView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexCommonActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("router_notificationCenter", messages.getStringExtra("url"));
        assertTrue(!menu.isShowing());
        button.destroy();
    }

    /** The code input hands what is typed to the page; the commission card lays out its pager of cards. */
    @Test
    public void codeInputWatchesItsTextAndCommissionCardMeasures() {
        WeexCommonActivity page = page();
        VCodeInput input = new VCodeInput(new WXSDKInstance(page), new WXDomObject("3"), null);
        assertTrue(shadowOf(input.getHostView()).getWatchers().stream().anyMatch(w -> w.getClass().getEnclosingClass() == VCodeInput.class));

        WXCommissionCard card = new WXCommissionCard(new WXSDKInstance(page), new WXDomObject("4"), null);
        View host = card.getHostView();
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        host.layout(0, 0, 1080, host.getMeasuredHeight());
        // the pager keeps 40dp on each side for the neighbouring cards
        assertEquals(1080 - 2 * CommonUtils.dpToPx(page, 40), host.findViewById(R.id.viewpager).getWidth());
    }
}
