/*
 * Shows account messages and notices in two tabs. The presenter delivers both lists and their
 * unread counts through showMessages. The activity stores them, and showList relabels the tabs
 * with the counts and gives the checked tab's list to the adapter. Expanding an unread message, or
 * deleting any message, goes through record. It lowers the checked tab's unread count locally and
 * reports the status and mail id to the presenter; then the adapter is changed and showList
 * redraws. Counts are refreshed from the server only by a later showMessages.
 */
package com.solvano.message;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.message.data.MessageApi;
import com.solvano.message.data.MessageItem;
import com.solvano.message.data.MessageRequest;

import java.util.List;

/**
 * 我的消息: account messages and notices in two tabs ("messageType" "2" opens the notices).
 * Opening an unread message records it as read ("2"); deleting one records "3".
 */
@Route(path = "/message/center")
public class MessageCenterActivity extends AbsActivity<MessageContract.Presenter> implements MessageContract.View {

    private MessageAdapter adapter;
    private RadioGroup rgType;
    /**
     * These lists stay null until showMessages runs, so showList hands the adapter null before
     * then.
     */
    private List<MessageItem> accountMessages;
    private List<MessageItem> pushMessages;
    /**
     * Shown in the tab labels; record lowers them locally without reloading.
     */
    private int accountUnread;
    private int pushUnread;

    @Override
    protected int layout() {
        return R.layout.message_activity_center;
    }

    @Override
    protected MessageContract.Presenter createPresenter() {
        return new MessagePresenterImpl(this, MessageApi.getService());
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this).withBackIcon().setMiddleTitleText("我的消息");
    }

    @Override
    protected void initData() {
        adapter = new MessageAdapter(this);
        adapter.setExpandListener(new MessageAdapter.OnExpandToggleListener() {
            @Override
            public void onExpandToggle(MessageItem item, int position, boolean expanded) {
                // Only the first expansion of an unread item reports "2"; collapsing, or expanding
                // an item already read, sends nothing.
                if (expanded && !item.isRead()) {
                    record(item, "2");
                    adapter.markAsRead(position);
                    // Redraws so the count lowered in record appears in the tab label.
                    showList();
                }
            }
        });
        adapter.setDeleteListener(new MessageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(MessageItem item, int position) {
                // Reports "3" for the item, closes its swipe menu, drops it from the adapter, then
                // relabels the tabs.
                record(item, "3");
                adapter.closeSwipe();
                adapter.removeItem(item);
                showList();
            }
        });
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(adapter);
        rgType = (RadioGroup) findViewById(R.id.rg_message_type);
        // Any messageType other than "2", including none, opens the account tab.
        rgType.check(TextUtils.equals(getIntent().getStringExtra("messageType"), "2") ? R.id.rb_push_messages : R.id.rb_account_messages);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs only swaps which stored list the adapter shows; nothing is
                // reloaded.
                showList();
            }
        });
    }

    @Override
    protected void dataBind() {
        MessageRequest request = new MessageRequest();
        request.setCustomerId(UserInfoManager.getInstance().getUserId());
        request.setAuthToken(UserInfoManager.getInstance().getToken());
        // Results come back through showMessages.
        presenter.loadMessages(request);
    }

    @Override
    public void showMessages(List<MessageItem> accountMessages, List<MessageItem> pushMessages, int accountUnread, int pushUnread) {
        this.accountMessages = accountMessages;
        this.pushMessages = pushMessages;
        this.accountUnread = accountUnread;
        this.pushUnread = pushUnread;
        showList();
    }

    @Override
    public void onPushRecorded() {
    }

    /** An unread message leaves its tab's unread count when it is read or deleted. */
    private void record(MessageItem item, String pushStatus) {
        if (!item.isRead()) {
            // The checked tab's count is lowered, so this relies on the item belonging to the tab
            // on screen.
            if (isPushTab()) pushUnread--;
            else accountUnread--;
        }
        // Integer.parseInt throws NumberFormatException when the mail id is not a decimal number.
        presenter.pushMessage(UserInfoManager.getInstance().getUserId(), Integer.parseInt(item.getMailId()), pushStatus);
    }

    private boolean isPushTab() {
        return rgType.getCheckedRadioButtonId() == R.id.rb_push_messages;
    }

    private void showList() {
        ((RadioButton) findViewById(R.id.rb_account_messages)).setText(accountUnread > 0 ? "账户消息(" + accountUnread + ")" : "账户消息");
        ((RadioButton) findViewById(R.id.rb_push_messages)).setText(pushUnread > 0 ? "通知(" + pushUnread + ")" : "通知");
        adapter.setData(isPushTab() ? pushMessages : accountMessages);
    }
}
