/*
 * Shows a list of banks for the user to pick from and returns the picked bank code to the caller.
 * Callers start it through createIntent, which can narrow the list and turn on a per-bank limit
 * line. initData reads those extras and builds one Bank entry per code, in order. The item click
 * then maps the tapped position back to the same code array.
 */
package com.altevia.gfb.main.bank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankCard extends AbsActivity {
    @BindView(R.id.lv_bank)
    ListView lvBank;
    CommonAdapter adapter;
    private List<BankIconConfig.Bank> banks;
    /**
     * Default set of eleven bank codes, used when the starting intent has no "bankCodes" extra.
     * Its order sets both the list order and the mapping from position to code on click.
     */
    private String[] bankCodes = new String[]{"ICBC", "CCB", "ABC", "CMB", "BOC", "CMBC", "CEB", "CGB", "CITIC", "CIB", "PAB"};
    private TitleBuilder titleBuilder;

    /**
     * intent
     * @param isShowAmount 是否显示额度
     */
    public static Intent createIntent(Context context, String[] bankCodes,boolean isShowAmount) {
        // The flag is stored under the key "isShowLimit", which initData reads. A null bankCodes
        // leaves the default list in place.
        Intent intent = new Intent(context, ChooseBankCard.class);
        intent.putExtra("bankCodes", bankCodes);
        intent.putExtra("isShowLimit", isShowAmount);
        return intent;
    }

    @Override
    protected int layout() {
        return R.layout.activity_choose_bank_card;
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initTitleBar() {
        titleBuilder=new TitleBuilder(this).withBackIcon().withHeadMsg().setMiddleTitleText("选择银行");
    }

    @Override
    protected void initData() {
        //判断是否只显示部分银行
        String[] codes = getIntent().getStringArrayExtra("bankCodes");
        // A non-null array replaces the defaults completely, so the caller's order becomes the
        // displayed order.
        if (codes != null)
            bankCodes = codes;
        banks = new ArrayList<>();
        BankIconConfig bankIconConfig = BankIconConfig.getInstance(this);
        for (String bankCode : bankCodes) {
            BankIconConfig.Bank bank = bankIconConfig.getBank(bankCode);
            // Every entry gets the same flag, so either all rows show a limit line or none do.
            bank.flag=getIntent().getBooleanExtra("isShowLimit",false);
            banks.add(bank);
        }

        adapter = new CommonAdapter(ChooseBankCard.this, banks) {
            @Override
            public void onBindViewHolder(CommonAdapter.ViewHolder holder, Object item, int p) {
                bindItem(holder, (BankIconConfig.Bank) item, p);
            }

            public void bindItem(CommonAdapter.ViewHolder holder, BankIconConfig.Bank item, int p) {
                holder.setText(R.id.tv_bank_name, item.name);
                ImageView ivIcon = (ImageView) holder.findView(R.id.iv_bank_icon);
                ivIcon.setImageResource(item.iconRes);
                // The text is the daily per-card limit followed by the grouped amount value and
                // the unit 万. When flag is false, tv_limit keeps whatever the layout defines.
                if (item.flag)
                holder.setText(R.id.tv_limit,"单日单卡限额"+ ConvertUtils.toGroupedAmount(item.amount).value+"万");
            }

            @Override
            public CommonAdapter.ViewHolder onCreateViewHolder(View root, ViewGroup parent, int type) {
                // The row is inflated with no parent, so its root's layout params are not resolved
                // against the list.
                return new CommonAdapter.ViewHolder(LayoutInflater.from(ChooseBankCard.this).inflate(R.layout.item_bank, null));
            }
        };
        lvBank.setAdapter(adapter);
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes bankCodes directly. This lines up because banks was filled from
                // bankCodes in the same order. The chosen code is handed over under the key "name"
                // with request code 1.
                BaseActivity.finishWithResult(ChooseBankCard.this, "name", bankCodes[position], ChangeBankCard.class, 1);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // titleBuilder is set in initTitleBar, so that method must have run before the activity is
        // destroyed.
        titleBuilder.unregisterMessageReceiver();
    }
}
