/*
 * Drives the message center and the home screen's unread badge against the test server. The
 * @Before method creates and logs in a user and stores the session in UserInfoManager. send adds a
 * message through the admin endpoint, as an account message, or as a notice when push is true.
 * Tests open the center by its route with a messageType, wait for the list and tab counts, then
 * open or delete an entry and check the unread count from the "/message/init" tracker. The badge
 * test subscribes to HaveMessageEvent and reads a private field of LabelImageView by reflection to
 * see the dot.
 */
package com.solvano.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.mine.PersonalCenterFragment;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.ProgressTracker;
import com.solvano.lib.view.HaveMessageEvent;
import com.solvano.lib.view.LabelImageView;
import com.solvano.message.data.MessageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * J11, J12: the message center "/message/center" (account messages and notices from
 * mail/queryAccountMsg and stationarray/query; reading or deleting one is recorded with
 * stationarray/insertpushrel) and the unread badge ("/message/init" asks stationarray/queryunread
 * for the home screen, which posts HaveMessageEvent).
 */
public class MessageCenterTest extends ServerTestBase {
    /**
     * Mobile of the account every message is sent to, also used as the login username.
     */
    private static final String MOBILE = "13800000007";
    /**
     * Events received while this test is registered on the default EventBus.
     */
    private final List<HaveMessageEvent> badges = new ArrayList<>();

    @Subscribe
    public void onBadge(HaveMessageEvent event) {
        badges.add(event);
    }

    /** Signed in as the login screen leaves it: the session's token, customer id and mobile. */
    @Before
    public void signIn() throws Exception {
        admin("admin/user", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"abc12345\"}");
        JSONObject session = new JSONObject(admin("appwebv2/data/ws/rest/operation/login",
                "{\"username\":\"" + MOBILE + "\",\"password\":\"abc12345\"}")).getJSONObject("data");
        UserInfoManager.getInstance().setToken(session.getString("token"));
        UserInfoManager.getInstance().setUserId(session.getString("customerId"));
        UserInfoManager.getInstance().setPhone(MOBILE);
        // frames run as the clock moves: the loading spinner animates without end
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The JSON is built by concatenation, so title and content must not contain quotes or
     * backslashes; push decides which tab the message lands in.
     */
    private void send(boolean push, String title, String content) throws Exception {
        admin("admin/message", "{\"mobile\":\"" + MOBILE + "\",\"push\":" + push + ",\"mailTitle\":\"" + title
                + "\",\"mailContent\":\"" + content + "\"}");
    }

    private MessageCenterActivity openCenter(String messageType) {
        // as the home screen opens it
        ARouter.getInstance().build("/message/center").withString("messageType", messageType).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the whole lifecycle, but the list is filled later when the server answers, so
        // callers wait on it.
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void centerListsMessagesAndOpeningOneMarksItRead() throws Exception {
        send(false, "还款提醒", "本期账单将于3日后到期");
        send(false, "额度提升", "您的额度已提升");
        send(true, "系统公告", "春节期间客服时间调整");
        MessageCenterActivity center = openCenter("1");
        ListView list = center.findViewById(R.id.lv_messages);
        // Of three messages sent, the two account messages fill the list and the single notice is
        // counted on the other tab.
        waitUntil(() -> list.getChildCount() == 2 && tab(center, R.id.rb_push_messages).equals("通知(1)"));
        assertEquals("账户消息(2)", tab(center, R.id.rb_account_messages));
        // Item 0 is the second message sent, so the list puts the newest first.
        assertEquals("额度提升", ((MessageItem) list.getAdapter().getItem(0)).getMailTitle());

        // Clicking the title row expands the item to show its text and records it as read on the
        // server.
        list.getChildAt(0).findViewById(R.id.rl_title).performClick();
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.tv_message_desc).getVisibility() == View.VISIBLE);
        // The account tab count drops from 2 to 1 once the opened message is read.
        assertEquals("账户消息(1)", tab(center, R.id.rb_account_messages));
        // The unread count covers both kinds: one account message and the notice remain, so 2.
        waitUntil(() -> unread() == 2);
    }

    /** A deleted message leaves the list and does not come back. */
    @Test
    public void deletedMessageIsGoneForGood() throws Exception {
        send(true, "活动通知", "新人专享");
        send(true, "系统公告", "服务升级");
        MessageCenterActivity center = openCenter("2");
        ListView list = center.findViewById(R.id.lv_messages);
        waitUntil(() -> list.getChildCount() == 2);
        // Deletes the first row, the later-sent notice, and records that on the server.
        list.getChildAt(0).findViewById(R.id.ll_message_delete).performClick();
        // Two notices were unread, so after one is deleted the tracker reports 1.
        waitUntil(() -> unread() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("通知(1)", tab(center, R.id.rb_push_messages));

        // A fresh center reloads from the server, so a message removed only locally would show
        // again here.
        MessageCenterActivity again = openCenter("2");
        ListView listAgain = again.findViewById(R.id.lv_messages);
        waitUntil(() -> listAgain.getChildCount() == 1);
        // The one left is the first notice sent.
        assertEquals("活动通知", ((MessageItem) listAgain.getAdapter().getItem(0)).getMailTitle());
    }

    /** J12: the home screen shows the badge while the signed-in customer has unread messages. */
    @Test
    public void homeScreenShowsTheUnreadBadge() throws Exception {
        send(false, "还款提醒", "本期账单将于3日后到期");
        EventBus.getDefault().register(this);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home screen asks for the unread count on start and posts the event when the
            // answer comes.
            waitUntil(() -> !badges.isEmpty());
            assertTrue(badges.get(0).hasUnread);
            // the personal tab, opened after the count came, shows the dot on its message icon
            home.findViewById(com.altevia.gfb.R.id.tab_personal).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            // labelRight is private and is read by reflection; a non-null value means the dot is
            // set on the title icon.
            Field label = LabelImageView.class.getDeclaredField("labelRight");
            label.setAccessible(true);
            PersonalCenterFragment personal = (PersonalCenterFragment) home.getSupportFragmentManager().findFragmentById(com.altevia.gfb.R.id.main_fragment_container);
            assertNotNull(label.get(personal.getView().findViewById(com.altevia.gfb.R.id.title_right)));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** What the home screen's message tracker reports for the signed-in customer. */
    private static int unread() {
        // This route yields a provider object rather than starting a screen, so navigation()
        // returns it and the cast requires a ProgressTracker.
        ProgressTracker tracker = (ProgressTracker) ARouter.getInstance().build("/message/init").navigation();
        return tracker.getProgress();
    }

    private static String tab(MessageCenterActivity center, int id) {
        return ((RadioButton) center.findViewById(id)).getText().toString();
    }
}
