/*
 * Shows message rows in a ListView, where each row is a swipe-to-delete layout with a title the
 * user can tap to show the message body. At most one row is expanded at a time, and
 * expandedPosition records which one. Tapping a title updates that index, tells the optional
 * expand listener and rebinds every row; binding then reads the index back to set what is visible.
 * A single MessageSwipeListener is shared by all rows, so its swipe flag and opened layout
 * describe whichever row moved last. Delete taps go to the optional delete listener with the row's
 * item and position; the adapter does not remove the item itself.
 */
package com.solvano.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.SwipeLayout;
import com.solvano.message.data.MessageItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Field;
import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageItem, CommonAdapter.ViewHolder> {
    interface OnDeleteClickListener {
        void onDeleteClick(MessageItem item, int position);
    }

    interface OnExpandToggleListener {
        void onExpandToggle(MessageItem item, int position, boolean expanded);
    }

    private final LayoutInflater inflater;

    /**
     * Index of the expanded row, or -1 when none is. Positions shift when rows are added or
     * removed, so insertItem and removeItem reset it.
     */
    private int expandedPosition = -1;

    private OnDeleteClickListener deleteListener;

    private OnExpandToggleListener expandListener;

    private MessageSwipeListener swipeListener;

    /**
     * Holds the list's mItemCount between increaseItemCount and restoreItemCount, so those two
     * calls must run as a pair.
     */
    private int savedItemCount;

    public void setExpandListener(OnExpandToggleListener listener) {
        expandListener = listener;
    }

    /**
     * Keeps the most recently opened or dragged SwipeLayout from any row, so a touch elsewhere can
     * close it.
     */
    private static class MessageSwipeListener extends SwipeLayout.SimpleSwipeChangeListener {
        private boolean swiping;
        private SwipeLayout openedLayout;

        @Override
        public void onOpen(SwipeLayout layout) {
            swiping = true;
            openedLayout = layout;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Only the flag is cleared here; openedLayout still refers to the closed layout
            // afterwards.
            swiping = false;
        }

        @Override
        public void onDraging(SwipeLayout layout) {
            swiping = true;
            openedLayout = layout;
        }

        @Override
        public boolean onDisableTouch(View view, MotionEvent event) {
            // Only a finger-down while a row is open or being dragged is checked. The method
            // returns false in every case.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isSwipeActive()) {
                // The touched view must be a SwipeLayout whose first child is the delete area. The
                // touch x and y are in that layout's coordinates, the same frame as the child's
                // left, top, right and bottom.
                View deleteView = ((SwipeLayout) view).getChildAt(0);
                float x = event.getX();
                float y = event.getY();

                logTouch(deleteView, x, y);

                // Close the open item unless the touch lands inside its first child
                if (openedLayout == null
                        || openedLayout.getStatus() != SwipeLayout.Status.OPEN
                        || !(x >= deleteView.getLeft())
                        || !(y >= deleteView.getTop())
                        || !(x <= deleteView.getRight())
                        || !(y <= deleteView.getBottom())) {
                    closeOpened();
                }
            }

            return false;
        }

        /**
         * True only while the last tracked layout reports DRAGING; isSwiping relies on this.
         */
        public boolean isDragging() {
            return openedLayout != null && (openedLayout.getStatus() == SwipeLayout.Status.DRAGING);
        }

        private void logTouch(View deleteView, float touchX, float touchY) {
            CommonUtils.logCaller(MessageAdapter.class,
                    String.format("touchX = %s, touchY = %s", touchX, touchY));
            CommonUtils.logCaller(MessageAdapter.class, String.format(
                    "deleteView top = %s, left = %s, right = %s, bottom = %s",
                    deleteView.getTop(), deleteView.getLeft(),
                    deleteView.getRight(), deleteView.getBottom()));
        }

        public boolean isSwipeActive() {
            return swiping;
        }

        public void closeOpened() {
            if (openedLayout != null) {
                openedLayout.close();
            }
        }

        /**
         * Clears the swipe flag without closing any layout; bindItemView calls this after binding
         * each row.
         */
        public void reset() {
            swiping = false;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View headerView, ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the list's layout params without
        // adding it to the list.
        return new ViewHolder(inflater.inflate(R.layout.message_item_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, MessageItem data, int position) {
        bindItem(holder, data, position);
    }

    public void bindItem(ViewHolder holder, MessageItem data, int position) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, MessageItem data, int position, ViewGroup parent) {
        bindItemView(holder, data, position, parent);
    }

    /**
     * Runs for each row the list draws. Row views are reused, so all state is applied again from
     * the item and expandedPosition.
     */
    public void bindItemView(ViewHolder holder, MessageItem data, int position, final ViewGroup parent) {
        final RelativeLayout rlTitle = (RelativeLayout) holder.findView(R.id.rl_title);
        ImageView ivSwitch = (ImageView) holder.findView(R.id.iv_tag_switch);
        ImageView ivTag = (ImageView) holder.findView(R.id.iv_message_tag);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_message_title);
        holder.setText(R.id.tv_message_date, data.getPushDate());
        TextView tvDesc = (TextView) holder.findView(R.id.tv_message_desc);
        final View divider = holder.findView(R.id.v_divider);

        // The title's tag holds the position, so the click handler reads the row this view was
        // last bound to.
        rlTitle.setTag(position);

        boolean isItemExpanded = (position == expandedPosition);
        divider.setVisibility(isItemExpanded ? View.VISIBLE : View.GONE);
        tvDesc.setVisibility(isItemExpanded ? View.VISIBLE : View.GONE);

        ivSwitch.setImageResource(
                isItemExpanded ? R.mipmap.gesture_close : R.mipmap.gesture_open);

        final SwipeLayout swipeLayout = (SwipeLayout) holder.findView(R.id.sl_item_root);
        final View deleteView = holder.findView(R.id.ll_message_delete);

        // All rows share the same listener instance.
        swipeLayout.setSwipeChangeListener(swipeListener);

        bindDeleteClick(data, position, deleteView);

        // The parent must be a ListView; any other container makes this cast throw
        // ClassCastException.
        final ListView listView = (ListView) parent;

        bindItemClick(data, position, listView, rlTitle);

        tvTitle.setText(data.getMailTitle());
        tvDesc.setText(data.getMailContent());
        ivTag.setImageResource(
                data.isRead() ? R.mipmap.message_read : R.mipmap.message_unread);

        swipeListener.reset();
    }

    public boolean isSwiping() {
        return swipeListener.isDragging();
    }

    public boolean isItemOpened() {
        return swipeListener.isSwipeActive();
    }

    public void closeSwipe() {
        swipeListener.closeOpened();
    }

    /**
     * Replaces the inherited list reference and rebinds the rows; expandedPosition keeps its
     * value.
     */
    public void setData(List<MessageItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public MessageAdapter(Context context, List<MessageItem> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        swipeListener = new MessageSwipeListener();
    }

    public MessageAdapter(Context context) {
        this(context, null);
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void removeItem(MessageItem item) {
        expandedPosition = -1;
        // MessageItem does not override equals, so this removes the item by identity.
        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 without notifying the list; the caller must call notifyDataSetChanged
     * before the new row is shown.
     */
    public void insertItem(MessageItem item) {
        expandedPosition = -1;
        data.add(0, item);
    }

    /**
     * Setting pushStatus to "2" makes isRead true at the next bind, but only once the caller
     * notifies the list. Nothing happens for a null or empty list; otherwise the position must be
     * inside the list.
     */
    public void markAsRead(int position) {
        if (data != null && !data.isEmpty()) {
            MessageItem message = data.get(position);
            message.setPushStatus("2");
            data.set(position, message);
        }
    }

    private void bindDeleteClick(final MessageItem item, final int position, View deleteView) {
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(item, position);
                }
            }
        });
    }

    private void bindItemClick(final MessageItem item, final int position, final ListView listView, RelativeLayout rlTitle) {
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the position tag set at bind time, unboxing the stored Integer.
                int clickedPosition = (int) v.getTag();
                // Example: with row 3 expanded, tapping row 5 makes 5 the expanded row and the
                // listener gets true. Tapping row 5 again sets the index to -1 and the listener
                // gets false.
                boolean collapseOthers = (clickedPosition != expandedPosition);

                if (collapseOthers) {
                    expandItem(clickedPosition, listView);
                } else {
                    expandedPosition = -1;
                }

                if (expandListener != null) {
                    expandListener.onExpandToggle(item, position, collapseOthers);
                }

                // Rebinding every row is what shows or hides the descriptions, because the
                // previously expanded row must collapse too.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Scrolls only when the tapped row is the last visible one, so its newly shown description
     * moves into view.
     */
    private void expandItem(int clickedPosition, ListView listView) {
        expandedPosition = clickedPosition;

        int index = listView.getLastVisiblePosition();
        boolean atEnd = index == getCount() - 1;

        // Example: with 10 items and last visible position 9, atEnd is true. Tapping row 9 raises
        // mItemCount from 10 to 11, starts a 350-pixel scroll over 500 ms, then puts back 10. If
        // the last visible row is not the final item, the list scrolls with no count change.
        if (expandedPosition == index) {
            if (atEnd) {
                increaseItemCount(listView);
            }

            listView.smoothScrollBy(350, 500);

            if (atEnd) {
                // The restore runs as soon as smoothScrollBy returns, which is only when the
                // animation starts.
                restoreItemCount(listView);
            }
        }
    }

    // Temporarily raises AdapterView.mItemCount so the last item can scroll further
    private void increaseItemCount(AbsListView listView) {
        try {
            // The field is read through reflection on AdapterView. If it is missing or
            // inaccessible, a stack trace is printed and the count stays unchanged.
            Field field = AdapterView.class.getDeclaredField("mItemCount");
            field.setAccessible(true);

            // Saved so restoreItemCount can write back this exact value rather than recompute it.
            savedItemCount = (int) field.get(listView);

            CommonUtils.logCaller(getClass(), String.format("mItemCount = %s", savedItemCount));

            field.set(listView, savedItemCount + 1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow increaseItemCount, because it writes back the count that call saved.
     */
    private void restoreItemCount(AbsListView listView) {
        try {
            Field field = AdapterView.class.getDeclaredField("mItemCount");
            field.setAccessible(true);

            field.set(listView, savedItemCount);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
