/*
 * A dialog that lists supported banks in two grids, credit cards and deposit cards, each filled
 * from a string-array resource through SupportBankAdapter. Its only action, the negative button,
 * dismisses it. Views are bound in onCreate, so the grids exist only after the dialog is first
 * shown.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.base.CommonAdapter;
import com.altevia.gfb.R;

import java.util.Arrays;
import java.util.List;

class SupportBankListDialog extends Dialog {
    @BindView(R.id.gv_credit_card_list)
    GridView mGvCreditCardList;
    @BindView(R.id.gv_deposit_card_list)
    GridView mGvDepositCardList;

    SupportBankListDialog(Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_support_bank_list);
        // Binding must follow setContentView, because ButterKnife looks the ids up in the dialog's
        // content view.
        ButterKnife.bind(this);

        // Each grid gets its own adapter over a fixed-size list backed by the resource's string
        // array.
        mGvCreditCardList.setAdapter(new SupportBankAdapter(getContext(),Arrays.asList(getContext().getResources().getStringArray(R.array.support_credit_card_list))));
        mGvDepositCardList.setAdapter(new SupportBankAdapter(getContext(),Arrays.asList(getContext().getResources().getStringArray(R.array.support_deposit_card_list))));

    }

    @OnClick(R.id.tv_dialog_negative)
    void confirmClick(){
        dismiss();
    }

    private static class SupportBankAdapter extends CommonAdapter{
        private LayoutInflater inflater;

        SupportBankAdapter(Context context, List<String> data) {
            super(context, data);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item, int position) {
            bindItem(holder,(String) item,position);
        }

        @Override
        public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_support_bank,parent,false));
        }

        /**
         * Returning false for every position makes the grid items non-clickable and
         * non-selectable, so the grids only display.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public void bindItem(ViewHolder holder, String bankName, int position) {
            // The divider is hidden on every fourth item and on the last item. Positions 0, 1 and
            // 2 show it and position 3 hides it; in a list of 6 items, position 5 also hides it
            // because it is the last.
            holder.setVisibility(R.id.tv_hor_divider,((position+1) % 4 != 0 && position != data.size() - 1) ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_bank_name,bankName);
        }
    }
}
