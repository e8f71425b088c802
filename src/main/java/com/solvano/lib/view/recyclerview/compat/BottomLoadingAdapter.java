/*
 * Adds a single footer item to the list, registered under its own layout and converter.
 * setFooterState changes that footer in place and then either appends it or redraws its row. add
 * and addAll look the footer up and insert in front of it, and FooterConverter turns its state
 * into which parts of the footer row show.
 */
package com.solvano.lib.view.recyclerview.compat;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.base.RetryFragment;

import java.util.List;

/**
 * A list with a footer row that shows loading, failure (tap to retry), a message or an empty
 * list. The footer joins the list on the first setFooterState and then stays last: items added
 * later go in front of it.
 */
public class BottomLoadingAdapter extends PlaceHolderAdapter {

    private final FooterProgressItem footer;

    public BottomLoadingAdapter() {
        this(R.layout.item_footer_progress, new FooterProgressItem(), new FooterConverter());
    }

    public BottomLoadingAdapter(@LayoutRes int footerLayout, FooterProgressItem footer, Converter converter) {
        this.footer = footer;
        // Registers footer.getClass() rather than FooterProgressItem.class, so a subclass instance
        // passed in still finds its layout.
        registerViewType(footerLayout, footer.getClass(), converter);
    }

    public void setFooterState(int state, CharSequence message) {
        setFooterState(state, message, null);
    }

    public void setFooterState(int state, CharSequence message, RetryFragment.RetryListener retry) {
        footer.state = state;
        footer.message = message;
        footer.retry = retry;
        // Example: with 5 items and no footer, the footer is added at index 5 and reported
        // inserted; a later call finds it at 5 and only redraws that row.
        int index = itemList.indexOf(footer);
        if (index < 0) {
            itemList.add(footer);
            notifyItemInserted(itemList.size() - 1);
        } else {
            notifyItemChanged(index);
        }
    }

    @Override
    public void add(Item item) {
        int index = itemList.indexOf(footer);
        if (index < 0) {
            super.add(item);
        } else {
            // With the footer at index 5, the new item takes index 5 and the footer moves to 6, so
            // only index 5 is reported inserted.
            itemList.add(index, item);
            notifyItemInserted(index);
        }
    }

    @Override
    public void addAll(List<? extends Item> items) {
        int index = itemList.indexOf(footer);
        // Without a footer, or with nothing to add, the plain append applies, which ignores a null
        // or empty list.
        if (index < 0 || items == null || items.isEmpty()) {
            super.addAll(items);
        } else {
            itemList.addAll(index, items);
            notifyItemRangeInserted(index, items.size());
        }
    }

    private static class FooterConverter extends SimpleConverter<FooterProgressItem> {
        @Override
        public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, final FooterProgressItem footer, int position) {
            ProgressBar progressBar = holder.getView(R.id.pb_progress);
            TextView messageView = holder.getView(R.id.tv_progress_text);
            View layProgress = holder.getView(R.id.ll_progress);
            View layEmpty = holder.getView(R.id.ll_goods_empty);
            messageView.setText(footer.message);
            holder.itemView.setVisibility(View.VISIBLE);
            // Reset first because holders are recycled: a row that was once in state -2 would
            // otherwise keep its retry click, and a hidden row would stay hidden.
            holder.itemView.setOnClickListener(null);
            layProgress.setVisibility(footer.state == -4 ? View.GONE : View.VISIBLE);
            layEmpty.setVisibility(footer.state == -4 ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(footer.state == -1 ? View.VISIBLE : View.GONE);
            switch (footer.state) {
                case -2:
                    // retry is read from the footer when the tap happens, so a listener replaced
                    // by setFooterState applies even before the row is rebound.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (footer.retry != null) footer.retry.onRetry();
                        }
                    });
                    break;
                case -1:
                case -3:
                case -4:
                    break;
                // Any other state, such as the 0 a new footer starts with, hides the whole row
                // while it stays in the list.
                default:
                    holder.itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
