/*
 * Binds the cart list's footer row from a ShopCartFooterItem. The message text and its click
 * handler are set on every bind, and then the footer's state decides which of the progress and
 * empty-cart layouts show. States -4 to -1 give empty, message only, failed with retry, and
 * loading; any other state hides the whole row.
 */
package com.solvano.shopping.shopcart.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.shopcart.entity.ShopCartFooterItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FooterConverter extends SimpleConverter {

    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        // The adapter must route only ShopCartFooterItem items here, or the cast throws
        // ClassCastException.
        ShopCartFooterItem footer = (ShopCartFooterItem) item;
        bindFooter(adapter, holder, footer, position);
    }

    public void bindFooter(BaseAdapterCompat adapter, BaseViewHolderCompat holder, ShopCartFooterItem footer, int position) {
        final ProgressBar progressBar = holder.getView(R.id.pb_progress);
        TextView messageView = holder.getView(R.id.tv_progress_text);
        messageView.setText(footer.message);
        View layProgress = holder.getView(R.id.ll_progress);
        View layEmpty = holder.getView(R.id.ll_goods_empty);

        // The row is made visible again first, because rows are recycled and an earlier bind may
        // have hidden it in the default case.
        holder.itemView.setVisibility(View.VISIBLE);

        messageView.setOnClickListener(footer.messageClick);
        // Clears any row click left by an earlier failed-state bind; only state -2 installs one.
        holder.itemView.setOnClickListener(null);

        switch (footer.state) {
            // empty layout only
            case -4:
                layProgress.setVisibility(View.GONE);
                layEmpty.setVisibility(View.VISIBLE);
                break;
            // message without progress bar
            case -3:
                layProgress.setVisibility(View.VISIBLE);
                layEmpty.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            // failed: tapping the footer retries
            case -2:
                layProgress.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                layEmpty.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // footer.retry is read at tap time rather than at bind time, and nothing
                        // happens if it is null.
                        final RetryFragment.RetryListener retry = footer.retry;
                        if (retry != null) {
                            retry.onRetry();
                        }
                    }
                });
                break;
            // loading
            case -1:
                layEmpty.setVisibility(View.GONE);
                layProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                holder.itemView.setVisibility(View.GONE);
                break;
        }
    }
}
