/*
 * Hosts the bank-card authentication flow. newIntent packs the three tokens into extras, and
 * onCreate reads them back under the same keys to build BankCardAuthStartFragment as the root
 * fragment in ll_reserved_host.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;
import com.altevia.gfb.R;

public class BankCardAuthHostActivity extends AbsActivity {

    /**
     * These extra keys must match the ones read in onCreate exactly; a mismatch makes
     * getStringExtra return null, with no error raised.
     */
    public static Intent newIntent(Context context,String unionToken,String ciVerifyCodeBase64,String ciToken){
        Intent intent = new Intent(context,BankCardAuthHostActivity.class);
        intent.putExtra("ciToken",ciToken);
        intent.putExtra("unionToken",unionToken);
        intent.putExtra("ciVerifyCodeBase64",ciVerifyCodeBase64);
        return intent;
    }
    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);

        Intent intent = getIntent();

        // The start fragment receives the tokens in the same order newInstance declares them:
        // unionToken, ciVerifyCodeBase64, ciToken.
        loadRootFragment(R.id.ll_reserved_host,
                BankCardAuthStartFragment.newInstance(
                    intent.getStringExtra("unionToken"),
                    intent.getStringExtra("ciVerifyCodeBase64"),
                    intent.getStringExtra("ciToken")));
    }
}
